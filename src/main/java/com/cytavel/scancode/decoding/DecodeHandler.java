/*
 * Runs on the decode thread's looper and answers two messages: decode turns a frame's bytes into a
 * barcode, and quit stops the looper. Decoding rotates the frame, crops it through CameraManager
 * and hands it to the reader. The outcome goes to the view's handler as decode_succeeded with the
 * Result, or as decode_failed.
 */
package com.cytavel.scancode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.cytavel.scancode.ScanCodeView;
import com.cytavel.scancode.ViewIds;
import com.cytavel.scancode.camera.CameraManager;
import com.cytavel.scancode.camera.PreviewLuminanceSource;

import java.util.Map;

/**
 * 在解码线程上把一帧预览数据解成条码，结果（成功/失败）发回 ScanHandler
 */
final class DecodeHandler extends Handler {

    private final ScanCodeView scanCodeView;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(ScanCodeView scanCodeView, Map<DecodeHintType, Object> hints) {
        this.scanCodeView = scanCodeView;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ViewIds.decode) {
            // arg1 and arg2 are the frame's width and height.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == ViewIds.quit) {
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        // 预览是横向的，屏幕是竖向的：先把亮度数据转 90 度，扫描框坐标才对得上
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height-1-y, a clockwise quarter turn. With
                // width 4 and height 3, pixel (0,0) lands at index 2.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result rawResult = null;
        try {
            // Width and height are passed swapped because the rotated image is height wide and
            // width tall.
            PreviewLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 本帧没有可识别的码
        } finally {
            // The reader is reset after every attempt, decoded or not, so state from one frame
            // does not carry into the next.
            multiFormatReader.reset();
        }
        Handler handler = scanCodeView.getHandler();
        // When the view has no handler, the outcome of this frame is discarded.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(handler, ViewIds.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, ViewIds.decode_failed).sendToTarget();
        }
    }
}
