/*
 * Big-endian conversions between ints or longs and bytes. The readers take an offset and do no
 * bounds check, so callers must check the length first, as the protocols do through
 * checkAvailable.
 */
package com.talrelia.cknetworking.utils;

/**
 * Big-endian conversions for the TCP frame fields: 8-byte lengths and 4-byte sequences.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            // The unsigned shift moves the next-higher byte into place, and the byte cast keeps
            // only the low 8 bits.
            value >>>= 8;
        }
        return bytes;
    }

    public static long bytesToLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // The & 0xFF mask stops a negative byte from sign-extending; {0,0,0,0,0,0,1,0} gives
            // 256.
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        // The highest byte comes first: {0,0,1,0} gives 256 and {0xFF,0xFF,0xFF,0xFF} gives -1.
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
                | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
    }
}
