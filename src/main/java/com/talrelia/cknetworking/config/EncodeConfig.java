/*
 * Maps an encoding type name to a charset name; only one entry exists.
 */
package com.talrelia.cknetworking.config;

import java.util.HashMap;
import java.util.Map;

public class EncodeConfig {
    private static final Map<String, String> encodeConfig = new HashMap<>();

    static {
        encodeConfig.put("com.carkey.service.connection.socket.protocol.EncodeProtocol.UTF8", "utf-8");
    }

    public static String convertType(String type) {
        // Unknown names throw IllegalArgumentException rather than returning null, so callers get
        // no silent default.
        if (!encodeConfig.containsKey(type)) {
            throw new IllegalArgumentException("unknow type: " + type);
        }
        return encodeConfig.get(type);
    }
}
