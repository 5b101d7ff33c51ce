package com.talrelia.cknetworking.socketmanager.encrypt;

/**
 * Builds the encryptor for a logged-in user from the token and key the login answered.
 */
public interface IEncryptorFactory {
    IEncryptor createEncryptor(String token, String key);
}
