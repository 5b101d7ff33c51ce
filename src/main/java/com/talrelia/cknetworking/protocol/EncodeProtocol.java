/*
 * Extends the sequence-based message with two one-byte trailer fields, an encoding flag and a
 * compression flag. getContentData appends them after the parent's content, and parseBinary reads
 * them right after the parent's fields. The two methods must stay mirror images so that a message
 * written by one side parses on the other. Both flags must be set before serializing.
 */
package com.talrelia.cknetworking.protocol;

import java.io.ByteArrayOutputStream;

/**
 * 经过编码压缩&解压缩的协议基类
 *
 */
public abstract class EncodeProtocol extends SequenceProtocol {
    /**
     * Each flag takes exactly one byte on the wire, and only the first byte of the flag string is
     * used.
     */
    private static final int ENCODE_LEN = 1;
    private static final int COMPRESSION_LEN = 1;

    public static final String ENCODE_TYPE_UTF8 = "com.carkey.service.connection.socket.protocol.EncodeProtocol.UTF8";

    public static final String ENCODE_UTF8 = "1";
    public static final String COMPRESSION_NONE = "0";

    private String encode;
    private String compression;

    public String getCompression() {
        return compression;
    }

    @Override
    public byte[] getContentData() {
        byte[] data = super.getContentData();
        // Only the first byte of each flag's default-charset encoding is written, so a flag must
        // encode to at least one byte; for example, ENCODE_UTF8 "1" and COMPRESSION_NONE "0" each
        // give one byte.
        ByteArrayOutputStream bao = new ByteArrayOutputStream(data.length + ENCODE_LEN + COMPRESSION_LEN);
        bao.write(data, 0, data.length);
        bao.write(encode.getBytes(), 0, ENCODE_LEN);
        bao.write(compression.getBytes(), 0, COMPRESSION_LEN);
        return bao.toByteArray();
    }

    public String getEncode() {
        return encode;
    }

    public String getEncodeType() {
        return ENCODE_TYPE_UTF8;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        // Parent fields come first, and the offset they return is where the encode byte starts;
        // the value returned here tells subclasses where their own fields begin.
        int offset = super.parseBinary(data);
        encode = new String(data, offset, ENCODE_LEN);
        offset += ENCODE_LEN;
        compression = new String(data, offset, COMPRESSION_LEN);
        offset += COMPRESSION_LEN;
        return offset;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }
}
