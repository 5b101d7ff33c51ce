/*
 * Handle on one log file listed from a pool, kept as its path and the size seen at listing time,
 * which can delete the file or read back its record payloads.
 */
package app.log;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LogFileEntry {
    private String path;
    private int size;

    public LogFileEntry(String path, int size) {
        this.path = path;
        this.size = size;
    }


    public void delete() {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Maps the file with the stored size and returns its payloads in order. It returns null when
     * the file is gone, the header marker does not match, or opening throws. An opened mapping is
     * closed in the finally block.
     */
    public List<byte[]> readAll() {
        List<byte[]> recordDataList = null;
        MappedLogFile logFile = null;
        File file = new File(this.path);
        if (file.exists()) {
            try {
                logFile = new MappedLogFile(this.path, size);
                if (logFile.hasValidHeader()) {
                    recordDataList = logFile.readRecords();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (logFile != null) {
                    logFile.close();
                }
            }
        }

        return recordDataList;
    }

}
