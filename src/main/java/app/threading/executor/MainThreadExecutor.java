/*
 * Runs posted Runnables on the main thread through a Handler bound to the main Looper, so code on
 * any thread can use it.
 */
package app.threading.executor;

import android.os.Handler;
import android.os.Looper;

import app.threading.MainThreadPoster;

public class MainThreadExecutor implements MainThreadPoster {

    private Handler handler;

    public MainThreadExecutor() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable task) {
        handler.post(task);
    }
}
