/*
 * Keeps one process-wide set of connection parameters, reached through getInstance, with Lombok's
 * @Data generating getters, setters, equals, hashCode and toString. Callers fill fields through
 * setters, clear and clearUserInfo restore filler values, and isReady reports whether the strings
 * it checks are non-empty and clientVersion is non-zero.
 */
package com.talrelia.cknetworking.data;

import android.text.TextUtils;

import lombok.Data;

@Data
public final class ConnectionInfo {

    public static final String DEFAULT_ENCODING = "1";
    public static final String DEFAULT_COMPRESSION = "0";

    private String encoding;
    private String compression;
    private String systemCode;
    private String accessToken;

    private String sourceId;

    private String userId;

    private String clientId;

    private int clientVersion;

    /**
     * Built on the first getInstance call; class initialization makes this lazy creation
     * thread-safe.
     */
    private static class ConnectionInfoHolder {
        private static final ConnectionInfo INSTANCE = new ConnectionInfo();
    }

    private ConnectionInfo() {
        encoding = DEFAULT_ENCODING;
        compression = DEFAULT_COMPRESSION;
        clear();
    }

    public static ConnectionInfo getInstance() {
        return ConnectionInfoHolder.INSTANCE;
    }

    /**
     * clientVersion is not reset here, so a version set earlier survives a reset.
     */
    public void clear() {
        encoding = DEFAULT_ENCODING;
        compression = DEFAULT_COMPRESSION;
        systemCode = "00";
        sourceId = "00000000";
        clientId = "00000000000000000000";
        clearUserInfo();
    }

    public void clearUserInfo() {
        accessToken = "00000000000000000000000000000000";
        userId = "00000000000000000000000000000000";
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(this.systemCode) && !TextUtils.isEmpty(this.accessToken) && !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.clientId) && this.clientVersion != 0;
    }
}
