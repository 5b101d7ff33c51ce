/*
 * Writes raw byte logs into two named pools, high and medium priority, and lists their log files
 * away from the calling thread. Both pools are fetched from LogManager when this class loads, so
 * the working directory should be set before the class is first used.
 */
package app.log;

import android.os.AsyncTask;

import java.util.ArrayList;

public class ApmLogger {
    private static final LogPool highPriorityPool = LogManager.getPool("apm_high");
    private static final LogPool mediumPriorityPool = LogManager.getPool("apm_medium");

    public static void writeHighPriority(byte[] bytes) {
        highPriorityPool.write(bytes, 0, bytes.length);
    }

    public static void writeMediumPriority(byte[] bytes) {
        mediumPriorityPool.write(bytes, 0, bytes.length);
    }

    /**
     * A null callback is ignored. Otherwise the listing runs on a background thread through
     * AsyncTask.execute, and the callback fires on that thread with high-priority files first.
     */
    public static void retrieveLogs(final LogRetrievalCallback callback) {
        if (callback != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<LogFileEntry> logs = new ArrayList<>();
                    logs.addAll(highPriorityPool.listLogFiles());
                    logs.addAll(mediumPriorityPool.listLogFiles());
                    callback.onLogsRetrieved(logs);
                }
            });
        }
    }

}
