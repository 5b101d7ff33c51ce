package com.talrelia.cknetworking.socketmanager;

/**
 * Result of one request: the parsed response, a failure code with its message, or a cancel.
 */
public interface NetCallback<T> {
    void onSuccess(T result);

    /**
     * A failure comes as a code with its message, not as an exception.
     */
    void onFail(int errCode, String msg);

    void onCancel();
}
