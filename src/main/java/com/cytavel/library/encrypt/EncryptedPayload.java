package com.cytavel.library.encrypt;

/**
 * Marker type with no members; implementers share no behaviour.
 */
public interface EncryptedPayload {

}
