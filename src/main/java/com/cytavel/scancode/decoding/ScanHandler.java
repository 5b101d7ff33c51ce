/*
 * Drives scanning from the main thread through three states: PREVIEW while a frame is out for
 * decoding, SUCCESS after a decode succeeds, and DONE after quitting. The constructor starts the
 * decode thread and the preview, then requests the first frame. Each decode_failed requests
 * another frame. decode_succeeded hands the result to the view, and no more frames are requested
 * until restart_preview arrives.
 */
package com.cytavel.scancode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.cytavel.scancode.ScanCodeView;
import com.cytavel.scancode.ViewIds;
import com.cytavel.scancode.camera.CameraManager;

import java.util.Vector;

/**
 * 扫描处理器：在主线程上驱动预览、对焦和解码线程，把解码结果交给 ScanCodeView
 */
public final class ScanHandler extends Handler {

    private enum State { PREVIEW, SUCCESS, DONE }

    private final ScanCodeView scanCodeView;
    private final DecodeThread decodeThread;
    private State state;

    public ScanHandler(ScanCodeView scanCodeView, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.scanCodeView = scanCodeView;
        decodeThread = new DecodeThread(scanCodeView, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode below pass its state check and request
        // the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ViewIds.auto_focus) {
            // 对焦结果回来后继续对焦，直到解码成功
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, ViewIds.auto_focus);
            }
        } else if (message.what == ViewIds.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == ViewIds.decode_succeeded) {
            state = State.SUCCESS;
            scanCodeView.handleDecode((Result) message.obj, null);
        } else if (message.what == ViewIds.decode_failed) {
            // 本帧没有码，再要一帧
            state = State.PREVIEW;
            // getHandler may block briefly until the decode thread has built its handler.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewIds.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // quit goes to the decode thread's looper, and join waits at most 500 ms for that thread
        // to end.
        Message.obtain(decodeThread.getHandler(), ViewIds.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results already queued are removed so none reaches the view after quitting.
        removeMessages(ViewIds.decode_succeeded);
        removeMessages(ViewIds.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), ViewIds.decode);
            CameraManager.get().requestAutoFocus(this, ViewIds.auto_focus);
            scanCodeView.getViewfinderView().drawViewfinder();
        }
    }
}
