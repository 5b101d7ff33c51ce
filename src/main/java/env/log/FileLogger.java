/*
 * Deprecated logger that prints to logcat and can also copy messages to a file. It does nothing
 * until configure turns it on, since enabled starts false. Once enabled, log filters, formats and
 * prints each message, then passes the tag and text to writeToFile when logAllToFile is set, or
 * when logErrorsToFile is set and the priority is ERROR. The file side is a LogFileWriter created
 * lazily on the first file write and shared by all later writes, which queue lines for its
 * background thread.
 */
package env.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件日志记录
 */
@Deprecated
public class FileLogger implements Logger2 {
    private boolean enabled;
    private boolean logAllToFile;
    private boolean showCallerInfo;
    private boolean logErrorsToFile;
    private String tag = "HLLogger";
    private String logFilePath;
    /**
     * Monitor object guarding the one-time creation of fileWriter.
     */
    private final byte[] lock = new byte[0];
    /**
     * Volatile so the double-checked creation in writeToFile publishes a fully built writer to
     * other threads.
     */
    private volatile LogFileWriter fileWriter;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
    };

    public FileLogger(String tag) {
        this.tag = tag;
    }

    private String addCallerInfo(String msg) {
        if (showCallerInfo) {
            if (!TextUtils.isEmpty(msg)) {
                // Fixed frame index 5, counted from the top of getStackTrace, picks the caller's
                // frame; changing the number of calls between the public methods and here shifts
                // which frame is shown.
                StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
                return (new StringBuilder())
                        .append("[ ")
                        .append(Thread.currentThread().getName())
                        .append(": ")
                        .append(ste.getFileName())
                        .append(": ")
                        .append(ste.getLineNumber())
                        .append(": ")
                        .append(ste.getMethodName())
                        .append("() ] _____ ")
                        .append(msg).toString();
            }
        }
        return msg;
    }

    private static String throwableToString(Throwable tr) {
        String s;
        if (tr != null) {
            StringWriter stringwriter = new StringWriter(256);
            PrintWriter printwriter = new PrintWriter(stringwriter, false);
            if (!TextUtils.isEmpty(tr.getLocalizedMessage()))
                printwriter.println(tr.getLocalizedMessage());
            tr.printStackTrace(printwriter);
            printwriter.flush();
            s = stringwriter.toString();
        } else {
            s = "";
        }
        return s;
    }

    private static synchronized String formatDate(Date date) {
        return dateFormat.get().format(date);
    }

    private void println(int priority, String tag, String msg, Throwable tr) {
        // Messages under 2000 characters go out in one call. Longer ones are printed line by line,
        // and any line over 2000 characters is cut into 2000-character pieces; the newline itself
        // is skipped by i++. For example, a 4500-character message without newlines prints the
        // ranges 0 to 2000, 2000 to 4000 and 4000 to 4500.
        if (msg.length() < 2000) {
            if (priority == Log.ASSERT)
                Log.wtf(tag, msg);
            else
                Log.println(priority, tag, msg);
            return;
        }
        for (int i = 0, length = msg.length(); i < length; ) {
            var newline = msg.indexOf("\n", i);
            newline = newline != -1 ? newline : length;
            do {
                var end = Math.min(newline, i + 2000);
                var part = msg.substring(i, end);
                if (priority == Log.ASSERT)
                    Log.wtf(tag, part);
                else
                    Log.println(priority, tag, part);
                i = end;
            } while (i < newline);
            i++;
        }
    }

    private void writeToFile(String tag, String message, Throwable t) {
        var currentDate = formatDate(new Date());
        // Double-checked creation: the unsynchronized check skips the lock once the writer exists,
        // and the second check stops two threads that both saw null from creating two writers.
        if (fileWriter == null) {
            synchronized (lock) {
                if (fileWriter == null) {
                    // The enabled flag doubles as the writer's debug flag, which only controls
                    // whether the writer's own exceptions are reported to logcat.
                    fileWriter = new LogFileWriter(logFilePath, isEnabled());
                }
            }
        }
        // Each entry is the timestamp, seven spaces, the tag, seven spaces, then the text; with a
        // throwable, two more timestamped lines carry its message and stack trace.
        fileWriter.write(currentDate + "       " + tag + "       " + message + "\n");
        if (t != null) {
            fileWriter.write(currentDate + "       " + t.getLocalizedMessage() + "\n");
            fileWriter.write(currentDate + "       " + Log.getStackTraceString(t) + "\n");
        }
    }

    private static boolean isLoggable(int priority) {
        return priority >= 3;
    }

    private String resolveTag(String s) {
        if (TextUtils.isEmpty(s))
            s = getTag();
        return s;
    }

    private void log(int priority, String tag, String message, Throwable tr) {
        if (!enabled)
            return;
        if (!isLoggable(priority))
            return;
        String s1;
        if (TextUtils.isEmpty(message)) {
            if (tr == null) return;
            s1 = throwableToString(tr);
        } else {
            s1 = tr == null ? message : message + "\n" + throwableToString(tr);
        }
        if (TextUtils.isEmpty(s1)) return;
        var s2 = resolveTag(tag);
        var s3 = addCallerInfo(s1);
        println(priority, s2, s3, tr);
        // The && binds tighter than ||, so this reads logAllToFile || (logErrorsToFile && priority
        // == ERROR); 6 is Log.ERROR. No throwable is passed here because its trace is already in
        // s3.
        if (logAllToFile || logErrorsToFile && priority == 6) {
            writeToFile(s2, s3, null);
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Logs at ERROR under the logger's own tag.
     */
    public void error(String msg, Throwable tr) {
        log(Log.ERROR, getTag(), msg, tr);
    }

    public void configure(boolean enabled, boolean logAllToFile, boolean showCallerInfo, boolean logErrorsToFile, String logFilePath) {
        this.enabled = enabled;
        this.logAllToFile = logAllToFile;
        this.showCallerInfo = showCallerInfo;
        this.logErrorsToFile = logErrorsToFile;
        this.logFilePath = logFilePath;
        // The fields are assigned before this check, so they already hold the new values when the
        // exception is thrown. A null path is accepted only while logging is disabled.
        if (enabled && logFilePath == null)
            throw new IllegalArgumentException("请指定log的文件路径 logFilePath");
    }

    @Override
    public void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    @Override
    public void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public boolean isEnabled() {
        return enabled;
    }

}
