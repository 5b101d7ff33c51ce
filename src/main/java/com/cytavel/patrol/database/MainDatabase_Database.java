/*
 * Registers the app's main DBFlow database with the holder passed in. The constructor attaches two
 * schema migrations and one model adapter per table. The three getters give DBFlow the database's
 * class, name and version, all read from MainDatabase. GeneratedDatabaseHolder creates this
 * object, so registration happens as a side effect of construction.
 */
package com.cytavel.patrol.database;

import com.cytavel.patrol.database.table.LocationInfoTable_Adapter;
import com.cytavel.patrol.database.table.LoginInfoTable_Adapter;
import com.cytavel.patrol.database.table.PatrolTrailInfoTable_Adapter;
import com.cytavel.patrol.database.table.UserInfoTable;
import com.cytavel.patrol.database.table.UserInfoTable_Adapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class MainDatabase_Database extends DatabaseDefinition {
  public MainDatabase_Database(DatabaseHolder holder) {
    super(holder);
    // Migrations are keyed by the version they upgrade to, and both act on UserInfoTable.
    addMigration(2, new MainDatabase.MigrationTo2(UserInfoTable.class));
    addMigration(4, new MainDatabase.MigrationTo4(UserInfoTable.class));
    // Each adapter is registered both with this definition and with the holder, so a table class
    // can be resolved from either one.
    addModelAdapter(new LoginInfoTable_Adapter(holder, this), holder);
    addModelAdapter(new UserInfoTable_Adapter(holder, this), holder);
    addModelAdapter(new PatrolTrailInfoTable_Adapter(holder, this), holder);
    addModelAdapter(new LocationInfoTable_Adapter(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return MainDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return MainDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this value above the installed version is what makes DBFlow run the migrations added
    // in the constructor.
    return MainDatabase.version;
  }
}
