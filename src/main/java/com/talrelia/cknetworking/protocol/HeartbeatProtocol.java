/*
 * Keep-alive message with command code 0000 and no payload; parsing consumes the whole buffer
 * without reading any field.
 */
package com.talrelia.cknetworking.protocol;

/**
 * tcp心跳包协议定义@cmdcode 0000
 *
 */
public class HeartbeatProtocol extends Protocol {
    @Override
    public String getCommand() {
        return "0000";
    }

    @Override
    public int parseBinary(byte[] data) {
        return data.length;
    }
}
