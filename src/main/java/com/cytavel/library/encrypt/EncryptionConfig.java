package com.cytavel.library.encrypt;

/**
 * Turns a string into its transformed form (AesStringCipher: decrypts; HmacSigner: signs).
 */
public interface EncryptionConfig {

    String transform(String src);

}
