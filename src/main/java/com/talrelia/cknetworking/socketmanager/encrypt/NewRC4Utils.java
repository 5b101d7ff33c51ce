/*
 * Symmetric RC4 over UTF-8 bytes. encrypt runs rc4 and then Base64-encodes without line breaks,
 * and decryptFromBase64 Base64-decodes and then runs rc4 again, because XOR with the same
 * keystream undoes itself. Each call builds fresh state from the key, so calls share nothing.
 */
package com.talrelia.cknetworking.socketmanager.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * RC4 with the user key (its UTF-8 bytes); the cipher text travels as Base64.
 */
public final class NewRC4Utils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private NewRC4Utils() {
    }

    public static String encrypt(String key, String src) {
        return Base64.encodeToString(rc4(key.getBytes(UTF8), src.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decryptFromBase64(String key, String src) {
        return new String(rc4(key.getBytes(UTF8), Base64.decode(src, Base64.DEFAULT)), UTF8);
    }

    private static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Key scheduling cycles through the key bytes, so an empty key makes i % key.length
            // throw ArithmeticException.
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            // Each output byte is the input XORed with the next keystream byte, so out has the
            // same length as data.
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
