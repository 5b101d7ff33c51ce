/*
 * Contract for a channel that routes received frames to listeners keyed by command string, queues
 * requests for background sending, and writes a single request at once on the caller's thread.
 */
package com.talrelia.cknetworking.tcp.channel;

import com.talrelia.cknetworking.protocol.Protocol;

import java.io.IOException;

public interface ISocketChannel {

    void addDataReceiveListener(String cmdType, SocketDataReceiveListener receiveListener);

    void removeDataReceiveListener(SocketDataReceiveListener listener);

    void removeDataReceiveListenersByKey(String cmdType);

    void addRequest(Protocol request);

    boolean removeRequest(Protocol request);

    boolean sendRequestSync(Protocol request) throws IOException;
}
