package com.talrelia.cknetworking.tcp.channel;

/**
 * Reports SocketChannelManager state changes as their string constants.
 */
public interface ChannelStateListener {
    /**
     * @param state one of SocketChannelManager's channel_* states
     */
    void onChannelStateChange(String state);
}
