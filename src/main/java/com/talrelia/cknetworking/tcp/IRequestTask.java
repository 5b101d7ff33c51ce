package com.talrelia.cknetworking.tcp;

/**
 * One request over the TCP channel, answered through its callback.
 */
public interface IRequestTask {
    /**
     * The result arrives through the callback, not as a return value.
     */
    void enqueue(RequestTaskCallback callback);

    void cancel();

    interface RequestTaskCallback {
        void onFailed(int errCode, String msg);

        void onCancel();

        /**
         * @param encrypted true when the server sent the body encrypted with the user key
         */
        void onSuccess(boolean encrypted, String response);
    }
}
