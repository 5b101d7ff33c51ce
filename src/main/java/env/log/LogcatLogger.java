/*
 * Writes each finished message to logcat, sending ASSERT priority through Log.wtf and every other
 * priority through Log.println.
 */
package env.log;

import android.util.Log;

public final class LogcatLogger extends AbstractLogger {
    @Override
    void println(int priority, String tag, String msg, Throwable throwable) {
        if (msg.length() < 2000) {
            if (priority == Log.ASSERT)
                Log.wtf(tag, msg);
            else
                Log.println(priority, tag, msg);
            return;
        }
        // Messages of 2000 characters or more are printed line by line, and lines over 2000
        // characters are cut into 2000-character pieces.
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
}
