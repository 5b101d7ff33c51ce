/*
 * Base class for protocols that carry the connection header. The constructor copies the header
 * values from ConnectionInfo, getContentData writes them after the command code, and parseBinary
 * reads them back in the same order, replacing the copied values. The header ends at byte 4 + 2 +
 * 8 + 20 + 32 + 4 = 70, which is the offset that parseBinary returns for subclasses to continue
 * from. Subclasses call super first in both directions.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * A protocol with the connection header after the command code, in the widths ConnectionInfo's
 * placeholders reserve: systemCode 2, sourceId 8, clientId 20, accessToken 32, clientVersion int.
 * Each subclass puts its sequence where its own layout says; outgoing ones take the header from
 * ConnectionInfo.
 */
public abstract class SequenceProtocol extends Protocol {
    private static final int SYSTEM_CODE_LEN = 2;
    private static final int SOURCE_ID_LEN = 8;
    private static final int CLIENT_ID_LEN = 20;
    private static final int ACCESS_TOKEN_LEN = 32;

    /**
     * A value of 0 means not yet numbered, which is the case SequenceManager.addSeqIfNeed looks
     * for; the field is protected so each subclass reads and writes it at its own position.
     */
    protected int sequence;
    private String systemCode;
    private String sourceId;
    private String clientId;
    private String accessToken;
    private int clientVersion;

    /**
     * Values are taken at construction, so a ConnectionInfo change made afterwards, such as a new
     * access token, does not reach this instance.
     */
    public SequenceProtocol() {
        ConnectionInfo info = ConnectionInfo.getInstance();
        systemCode = info.getSystemCode();
        sourceId = info.getSourceId();
        clientId = info.getClientId();
        accessToken = info.getAccessToken();
        clientVersion = info.getClientVersion();
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * True when SequenceManager numbers the protocol as it is sent.
     */
    public boolean isNeedGenSequenceAuto() {
        return false;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int offset = super.parseBinary(data);
        // Each readFixed trims its field, so values padded by writeFixed come back without the
        // trailing spaces.
        systemCode = readFixed(data, offset, SYSTEM_CODE_LEN);
        offset += SYSTEM_CODE_LEN;
        sourceId = readFixed(data, offset, SOURCE_ID_LEN);
        offset += SOURCE_ID_LEN;
        clientId = readFixed(data, offset, CLIENT_ID_LEN);
        offset += CLIENT_ID_LEN;
        accessToken = readFixed(data, offset, ACCESS_TOKEN_LEN);
        offset += ACCESS_TOKEN_LEN;
        checkAvailable(data, offset, 4);
        clientVersion = ByteUtil.bytesToInt(data, offset);
        // Returns 70 for a well-formed header: 66 after the text fields plus the 4-byte
        // clientVersion.
        return offset + 4;
    }

    @Override
    public byte[] getContentData() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] command = super.getContentData();
        bao.write(command, 0, command.length);
        // A null value is written as all spaces, and a value longer than its width is cut at that
        // byte count.
        writeFixed(bao, systemCode, SYSTEM_CODE_LEN);
        writeFixed(bao, sourceId, SOURCE_ID_LEN);
        writeFixed(bao, clientId, CLIENT_ID_LEN);
        writeFixed(bao, accessToken, ACCESS_TOKEN_LEN);
        bao.write(ByteUtil.intToBytes(clientVersion), 0, 4);
        return bao.toByteArray();
    }
}
