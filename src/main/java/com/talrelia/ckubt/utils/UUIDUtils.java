package com.talrelia.ckubt.utils;

import java.util.UUID;

/** A fresh random id for each log record. */
public final class UUIDUtils {

    private UUIDUtils() {}

    public static String getUUID() {
        // A random (version 4) UUID: 36 characters including hyphens.
        return UUID.randomUUID().toString();
    }
}
