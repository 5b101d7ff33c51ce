package com.cytavel.library.encrypt;

/**
 * Encrypts and signs request payloads.
 */
public interface EncryptedPayload {

    String encrypt(String src);

    String sign(String string);

}
