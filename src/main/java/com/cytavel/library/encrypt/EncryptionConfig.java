package com.cytavel.library.encrypt;

/**
 * Marker type with no members; carries no configuration fields.
 */
public interface EncryptionConfig {

}
