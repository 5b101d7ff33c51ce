package env.log;

/**
 * 日志接口: a logger takes a tag and a message at debug, error, info or warn level.
 */
public interface Logger2 {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void w(String tag, String msg);

    /**
     * Logs a caught exception at error level, with its message and stack trace.
     */
    default void logException(String tag, Throwable e) {
        // The message may be null when the exception has none; the Throwable still carries the
        // stack trace.
        e(tag, e.getMessage(), e);
    }
}
