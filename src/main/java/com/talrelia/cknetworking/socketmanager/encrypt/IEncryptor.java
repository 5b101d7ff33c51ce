package com.talrelia.cknetworking.socketmanager.encrypt;

/**
 * Turns a request body into what goes on the wire, and a server's encrypted body back into JSON.
 */
public interface IEncryptor {
    /**
     * The result is text, so it can go into a request body as it is.
     */
    String encrypt(String src);

    String decrypt(String src);
}
