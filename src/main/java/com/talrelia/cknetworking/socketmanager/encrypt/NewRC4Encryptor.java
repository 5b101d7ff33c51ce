/*
 * Wraps outgoing text and unwraps incoming text with the stored key. encrypt passes the base64
 * form of the text to NewRC4Utils.encrypt, base64-encodes that result, and returns JSON with
 * "token" and "data" fields. decrypt passes the input string straight to
 * NewRC4Utils.decryptFromBase64 and reads no token or JSON envelope.
 */
package com.talrelia.cknetworking.socketmanager.encrypt;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.talrelia.cknetworking.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NewRC4Encryptor implements IEncryptor{

    private String key;
    private String token;

    public NewRC4Encryptor(@NonNull String token,@NonNull String key) {
        this.token = token;
        this.key = key;
    }

    @Override
    public String decrypt(String src) {
        return NewRC4Utils.decryptFromBase64(key, src);
    }

    @Override
    public String encrypt(String src) {
        // payload is base64-encoded before RC4 and the cipher text again after it
        src = Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
        String rc4Content = NewRC4Utils.encrypt(key, src);
        Map map = new HashMap();
        map.put("token", token);
        map.put("data", Base64.encodeToString(rc4Content.getBytes(), Base64.DEFAULT));
        return JsonUtils.toJson(map);
    }
}
