/*
 * Receives each incoming payload as a Protocol object.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.Protocol;

public interface SocketDataReceiveListener {
    void onDataReceive(Protocol protocol);
}
