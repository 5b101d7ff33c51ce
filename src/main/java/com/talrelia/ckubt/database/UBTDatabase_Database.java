package com.talrelia.ckubt.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class UBTDatabase_Database extends DatabaseDefinition {
  public UBTDatabase_Database(DatabaseHolder holder) {
    super(holder);
    // One adapter per table, all on the same holder. A model with no adapter registered here
    // cannot be saved or queried through this database.
    addModelAdapter(new UBTEventTable_Adapter(holder, this), holder);
    addModelAdapter(new UBTLastPostDate_Adapter(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return UBTDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    // Name and version are read from UBTDatabase, so a schema change bumps the version there, not
    // here.
    return UBTDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    return UBTDatabase.VERSION;
  }
}
