package com.raizlabs.android.dbflow.config;

import env.db.EnvironmentDatabase_Database;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class hl_environment_managerGeneratedDatabaseHolder extends DatabaseHolder {
  public hl_environment_managerGeneratedDatabaseHolder() {
    // Constructing the database definition with this holder adds it to the holder.
    new EnvironmentDatabase_Database(this);
  }
}
