/*
 * Computes a file's MD5 as lowercase hex. digestFile streams the file through a MessageDigest, and
 * bytesToHex turns the resulting bytes into two hex digits per byte.
 */
package app.hotfix.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Returns an empty string when the file cannot be read or hashed, because the null digest
     * falls into bytesToHex's empty branch.
     */
    public static String fileMd5(String path) {
        return bytesToHex(digestFile(path, "MD5"));
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder();

            for (byte b : bytes) {
                // Adding 256 to the unsigned byte forces three hex digits, so substring(1) keeps
                // two with any leading zero; for example 0x0A gives 266, then "10a", then "0a".
                sb.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    private static byte[] digestFile(String path, String hash) {
        try {
            InputStream fileInputStream = new FileInputStream(path);
            Throwable throwable = null;

            try {
                byte[] buffer = new byte[1024];
                MessageDigest digest = MessageDigest.getInstance(hash);

                // Reads 1 KB chunks and feeds the digest only the bytes actually read, until read
                // returns -1 at end of file.
                for(int numRead = fileInputStream.read(buffer); numRead != -1; numRead = fileInputStream.read(buffer)) {
                    digest.update(buffer, 0, numRead);
                }

                byte[] result = digest.digest();
                return result;
            } catch (Throwable t) {
                throwable = t;
                // The finally block closes the stream on both paths; if closing also fails, that
                // failure is attached as suppressed to the original throwable.
                throw t;
            } finally {
                if (throwable != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable suppressed) {
                        throwable.addSuppressed(suppressed);
                    }
                } else {
                    fileInputStream.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing file or an unknown algorithm name, is printed and
            // reported as null.
            return null;
        }
    }
}
