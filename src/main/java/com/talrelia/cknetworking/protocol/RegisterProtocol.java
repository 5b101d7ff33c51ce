/*
 * Registration message with command 0005. After the parent's fields it carries a fixed 32-byte
 * user id followed by a 4-byte sequence number, and it asks for its sequence to be generated
 * automatically.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * tcp注册协议定义@cmdcode 0005
 *
 */

public class RegisterProtocol extends SequenceProtocol {
    protected String uid;
    public static final int UID_LEN = 32;//协议中定义32个字节


    @Override
    public String getCommand() {
        return "0005";
    }

    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        // Layout after the parent offset: bytes 0–31 hold the uid and bytes 32–35 the sequence.
        // For example, a parent offset of 10 returns 46.
        int offset = super.parseBinary(data);
        uid = new String(data, offset, UID_LEN);
        offset += UID_LEN;
        sequence = ByteUtil.bytesToInt(data, offset);
        offset += 4;
        return offset;
    }

    @Override
    public byte[] getContentData() {
        byte[] data = super.getContentData();
        ByteArrayOutputStream bao = new ByteArrayOutputStream(data.length + UID_LEN + 4);
        bao.write(data, 0, data.length);
        // uid must be set through setUid first; setUid counts chars, while only the first 32 bytes
        // of the default-charset encoding are written here.
        bao.write(uid.getBytes(), 0, UID_LEN);
        bao.write(ByteUtil.intToBytes(sequence), 0, 4);
        return bao.toByteArray();
    }

    public void setUid(String uid) {
        // A null uid or any length other than 32 chars is rejected.
        if (uid == null || uid.length() != UID_LEN) {
            throw new IllegalArgumentException("uid length must be " + UID_LEN);
        }
        this.uid = uid;
    }
}
