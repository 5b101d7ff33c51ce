/*
 * Sets up DBFlow for the environment database and discards the database file when it fails an
 * integrity check. init builds the configuration from the application context and opens databases
 * eagerly. It logs an init failure instead of throwing, then calls verifyOrReset, which deletes
 * the file through deleteDatabaseFile if the check fails or throws. Failures are reported through
 * EnvironmentManager's logger.
 */
package env.db;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.NotNull;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.hl_environment_managerGeneratedDatabaseHolder;

import java.io.File;

import env.manager.EnvironmentManager;

public class EnvironmentDbHelper {

    private static void verifyOrReset(Context context) {
        try {
            // A check that throws is handled like a failed check, so the file is removed either
            // way.
            if (!FlowManager.isDatabaseIntegrityOk("hl_environment_manager")) {
                deleteDatabaseFile(context);
            }
        } catch (Exception e) {
            deleteDatabaseFile(context);
        }
    }

    private static void deleteDatabaseFile(Context context) {
        try {
            // The database opened during init is closed first, so the next access opens a new file.
            FlowManager.getDatabase("hl_environment_manager").close();
            File dbPath = context.getDatabasePath("hl_environment_manager.db");
            // A missing file is not an error; only a delete that returns false is logged.
            if (dbPath != null && dbPath.exists() && !dbPath.delete()) {
                EnvironmentManager.getLogger().e("HLEnvironmentDBHelper", "delete db failed!");
            }
        } catch (Exception e) {
            EnvironmentManager.getLogger().e("HLEnvironmentDBHelper", "delete db failed!", e);
        }
    }

    public static void init(@NotNull Context context) {
        FlowConfig.Builder config = new FlowConfig.Builder(context.getApplicationContext())
                .addDatabaseHolder(hl_environment_managerGeneratedDatabaseHolder.class)
                .openDatabasesOnInit(true);

        try {
            FlowManager.init(config.build());
        } catch (Exception e) {
            EnvironmentManager.getLogger().e("HLEnvironmentDBHelper", "db init error", e);
        }
        verifyOrReset(context);
    }
}
