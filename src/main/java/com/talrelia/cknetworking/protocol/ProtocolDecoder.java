/*
 * Reads one length-prefixed frame from a socket connection and turns it into a message object
 * chosen by its four-character command code. parseData reads an 8-byte length and asks the
 * connection to accept it. It then reads that many bytes and hands them to parseRawMessage, which
 * looks up the class in a shared code-to-class map, instantiates it reflectively and lets it parse
 * itself. Unknown codes and parse failures yield null instead of an exception.
 */
package com.talrelia.cknetworking.protocol;

import android.text.TextUtils;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.tcp.channel.SocketConnection;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 协议工具类，将响应内容解析为各个协议实体类
 *
 */
public class ProtocolDecoder {
    private static final String TAG = "ProtocolDecoder";

    /**
     * The map is static but is filled in the constructor, and each registered class needs an
     * accessible no-argument constructor for newInstance.
     */
    private static Map<String, Class> msgImpls = new HashMap<>();

    public ProtocolDecoder() {
        msgImpls.put("0000", HeartbeatProtocol.class);
        msgImpls.put("0001", RequestProtocol.class);
        msgImpls.put("0002", ResponseProtocol.class);
        msgImpls.put("0003", NotificationProtocol.class);
        msgImpls.put("0004", ACKProtocol.class);
        msgImpls.put("0005", RegisterProtocol.class);
    }

    public static ProtocolDecoder getInstance() {
        return ProtocolDecoder.SingletonHolder.INSTANCE;
    }

    /**
     * Returns null for null input, for an empty or unregistered command code, or for any exception
     * during instantiation or parsing; such exceptions are only logged.
     */
    private Protocol parseRawMessage(byte[] rawMessage) {
        if (rawMessage == null) {
            return null;
        }

        String cmdCode = Protocol.parseCommand(rawMessage);

        Class decodeImpl = null;
        if (!TextUtils.isEmpty(cmdCode)) {
            decodeImpl = msgImpls.get(cmdCode);
        }

        if (decodeImpl == null) {
            // no such msg impl
            return null;
        }

        Protocol decodedProtocol = null;

        try {
            Protocol instance = (Protocol) decodeImpl.newInstance();
            instance.parseBinary(rawMessage);
            decodedProtocol = instance;
        } catch (Exception e) {
            Logger.d(TAG, "decode error ", e);
        }

        return decodedProtocol;
    }

    /**
     * Loops because a single read may return fewer bytes than asked for; a -1 stops the loop early
     * and leaves the unread tail of the array as zeros.
     */
    private byte[] readSectionData(SocketConnection sc, int dataLength) throws IOException {
        byte[] data = new byte[dataLength];
        int readSize = 0;
        while (readSize < dataLength) {
            int len = sc.readData(data, readSize, dataLength - readSize);
            if (len == -1) {
                break;
            } else if (len > 0) {
                readSize += len;
            }
        }
        return data;
    }

    private long readSectionLen(SocketConnection sc) throws IOException {
        // the section length is an 8-byte long
        return ByteUtil.bytesToLong(readSectionData(
                sc, 8), 0);
    }

    /**
     * The length is cast to int only after checkReadLengthAvailable accepts it; a prefix of 120
     * reads exactly 120 payload bytes. A null connection or a rejected length returns null.
     */
    public Protocol parseData(SocketConnection sc) throws IOException {
        if (sc == null) {
            return null;
        }

        long dataSize = readSectionLen(sc);
        if (!sc.checkReadLengthAvailable(dataSize)) {
            return null;
        }

        return parseRawMessage(readSectionData(sc, (int) dataSize));
    }

    /**
     * Holder idiom: INSTANCE is created, and the map filled, on the first getInstance call.
     */
    private static final class SingletonHolder {
        static final ProtocolDecoder INSTANCE = new ProtocolDecoder();
    }
}
