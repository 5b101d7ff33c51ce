/*
 * Receives a failure as an error code plus a message.
 */
package app.network.callback;

public interface FailureListener {
    void onFailed(int errorCode, String errorMsg);
}
