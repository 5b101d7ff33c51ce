package com.talrelia.cknetworking.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands messages to listeners on one named background thread, in the order they were dispatched.
 */
public abstract class AsyncDispatcher<M, L> {
    private final ExecutorService executor;

    public AsyncDispatcher(final String name) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            // A daemon thread, so pending dispatches do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        });
    }

    protected abstract void doDispatch(L listener, M message);

    public void dispatch(final L listener, final M message) {
        // A listener that blocks delays every later message, since all messages share one thread.
        executor.execute(() -> doDispatch(listener, message));
    }
}
