package com.cytavel.apm.matrix.util;

import java.util.UUID;

/**
 * Ids for crash records.
 */
public class IDGenerator {
    public static String getNextId() {
        // Random version 4 UUID, 36 characters with hyphens; ids carry no time order.
        return UUID.randomUUID().toString();
    }
}
