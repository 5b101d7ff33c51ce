/*
 * Routes tagged messages to Android's Log and, optionally, to a file through LoggerFile. Three
 * static switches, all off at start, control output: LOG_ENABLE gates everything, WRITE_TO_FILE
 * adds the file copy, and DETAIL_ENABLE prefixes thread and caller details. Each public method
 * drops null or empty messages, checks its level against LEVEL, builds the message, then writes
 * it.
 */
package com.talrelia.cknetworking.logger;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {

    /**
     * isLoggable keeps levels at or above this; since Log.VERBOSE (2) is below Log.DEBUG (3), the
     * v methods print nothing while this stays DEBUG.
     */
    private static final int LEVEL = android.util.Log.DEBUG;
    private static final String TAG = "talrelia";
    /**
     * Formats the millisecond-precision timestamp at the start of each file entry.
     */
    private static final DateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Plain static switches set through the setters below, so a change applies to every later call
     * in the process.
     */
    private static boolean DETAIL_ENABLE = false;

    // 是否打印到控制台
    private static boolean LOG_ENABLE = false;

    // 是否写入到sd卡文件中
    private static boolean WRITE_TO_FILE = false;

    private Logger() {
    }

    private static String getFormat(Date date) {
        return dtFormat.format(date);
    }

    public static void setLogEnable(boolean logEnable) {
        LOG_ENABLE = logEnable;
    }

    public static void setWriteToFile(boolean writeToFile) {
        WRITE_TO_FILE = writeToFile;
    }

    public static void setDetailEnable(boolean detailEnable) {
        DETAIL_ENABLE = detailEnable;
    }

    private static String buildMsg(String msg) {
        // With details off the message passes through untouched, skipping the cost of capturing a
        // stack trace.
        if (!DETAIL_ENABLE) {
            return msg;
        }

        // frame of the code that called the public log method
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];

        // Result shape: "[ thread: File.java: line: method() ] _____ msg".
        StringBuilder sb = new StringBuilder();
        sb.append("[ ");
        sb.append(Thread.currentThread().getName());
        sb.append(": ");
        sb.append(caller.getFileName());
        sb.append(": ");
        sb.append(caller.getLineNumber());
        sb.append(": ");
        sb.append(caller.getMethodName());
        sb.append("() ] _____ ");
        sb.append(msg);

        return sb.toString();
    }

    private static boolean isLoggable(int level) {
        // Compares Android's numeric priorities, where a higher number means more severe.
        return level >= LEVEL;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.DEBUG)) {
            // The detailed form is what goes to both logcat and the file, so both carry the same
            // text.
            msg = buildMsg(msg);
            android.util.Log.d(tag, msg);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, null);
            }
        }
    }

    public static void d(String tag, String msg, Throwable error) {
        // The empty check comes before the level test, so even a call carrying a Throwable is
        // dropped when its text is null or empty.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.DEBUG)) {
            msg = buildMsg(msg);
            android.util.Log.d(tag, msg, error);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, error);
            }
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Takes an Exception rather than a Throwable but forwards to the Throwable overload under the
     * default tag.
     */
    public static void e(String msg, Exception e) {
        e(TAG, msg, e);
    }

    public static void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.ERROR)) {
            msg = buildMsg(msg);
            android.util.Log.e(tag, msg);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, null);
            }
        }
    }

    public static void e(String tag, String msg, Throwable error) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.ERROR)) {
            msg = buildMsg(msg);
            android.util.Log.e(tag, msg, error);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, error);
            }
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }


    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.INFO)) {
            msg = buildMsg(msg);
            android.util.Log.i(tag, msg);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, null);
            }
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.VERBOSE)) {
            msg = buildMsg(msg);
            android.util.Log.v(tag, msg);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, null);
            }
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.WARN)) {
            msg = buildMsg(msg);
            android.util.Log.w(tag, msg);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, null);
            }
        }
    }

    public static void w(String msg, Throwable error) {
        w(TAG, msg, error);
    }

    public static void w(String tag, String msg, Throwable error) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (LOG_ENABLE && isLoggable(android.util.Log.WARN)) {
            msg = buildMsg(msg);
            android.util.Log.w(tag, msg, error);
            if (WRITE_TO_FILE) {
                writeLogToFile(tag, msg, error);
            }
        }
    }

    /**
     * Queues one entry for the message and, when there is an error, two more for its localized
     * message and full stack trace; each ends in "\n" and LoggerFile adds a newline of its own, so
     * entries are separated by blank lines.
     */
    private static void writeLogToFile(String tag, String msg, Throwable error) {

        Date now = new Date(System.currentTimeMillis());
        String date = getFormat(now);

        // Fields are joined with seven spaces: timestamp, tag, message.
        LoggerFile.getInstance().writeLog(date + "       " + tag + "       " + msg + "\n");

        if (null != error) {
            LoggerFile.getInstance().writeLog(date + "       " + error.getLocalizedMessage() + "\n");
            LoggerFile.getInstance().writeLog(date + "       " + Log.getStackTraceString(error) + "\n");
        }
    }
}
