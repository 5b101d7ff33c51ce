/*
 * Frames one log payload as a 16-byte header followed by the payload bytes. The header holds a
 * fixed 8-byte marker, a flags int and the payload length. The constructor builds the frame once,
 * into a heap buffer.
 */
package app.log;

import java.nio.ByteBuffer;

public class LogRecord {
    public static final int HEADER_SIZE = 16;
    private static final long PREFIX = -1518889748221104281L;
    private ByteBuffer buffer;
    private byte[] data;
    private int priority;
    private int type;
    private int offset;
    private int length;


    public LogRecord(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.priority = 0;
        this.type = 0;

        buildBuffer();
    }

    private int computeFlags() {
        int flags = 0;
        // Priority fills bits 0 and 1 and type fills bits 2 and 3. Both are set to 0 in the
        // constructor, so flags is 0 here.
        flags |= priority & 3;
        flags |= type << 2 & 12;
        return flags;
    }

    private void buildBuffer() {
        this.buffer = ByteBuffer.allocate(HEADER_SIZE + length);
        buffer.putLong(PREFIX);
        buffer.putInt(computeFlags());
        buffer.putInt(length);
        buffer.put(this.data, this.offset, this.length);
    }

    public byte[] getBytes() {
        // Returns the backing array, sized exactly to header plus payload; a 100-byte payload
        // gives 116 bytes.
        return buffer.array();
    }

    public int getTotalSize() {
        return HEADER_SIZE + length;
    }
}
