package env.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import env.db.model.ServerInfoAdapter;

/**
 * This is generated code. Please do not modify and instead use the extensions
 * mechanism provided by Flow.
 */
public final class EnvironmentDatabase_Database extends DatabaseDefinition {
  public EnvironmentDatabase_Database(DatabaseHolder holder) {
    super(holder);
    addModelAdapter(new ServerInfoAdapter(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return EnvironmentDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    // The file name is fixed. Changing it opens a new, empty database instead of renaming the
    // existing one.
    return "hl_environment_manager";
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this number is what makes the library run the database's migrations.
    return 1;
  }
}
