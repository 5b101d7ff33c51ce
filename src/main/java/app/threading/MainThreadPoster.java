/*
 * Posts a Runnable to run on the main thread; MainThreadExecutor implements it.
 */
package app.threading;

public interface MainThreadPoster {
    void post(Runnable task);
}
