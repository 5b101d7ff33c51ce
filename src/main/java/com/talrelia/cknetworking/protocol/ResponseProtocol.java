/*
 * Parses a server response. After the superclass fields it reads the echoed service code at
 * RequestProtocol's 6-byte width, then the sequence and response code as two big-endian ints, then
 * the body in the encode type's charset. The echoed sequence is the number that SequenceManager
 * gave the request.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.config.EncodeConfig;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.nio.charset.Charset;

/**
 * tcp响应协议定义@cmdcode 0002: after the encode flags, the request's serviceCode (6) and sequence
 * (int), responseCode (int; 0 = body encrypted with the user key, else plain), body.
 */
public class ResponseProtocol extends EncodeProtocol {
    private String serviceCode;
    private int responseCode;
    private String body;

    @Override
    public String getCommand() {
        return "0002";
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getBody() {
        return body;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int offset = super.parseBinary(data);
        serviceCode = readFixed(data, offset, RequestProtocol.SERVICE_CODE_LEN);
        offset += RequestProtocol.SERVICE_CODE_LEN;
        // Both ints are checked at once, so a payload that ends inside the response code fails
        // with ProtocolException.
        checkAvailable(data, offset, 8);
        sequence = ByteUtil.bytesToInt(data, offset);
        responseCode = ByteUtil.bytesToInt(data, offset + 4);
        offset += 8;
        // The body is every remaining byte and may be empty.
        body = new String(data, offset, data.length - offset, Charset.forName(EncodeConfig.convertType(getEncodeType())));
        return data.length;
    }
}
