package com.talrelia.ckubt.database;

/**
 * Holds the database name and its schema version number as constants.
 */
public class UBTDatabase {
    public static final String NAME = "ckubtv2";
    public static final int VERSION = 1;
}
