package app.network.callback;

/**
 * Receives a typed result on top of destroyed-check, failure and start notifications.
 */
public interface ResultCallback<T> extends ApiTask.ApiTaskListener{
    void onResult(T result);
}
