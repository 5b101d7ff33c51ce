/*
 * Decorator that forwards each NetCallback result to the Android main thread by posting it to a
 * Handler on the main looper, so UI code can run inside the callbacks. NetClient wraps every
 * callback in a fresh instance before delivering. The wrapped callback must be non-null because
 * the posted task dereferences it.
 */
package com.talrelia.cknetworking.socketmanager;

import android.os.Handler;
import android.os.Looper;

/**
 * 仅负责请求结果的主线程回调,NetClient返回callback建议使用此类包装一次
 *
 */

public class MainThreadNetCallback<T> implements NetCallback<T> {
    private Handler handler = new Handler(Looper.getMainLooper());
    private final NetCallback<T> callback;

    public MainThreadNetCallback(NetCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void onFail(final int errCode, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(errCode, msg);
            }
        });
    }

    @Override
    public void onSuccess(final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }
}
