package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.talrelia.ckubt.database.UBTDatabase_Database;

import java.util.Date;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class ckubtGeneratedDatabaseHolder extends DatabaseHolder {
  public ckubtGeneratedDatabaseHolder() {
    // The Date converter goes in before the database is built, so it is in place when the tables
    // are set up.
    typeConverters.put(Date.class, new DateConverter());
    new UBTDatabase_Database(this);
  }
}
