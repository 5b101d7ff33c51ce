package com.talrelia.cknetworking.socketmanager.encrypt;

/**
 * RC4 with the user's key, the token sent beside the data.
 */
public class DefaultEncryptorFactory implements IEncryptorFactory {
    @Override
    public IEncryptor createEncryptor(String token, String key) {
        // A new encryptor for each login, bound to that login's token and key.
        return new NewRC4Encryptor(token, key);
    }
}
