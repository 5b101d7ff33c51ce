/*
 * Receives the list of log files that ApmLogger gathers on a background thread.
 */
package app.log;

import java.util.List;

public interface LogRetrievalCallback {
    void onLogsRetrieved(List<LogFileEntry> logFiles);
}
