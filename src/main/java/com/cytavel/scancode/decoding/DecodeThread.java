/*
 * Starts a looper thread for decoding and builds its DecodeHandler with the ZXing hints collected
 * in the constructor. The hints are the allowed formats, the character set, and the viewfinder as
 * callback for candidate points. Other threads reach the handler through getHandler, which blocks
 * until run has created it.
 */
package com.cytavel.scancode.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.cytavel.scancode.ScanCodeView;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：带自己的 Looper，解码在这里做，不占主线程
 */
final class DecodeThread extends Thread {

    private final ScanCodeView scanCodeView;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(ScanCodeView scanCodeView, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.scanCodeView = scanCodeView;
        // 未指定格式时由 MultiFormatReader 尝试全部格式
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, scanCodeView.getViewfinderView());
    }

    Handler getHandler() {
        try {
            // Waits on the latch counted down in run. If interrupted, the flag is restored and the
            // handler returned may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(scanCodeView, hints);
        // The latch opens after the handler exists and before loop() takes over the thread.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
