/*
 * Request payload that the client sends and can also parse. After the superclass fields come a
 * 6-byte service code, a 4-byte big-endian sequence and the body, encoded in the charset that the
 * encode type names. getContentData and parseBinary use the same layout in the same order.
 * isNeedGenSequenceAuto returns true, so SequenceManager numbers a request whose sequence is still
 * 0.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.config.EncodeConfig;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * tcp请求协议定义@cmdcode 0001: after the encode flags, serviceCode (6), sequence (int), body.
 */
public class RequestProtocol extends EncodeProtocol {
    /**
     * Package-visible so ResponseProtocol reads the echoed service code at the same width.
     */
    static final int SERVICE_CODE_LEN = 6;

    private String serviceCode;
    private String body;

    @Override
    public String getCommand() {
        return "0001";
    }

    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int offset = super.parseBinary(data);
        serviceCode = readFixed(data, offset, SERVICE_CODE_LEN);
        offset += SERVICE_CODE_LEN;
        checkAvailable(data, offset, 4);
        sequence = ByteUtil.bytesToInt(data, offset);
        offset += 4;
        body = new String(data, offset, data.length - offset, Charset.forName(EncodeConfig.convertType(getEncodeType())));
        return data.length;
    }

    @Override
    public byte[] getContentData() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] head = super.getContentData();
        bao.write(head, 0, head.length);
        // A shorter code is padded with spaces that parseBinary trims off again, so "A1"
        // round-trips, while a 7-character code comes back cut to 6.
        writeFixed(bao, serviceCode, SERVICE_CODE_LEN);
        // The sequence is written as it stands, which is 0 when SequenceManager has not yet
        // numbered the request.
        bao.write(ByteUtil.intToBytes(sequence), 0, 4);
        // body must not be null here, because getBytes is called on it directly.
        byte[] content = body.getBytes(Charset.forName(EncodeConfig.convertType(getEncodeType())));
        bao.write(content, 0, content.length);
        return bao.toByteArray();
    }
}
