/*
 * Byte-level socket contract: read into a buffer slice, write a whole array, connect and
 * disconnect.
 */
package com.talrelia.cknetworking.tcp.channel;

import java.io.IOException;

public interface ISocketConnection {

    int readData(byte[] buffer, int off, int len) throws IOException;

    void writeData(byte[] data) throws IOException;

    void connect();

    void disconnect();
}
