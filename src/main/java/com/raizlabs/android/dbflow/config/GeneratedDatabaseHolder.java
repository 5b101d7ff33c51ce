package com.raizlabs.android.dbflow.config;

import com.cytavel.patrol.database.MainDatabase_Database;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // Passing this lets the database definition add itself to the holder; the created object is
    // not kept.
    new MainDatabase_Database(this);
  }
}
