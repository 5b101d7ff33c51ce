/*
 * Builds the protocols the client sends. A request takes its encoding and compression from the
 * ConnectionInfo singleton, an ACK copies a received notification's sequence, a register carries
 * the user id at fixed width, and a heartbeat has no fields of its own.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.data.ConnectionInfo;

/**
 * Builds the protocols the client sends, its header taken from ConnectionInfo.
 */
public class ProtocolFactory {

    public static RequestProtocol createRequest(String serviceCode, String body) {
        RequestProtocol request = new RequestProtocol();
        request.setEncode(ConnectionInfo.getInstance().getEncoding());
        request.setCompression(ConnectionInfo.getInstance().getCompression());
        request.setServiceCode(serviceCode);
        request.setBody(body);
        return request;
    }

    public static Protocol createAckByNotify(NotificationProtocol notification) {
        ACKProtocol ack = new ACKProtocol();
        // The ACK reuses the sequence parsed from the notification payload instead of taking a new
        // one.
        ack.setSequence(notification.getSequence());
        return ack;
    }

    /**
     * The register names the user: the user id, padded to the protocol's 32 bytes.
     */
    public static Protocol createRegister() {
        RegisterProtocol register = new RegisterProtocol();
        StringBuilder uid = new StringBuilder(String.valueOf(ConnectionInfo.getInstance().getUserId()));
        // setLength cuts a longer id or pads a shorter one with '\0' chars, which the next line
        // turns into spaces; with UID_LEN at 32, id 12345 becomes "12345" followed by 27 spaces.
        uid.setLength(RegisterProtocol.UID_LEN);
        register.setUid(uid.toString().replace('\0', ' '));
        return register;
    }

    public static Protocol createHeartbeat() {
        return new HeartbeatProtocol();
    }
}
