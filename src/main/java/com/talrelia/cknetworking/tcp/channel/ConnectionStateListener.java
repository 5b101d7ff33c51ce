package com.talrelia.cknetworking.tcp.channel;

/**
 * Reports SocketConnection state changes as their string constants.
 */
public interface ConnectionStateListener {
    /**
     * @param state one of SocketConnection's socket_* states
     */
    void onConnectionStateChange(String state);
}
