/*
 * Holds the shared log directory and a registry of named LogPool instances, one per name. init or
 * setWorkingDir must run before any pool is created, because each pool builds its folder under the
 * working directory in its constructor.
 */
package app.log;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class LogManager {
    /**
     * Set by init or setWorkingDir, and read by each LogPool constructor to place its folder.
     */
    private static String workingDir;

    private static HashMap<String, LogPool> pools = new HashMap<>();

    /**
     * The whole lookup runs under the class lock on a plain HashMap, so calls from several
     * threads are covered.
     */
    public static synchronized LogPool getPool(String poolName) {

        if (!pools.containsKey(poolName)) {
            pools.put(poolName, new LogPool(poolName));
        }

        return pools.get(poolName);
    }

    public static String getWorkingDir() {
        return workingDir;
    }

    public static void init(Context context) {
        setWorkingDir(context.getExternalFilesDir("hlog").getAbsolutePath());
    }

    /**
     * Rejects a null or empty path, stores it, and then creates the directory tree if it is
     * absent. A failed mkdirs throws, but the new path has already been stored by then.
     */
    public static void setWorkingDir(String workingDir) {
        if (workingDir == null || workingDir.isEmpty()) {
            throw new IllegalArgumentException("The working directory of HLog is NULL.");
        }

        LogManager.workingDir = workingDir;

        File logDir = new File(LogManager.workingDir);

        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                throw new RuntimeException("Failed to create the working directory.");
            }
        }
    }
}
