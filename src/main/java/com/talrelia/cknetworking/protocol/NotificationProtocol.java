/*
 * Parses an incoming notification payload. After the offset returned by the superclass parse, it
 * reads a 4-byte notify code, a sequence and timestamp bounds-checked together, a 32-byte user id,
 * and then the content from all remaining bytes. It does not override getContentData, so its own
 * fields are read but never written. ProtocolFactory.createAckByNotify copies the parsed sequence
 * into an ACK.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.config.EncodeConfig;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.nio.charset.Charset;

/**
 * tcp通知协议定义@cmdcode 0003: after the encode flags, notifyCode (4), sequence (int),
 * timestamp (long, ms), userId (32), content.
 */
public class NotificationProtocol extends EncodeProtocol {
    private static final int NOTIFY_CODE_LEN = 4;
    private static final int USER_ID_LEN = 32;

    private String notifyCode;
    private long timestamp;
    private String userId;
    private String content;

    @Override
    public String getCommand() {
        return "0003";
    }

    public String getNotifyCode() {
        return notifyCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int offset = super.parseBinary(data);
        // readFixed trims the field, so spaces used as padding, and any leading spaces, are
        // removed from the code.
        notifyCode = readFixed(data, offset, NOTIFY_CODE_LEN);
        offset += NOTIFY_CODE_LEN;
        // The 4-byte int and 8-byte long are checked as one 12-byte block before either is read,
        // so a short payload throws ProtocolException instead of an index error.
        checkAvailable(data, offset, 12);
        sequence = ByteUtil.bytesToInt(data, offset);
        timestamp = ByteUtil.bytesToLong(data, offset + 4);
        offset += 12;
        userId = readFixed(data, offset, USER_ID_LEN);
        offset += USER_ID_LEN;
        // The content takes every byte after the user id, and is empty when none remain; that is
        // why the method returns data.length.
        content = new String(data, offset, data.length - offset, Charset.forName(EncodeConfig.convertType(getEncodeType())));
        return data.length;
    }

    @Override
    public String toString() {
        return "NotificationProtocol{notifyCode=" + notifyCode + ", sequence=" + sequence + ", timestamp="
                + timestamp + ", userId=" + userId + ", content=" + content + "}";
    }
}
