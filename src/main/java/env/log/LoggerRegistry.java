/*
 * Static fan-out point for logging: each level method forwards the tag and message to every
 * registered logger in registration order. A logcat logger is registered when the class is loaded.
 */
package env.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志注册记录表
 */
public final class LoggerRegistry {
    private static final List<Logger2> loggers = new ArrayList<>();

    static {
        register(new LogcatLogger());
    }

    public static void register(Logger2 logger2) {
        synchronized (loggers) {
            // Registering the same logger again is ignored; contains decides sameness through
            // equals.
            if (loggers.contains(logger2))
                return;
            loggers.add(logger2);
        }
    }

    public static void debug(String tag, String msg) {
        for (Logger2 logger : loggers) {
            logger.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        for (Logger2 logger : loggers) {
            logger.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        for (Logger2 logger : loggers) {
            logger.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        for (Logger2 logger : loggers) {
            logger.w(tag, msg);
        }
    }

}
