/*
 * Static helpers that gather Java-side context for a native crash report. They find a live thread
 * by name, format its stack as text, read a crash file into a UTF-8 string, capture recent logcat
 * lines and delete a file. Checked I/O exceptions are caught and printed rather than thrown, so
 * callers get a partial or empty result instead. Both getThreadStackTrace overloads format through
 * readableStackTrace and differ only in the frame limit.
 */
package com.cytavel.apm.nativemonitor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Set;

public class NDKCrashUtils {
    public static void deleteFile(String filePath) {
        if (filePath == null) {
            return;
        }
        final File file = new File(filePath);
        // A missing file is a no-op, and the boolean result of delete() is dropped, so a failed
        // delete is not reported.
        if (file.exists()) {
            file.delete();
        }
    }

    @SuppressLint("DefaultLocale")
    public static String getLogcatText(int maxLines, String level) {
        StringBuilder log = new StringBuilder();
        try {
            // logcat -t prints the most recent entries and exits, and the *:level filter keeps
            // every tag at that priority or higher; for example, maxLines 200 and level "I" give
            // "logcat -t 200 *:I".
            java.lang.Process process = Runtime.getRuntime().exec(String.format("logcat -t %d *:%s", maxLines, level));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // The counter caps the output at maxLines lines even if logcat prints more, and a
            // maxLines of zero or less yields an empty string.
            while ((line = bufferedReader.readLine()) != null && maxLines > 0) {
                log.append(line);
                log.append("\n");
                maxLines--;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return log.toString();
    }

    @Keep
    public static Thread getThreadByName(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            return null;
        }
        // Copying the key set to an array gives both passes below the same fixed snapshot of live
        // threads.
        Set<Thread> thrSet = Thread.getAllStackTraces().keySet();
        Thread[] thrs = thrSet.toArray(new Thread[thrSet.size()]);
        // An exact name match wins over a partial one: the second pass runs only when no name
        // equals threadName, and it returns the first thread whose name contains it, in whatever
        // order the snapshot holds them.
        for (Thread thr : thrs) {
            if (thr.getName().equals(threadName)) {
                return thr;
            }
        }
        for (Thread thr : thrs) {
            if (thr.getName().contains(threadName)) {
                return thr;
            }
        }
        return null;
    }

    @Keep
    public static String getThreadStackTrace(Thread thread) {
        if (thread == null) {
            return null;
        }
        // Caps the trace at the top 50 frames.
        return readableStackTrace(thread.getStackTrace(), "Java Stack Trace:", 50);
    }

    /**
     * A negative depth means no frame limit; see readableStackTrace.
     */
    public static String getThreadStackTrace(Thread thread, int jiexiDepth) {
        if (thread == null) {
            return null;
        }
        return readableStackTrace(thread.getStackTrace(), "Java Stack Trace:", jiexiDepth);
    }

    public static String readFileContentToString(String file) {
        File file1 = new File(file);
        // If the file does not exist, length() is 0, so the method returns an empty string rather
        // than null.
        byte[] buffer = new byte[(int) file1.length()];
        FileInputStream fis;
        try {
            fis = new FileInputStream(file1);
            fis.read(buffer);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileContent = null;
        try {
            fileContent = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + "UTF-8");
            e.printStackTrace();
        }

        return fileContent;
    }


    /**
     * Output is a blank first line, then the tag, then one "at class:method(line)" line per frame,
     * starting from the top of the stack; for example, depth 2 on a three-frame trace gives the
     * tag plus two frame lines. A null or empty array gives "" with no tag.
     */
    private static String readableStackTrace(StackTraceElement[] stackTrace, String tag, int depth) {
        if (stackTrace == null || stackTrace.length == 0) {
            return "";
        }
        // A negative depth is treated as unlimited.
        if (depth < 0) {
            depth = Integer.MAX_VALUE;
        }
        StringBuilder result = new StringBuilder(" \n");
        if (null != tag && stackTrace.length - 0 > 0) {
            result.append(tag).append("\n");
        }

        for (int i = 0; i < stackTrace.length - 0 && i < depth; i++) {
            result.append("at ");
            result.append(stackTrace[i].getClassName());
            result.append(":");
            result.append(stackTrace[i].getMethodName());
            result.append("(" + stackTrace[i].getLineNumber() + ")");
            result.append("\n");
        }
        return result.toString();
    }

}
