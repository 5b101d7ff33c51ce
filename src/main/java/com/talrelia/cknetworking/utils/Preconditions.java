package com.talrelia.cknetworking.utils;

/**
 * Argument checks that fail fast with the caller's message.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Returns the reference unchanged, so the check can wrap an assignment or a return.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
