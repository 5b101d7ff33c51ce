/*
 * Wraps Android logging with a fixed tag prefix, optional caller details and optional copies to a
 * log file. Every public method ignores empty messages and checks the enabled flag. It then
 * formats the message, sends it to logcat and, when the file flags allow, queues a timestamped
 * entry on LogFileWriter. Errors go to the file by default; debug output only when file logging is
 * on.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志类
 */
public final class Logger2 {
    /**
     * Master switch checked by every log call.
     */
    private static boolean enabled = true;
    private static boolean showCallerInfo = false;
    private static boolean fileLogging = false;
    /**
     * With this true, error messages reach the file even while fileLogging is false.
     */
    private static boolean logErrorsToFile = true;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
    };

    private static String formatMessage(String msg) {
        if (!showCallerInfo) {
            return msg;
        }

        // Reads a fixed stack depth as the caller, so adding or removing a wrapper layer between
        // the public method and here changes which frame is reported.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return new StringBuilder()
                .append("[ ")
                .append(Thread.currentThread().getName())
                .append(": ")
                .append(caller.getFileName())
                .append(": ")
                .append(caller.getLineNumber())
                .append(": ")
                .append(caller.getMethodName())
                .append("() ] _____ ")
                .append(msg)
                .toString();
    }

    private static synchronized String formatDate(Date date) {
        return dateFormat.get().format(date);
    }

    public static void debug(final String msg) {
        debugWithTag("applog", msg);
    }

    public static void debugWithTag(final String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (enabled && isLoggable(Log.DEBUG)) {
            msg = formatMessage(msg);
            Log.d(tagFor(tag), msg);
            if (Logger2.fileLogging) {
                writeToFile(tag, msg, null);
            }
        }
    }

    public static void error(final String msg) {
        errorMessage("applog", msg);
    }

    public static void errorMessage(final String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (enabled && isLoggable(Log.ERROR)) {
            msg = formatMessage(msg);
            Log.e(tagFor(tag), msg);
            if (fileLogging || logErrorsToFile) {
                writeToFile(tag, msg, null);
            }
        }
    }

    public static void errorWithTag(final String tag, String msg, Throwable throwable) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (enabled && isLoggable(Log.ERROR)) {
            msg = formatMessage(msg);
            Log.e(tagFor(tag), msg, throwable);
            if (fileLogging || logErrorsToFile) {
                writeToFile(tag, msg, throwable);
            }
        }
    }

    public static void errorWithThrowable(String msg, Throwable throwable) {
        errorWithTag("applog", msg, throwable);
    }

    private static boolean isLoggable(int priority) {
        // DEBUG and every higher priority pass, so only enabled filters debug and error calls.
        return priority >= Log.DEBUG;
    }

    /**
     * Example: "net" becomes "applog_net", an empty tag gives "applog", and the default tag gives
     * "applog_applog".
     */
    private static String tagFor(final String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "applog";
        }
        return "applog" + "_" + tag;
    }

    private static void writeToFile(String tag, String msg, Throwable throwable) {
        // The main entry and, for a throwable, its message and stack trace each go in as separate
        // queue entries sharing one timestamp.
        String dateString = formatDate(new Date());
        LogFileWriter.getInstance().enqueue(
                dateString + "       " + tag + "       " + msg + "\n");

        //write stack trace to file, it may contains large number of str
        if (throwable != null) {
            LogFileWriter.getInstance().enqueue(
                    dateString + "       " + throwable.getLocalizedMessage() + "\n");
            LogFileWriter.getInstance().enqueue(dateString + "       " + Log.getStackTraceString(throwable) + "\n");
        }
    }
}
