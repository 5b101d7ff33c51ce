package com.talrelia.cknetworking.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The payload of one TCP frame (the 8-byte length is the connection's): a 4-character ASCII
 * command code, then the fields each subclass appends in order.
 */
public abstract class Protocol {
    public static final int COMMAND_LEN = 4;
    static final Charset ASCII = Charset.forName("US-ASCII");
    static final Charset UTF8 = Charset.forName("UTF-8");

    public abstract String getCommand();

    /**
     * Reads the fields from a whole payload and returns the offset after them.
     */
    public int parseBinary(byte[] data) throws ProtocolException {
        // Subclasses call this first; a wrong command code, or a payload under 4 bytes
        // (parseCommand gives null), throws.
        if (!getCommand().equals(parseCommand(data))) {
            throw new ProtocolException("not a " + getCommand() + " payload");
        }
        return COMMAND_LEN;
    }

    public byte[] getContentData() {
        return getCommand().getBytes(ASCII);
    }

    /**
     * The command code at the head of a payload, or null when it is shorter than one.
     */
    public static String parseCommand(byte[] raw) {
        if (raw == null || raw.length < COMMAND_LEN) {
            return null;
        }
        return new String(raw, 0, COMMAND_LEN, ASCII);
    }

    /**
     * A fixed-width text field: cut or right-padded with spaces to len bytes.
     */
    static void writeFixed(ByteArrayOutputStream out, String value, int len) {
        // Bytes past len are dropped, which can cut a multi-byte UTF-8 character; a null value
        // writes len spaces.
        byte[] bytes = (value == null ? "" : value).getBytes(UTF8);
        for (int i = 0; i < len; i++) {
            out.write(i < bytes.length ? bytes[i] : ' ');
        }
    }

    static String readFixed(byte[] data, int offset, int len) throws ProtocolException {
        checkAvailable(data, offset, len);
        // trim removes the padding writeFixed adds, so a value with its own leading or trailing
        // spaces does not come back unchanged.
        return new String(data, offset, len, UTF8).trim();
    }

    static void checkAvailable(byte[] data, int offset, int len) throws ProtocolException {
        // Example: a 40-byte payload at offset 38 with len 4 throws, since 38 + 4 = 42 > 40.
        if (data.length < offset + len) {
            throw new ProtocolException("payload too short: " + data.length + " < " + (offset + len));
        }
    }
}
