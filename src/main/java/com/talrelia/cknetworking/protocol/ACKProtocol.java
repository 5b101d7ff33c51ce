/*
 * parseBinary reads the parent's fields, then a 4-byte int into sequence, and returns the offset
 * just past it. getContentData appends the same 4 bytes after the parent's content, so writing
 * mirrors reading.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * tcp确认协议定义@cmdcode 0004: the header, then the sequence of the notification it confirms.
 */
public class ACKProtocol extends SequenceProtocol {
    @Override
    public String getCommand() {
        return "0004";
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int offset = super.parseBinary(data);
        // The 4 sequence bytes must be present after the parent's fields before they are read.
        checkAvailable(data, offset, 4);
        sequence = ByteUtil.bytesToInt(data, offset);
        // The returned offset lets a caller continue parsing after this message.
        return offset + 4;
    }

    @Override
    public byte[] getContentData() {
        byte[] data = super.getContentData();
        ByteArrayOutputStream bao = new ByteArrayOutputStream(data.length + 4);
        bao.write(data, 0, data.length);
        bao.write(ByteUtil.intToBytes(sequence), 0, 4);
        return bao.toByteArray();
    }
}
