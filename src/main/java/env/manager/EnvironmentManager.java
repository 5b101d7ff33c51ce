/*
 * Static holder of the shared logger, which the database helper writes to, and entry point that
 * initializes the environment database; setLogger replaces the logger for all later calls.
 */
package env.manager;

import android.content.Context;

import env.db.EnvironmentDbHelper;
import env.log.FileLogger;
import env.log.Logger2;

public class EnvironmentManager {

    private static Logger2 logger = new FileLogger("HLEnvironmentManager::");

    public static Logger2 getLogger() {
        return logger;
    }

    public static void initDatabase(Context context) {
        EnvironmentDbHelper.init(context);
    }

    public static void setLogger(Logger2 logger) {
        EnvironmentManager.logger = logger;
    }
}
