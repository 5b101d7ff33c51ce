package com.talrelia.cknetworking.protocol;

/**
 * A payload that does not hold the fields its command code calls for.
 */
public class ProtocolException extends Exception {
    /**
     * The message names the command or the byte counts that fell short.
     */
    public ProtocolException(String message) {
        super(message);
    }
}
