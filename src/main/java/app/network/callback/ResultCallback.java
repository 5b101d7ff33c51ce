package app.network.callback;

/**
 * Receives a typed result on top of validity, failure and start notifications.
 */
public interface ResultCallback<T> extends ApiTask.ApiTaskListener{
    void onResult(T result);
}
