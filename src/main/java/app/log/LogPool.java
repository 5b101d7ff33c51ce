/*
 * Manages one folder of log files for a pool name. Each record goes into the current memory-mapped
 * file, and a new file is started when the record would not fit. write and closeCurrentFile are
 * synchronized on the pool. The file filter reads currentFile, so a listing leaves out the file
 * still being written. The other files are listed oldest first by their hex time names and handed
 * out as LogFileEntry objects for reading or deletion.
 */
package app.log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LogPool {
    private String poolId;
    private File poolDir;
    /**
     * The file now receiving records. It is null before the first write, after a roll-over that
     * failed to open a file, and after closeCurrentFile.
     */
    private MappedLogFile currentFile;

    private FilenameFilter fileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // Accepts only .hl names and leaves out the open current file by its bare name.
            return (name.endsWith(".hl") && (currentFile == null || !name.equals(currentFile.getFileName())));
        }
    };

    public LogPool(String poolId) {
        if (poolId == null || poolId.isEmpty()) {
            throw new IllegalArgumentException("The logger ID is NULL.");
        }

        this.poolId = poolId;
        // The pool folder is the working directory plus the pool id, so LogManager's directory
        // must already be set.
        this.poolDir = new File(LogManager.getWorkingDir() + File.separator + this.poolId);
        if (!this.poolDir.exists()) {
            if (!this.poolDir.mkdirs()) {
                throw new RuntimeException(String.format("Failed to create the log pool (pool id = \"%s\", pool path = \"%s\").", this.poolId, this.poolDir.getAbsolutePath()));
            }
        }

        this.currentFile = null;
    }

    public synchronized void closeCurrentFile() {
        // Only a file holding at least one record is closed; an empty current file stays open for
        // later writes.
        if (currentFile != null && currentFile.getRecordCount() > 0) {
            currentFile.close();
            currentFile = null;
        }
    }

    public synchronized void write(byte[] data, int offset, int length) {
        LogRecord record = new LogRecord(data, offset, length);


        // Rolls over when there is no file yet or the record would pass capacity. For example, at
        // write position 4000 in a 4096-byte file, a 100-byte payload takes 116 bytes, and 4000 +
        // 116 = 4116 exceeds 4096.
        if (currentFile == null || (currentFile.getWritePosition() + record.getTotalSize()) > currentFile.getCapacity()) {

            if (currentFile != null) {
                currentFile.close();
                currentFile = null;
            }

            try {
                // Names are the current time, moved forward past any name already taken, in 16 hex
                // digits, so sorting by name follows creation order; capacity is at least 4096,
                // and more when one record needs it.
                long timestamp = System.currentTimeMillis();
                while (new File(String.format(Locale.getDefault(), "%s/%016x.hl", poolDir.getAbsolutePath(), timestamp)).exists()) {
                    timestamp++;
                }
                // A 10000-byte payload needs 24 + 16 + 10000 = 10040 bytes, so that file gets
                // capacity 10040 instead of 4096.
                currentFile = new MappedLogFile(String.format(Locale.getDefault(), "%s/%016x.hl", poolDir.getAbsolutePath(), timestamp), Math.max(MappedLogFile.HEADER_SIZE + record.getTotalSize(), 4096));
                currentFile.append(record);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            currentFile.append(record);
        }
    }

    public List<LogFileEntry> listLogFiles() {
        File[] logFiles = poolDir.listFiles(fileFilter);
        List<LogFileEntry> logFileList = new ArrayList<>();
        if (logFiles != null) {
            Arrays.sort(logFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            for (File file : logFiles) {
                // Empty files are skipped. The length is cast to int, and LogFileEntry later maps
                // the file with that size.
                if (file.exists() && file.length() > 0) {
                    logFileList.add(new LogFileEntry(file.getAbsolutePath(), (int) file.length()));
                }
            }
        }

        return logFileList;
    }
}
