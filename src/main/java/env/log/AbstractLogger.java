/*
 * Base for loggers that filter, format and forward messages. Each public level method calls log,
 * which drops the message when logging is disabled or the priority is below DEBUG. It then merges
 * the message with any throwable's stack trace, fills in the default tag when none is given, and
 * optionally prefixes thread and caller details. Finally it hands the result to the subclass's
 * println, so subclasses only decide where the finished text goes.
 */
package env.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class AbstractLogger implements Logger2 {
    /**
     * Logging is on by default; log returns at once while this is false.
     */
    private boolean enabled = true;
    private boolean showCallerInfo;
    /**
     * Used in place of any null or empty tag passed to the level methods.
     */
    private String tag = "HLLogger";

    /**
     * Only when showCallerInfo is set and the message is non-empty, prefixes it with the current
     * thread name and the file, line and method of the stack frame at callerDepth; otherwise
     * returns the message unchanged.
     */
    private String addCallerInfo(String message) {
        if (showCallerInfo) {
            if (!TextUtils.isEmpty(message)) {
                // The frame index is fixed, so adding or removing a call between the public level
                // methods and this one changes which frame is reported.
                StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[callerDepth];
                return (new StringBuilder())
                        .append("[ ")
                        .append(Thread.currentThread().getName())
                        .append(": ")
                        .append(stackTraceElement.getFileName())
                        .append(": ")
                        .append(stackTraceElement.getLineNumber())
                        .append(": ")
                        .append(stackTraceElement.getMethodName())
                        .append("() ] _____ ")
                        .append(message).toString();
            }
        }
        return message;
    }

    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {

        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }

    };

    // Stack frame index of the code that called the logger
    private static int callerDepth = 5;

    /**
     * Returns the localized message on its own line followed by the full stack trace, or an empty
     * string for a null throwable.
     */
    private static String throwableToString(Throwable throwable) {
        String s;
        if (throwable != null) {
            StringWriter stringwriter = new StringWriter(256);
            PrintWriter printwriter = new PrintWriter(stringwriter, false);
            if (!TextUtils.isEmpty(throwable.getLocalizedMessage()))
                printwriter.println(throwable.getLocalizedMessage());
            throwable.printStackTrace(printwriter);
            printwriter.flush();
            s = stringwriter.toString();
        } else {
            s = "";
        }
        return s;
    }

    private static boolean isLoggable(int priority) {
        // Log.DEBUG is 3, so DEBUG, INFO, WARN, ERROR and ASSERT pass and VERBOSE is dropped.
        return priority >= 3;
    }

    private String resolveTag(String s) {
        if (TextUtils.isEmpty(s))
            s = getTag();
        return s;
    }

    private void log(int priority, String tag, String message, Throwable t) {
        if (!enabled)
            return;
        if (!isLoggable(priority))
            return;
        String s1;
        // A null or empty message with no throwable logs nothing; with a throwable, the stack
        // trace alone becomes the text. For example, message "boom" with an exception gives
        // "boom", a newline, then the exception text and trace.
        if (TextUtils.isEmpty(message)) {
            if (t == null) return;
            s1 = throwableToString(t);
        } else {
            s1 = t == null ? message : message + "\n" + throwableToString(t);
        }
        if (TextUtils.isEmpty(s1)) return;
        var s2 = resolveTag(tag);
        var s3 = addCallerInfo(s1);
        // The throwable is passed along as well, although its trace is already part of the text.
        println(priority, s2, s3, t);
    }

    public String getTag() {
        return tag;
    }

    /**
     * Receives a tag that is already resolved and text that is already combined and prefixed.
     */
    abstract void println(int priority, String tag, String msg, Throwable tr);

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
}
