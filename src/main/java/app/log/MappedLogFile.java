/*
 * Maps a fixed-size log file into memory and stores framed records after a 24-byte header. The
 * header holds a marker and the value 1, then at offsets 16 and 20 the record count and the total
 * bytes of records. append updates both counters after each record, and getWritePosition uses the
 * byte total to find where the next record goes. A new file is zero-filled to capacity before
 * mapping, and only such new files get a fresh header. Readers open existing files the same way
 * and walk the records until the count is reached or the data stops matching.
 */
package app.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class MappedLogFile {
    /**
     * The record count sits at HEADER_SIZE - 8 = 16 and the data size at HEADER_SIZE - 4 = 20.
     */
    public static int HEADER_SIZE = 24;
    private RandomAccessFile randomAccessFile;
    private FileChannel fileChannel;
    private String fileName;
    private MappedByteBuffer mappedBuffer;
    private int capacity;

    private boolean closed;

    public MappedLogFile(String fileName, int capacity) throws IOException {
        boolean blankFile = prepareFile(fileName, capacity);
        // Keeps only the part after the last '/', which is the name LogPool's filter compares
        // against.
        this.fileName = fileName.substring(fileName.lastIndexOf('/') + 1);

        this.capacity = capacity;
        randomAccessFile = new RandomAccessFile(fileName, "rw");
        fileChannel = randomAccessFile.getChannel();

        // The mapping covers exactly capacity bytes, so callers must check that a record fits
        // before append, as LogPool.write does.
        mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, capacity);

        closed = false;

        // An existing file keeps its header and counters, so opening it for reading does not reset
        // them.
        if (blankFile) {
            writeHeader();
        }

    }

    /**
     * Returns true only when the file was just created. It is then zero-filled to capacity so the
     * mapping spans real bytes on disk.
     */
    private boolean prepareFile(String fileName, int capacity) throws IOException {
        File file = new File(fileName);
        boolean fileExists = file.exists();
        if (!fileExists) {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            ByteBuffer buffer = ByteBuffer.allocate(capacity);
            fos.getChannel().write(buffer);
            fos.close();
        }

        return !fileExists;
    }

    private void writeHeader() {
        if (mappedBuffer != null) {
            ((Buffer) mappedBuffer).clear();
            mappedBuffer.putLong(-1518842284537516185L);
            mappedBuffer.putInt(1);
            mappedBuffer.putInt(0);
            mappedBuffer.putInt(0);
            mappedBuffer.putInt(0);
            mappedBuffer.force();
        }
    }

    /**
     * Reflection looks up a declared unmap method on the channel's class to release the mapping.
     * Any failure is printed, and the buffer reference is dropped either way.
     */
    private void unmapBuffer() {
        if (mappedBuffer != null) {
            try {
                Method method = fileChannel.getClass().getDeclaredMethod("unmap", java.nio.MappedByteBuffer.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(fileChannel.getClass(), mappedBuffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mappedBuffer = null;
        }
    }

    /**
     * Only the first call does anything. The mapping is released before the channel and the file
     * are closed.
     */
    public void close() {
        if (closed) {
            return;
        }

        closed = true;

        try {
            if (fileChannel != null) {
                unmapBuffer();
                fileChannel.close();
                fileChannel = null;
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
                randomAccessFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void append(LogRecord logRecord) {

        if (mappedBuffer == null) {
            return;
        }

        int writePosition = getWritePosition();

        if (writePosition < 0) {
            return;
        }

        byte[] recordBytes = logRecord.getBytes();
        ((Buffer) mappedBuffer).position(writePosition);
        mappedBuffer.put(recordBytes);

        // The counters change only after the bytes are written. After two 116-byte records the
        // count is 2 and the data size is 232, so the next record starts at 24 + 232 = 256.
        int recordCountPosition = HEADER_SIZE - 4 - 4;
        mappedBuffer.putInt(recordCountPosition, mappedBuffer.getInt(recordCountPosition) + 1);

        int dataSizePosition = HEADER_SIZE - 4;
        mappedBuffer.putInt(dataSizePosition, mappedBuffer.getInt(dataSizePosition) + recordBytes.length);

        // Flushes the record and both counters to the file after each append.
        mappedBuffer.force();

    }

    public int getDataSize() {

        return mappedBuffer == null ? 0 : mappedBuffer.getInt(HEADER_SIZE - 4);
    }

    public int getCapacity() {
        return capacity;
    }

    public String getFileName() {
        return fileName;
    }

    public int getRecordCount() {
        return mappedBuffer == null ? 0 : mappedBuffer.getInt(HEADER_SIZE - 4 - 4);
    }

    /**
     * Reads from offset 24 for up to recordCount records and skips each flags value. It stops
     * early if fewer than 16 bytes remain, the marker does not match, or the stated size is larger
     * than the bytes left, and it returns what was read so far.
     */
    public List<byte[]> readRecords() {
        ArrayList<byte[]> recordDataList = new ArrayList<>();
        if (mappedBuffer != null) {
            int recordCount = getRecordCount();
            ((Buffer) mappedBuffer).position(HEADER_SIZE);

            for (int i = 0; i < recordCount; i++) {
                if (mappedBuffer.remaining() >= LogRecord.HEADER_SIZE) {
                    long prefix = mappedBuffer.getLong();
                    // This is the same marker value that LogRecord writes at the start of each
                    // frame.
                    if (prefix == -1518889748221104281L) {
                        int flags = mappedBuffer.getInt();
                        int dataSize = mappedBuffer.getInt();
                        if (mappedBuffer.remaining() < dataSize) {

                            break;
                        }

                        byte[] dataBytes = new byte[dataSize];
                        mappedBuffer.get(dataBytes);
                        recordDataList.add(dataBytes);
                    } else {

                        break;
                    }
                } else {

                    break;
                }
            }
        }

        return recordDataList;
    }

    public int getWritePosition() {
        int dataSize = getDataSize();
        // Both branches give HEADER_SIZE + dataSize, so an empty file gives 24.
        return dataSize == 0 ? HEADER_SIZE : (dataSize + HEADER_SIZE);
    }

    public boolean hasValidHeader() {
        // Checks only the 8-byte marker that writeHeader places at offset 0.
        return mappedBuffer != null && mappedBuffer.getLong(0) == -1518842284537516185L;
    }
}
