/*
 * Appends lines to one file from a background thread. The write method queues a line and wakes
 * that thread. The WriteTask submitted by the constructor opens the file in append mode and loops:
 * it takes queued lines, writes and flushes each one at once, and waits on the shared lock when
 * the queue is empty. The loop runs until its thread is interrupted or an I/O error occurs, after
 * which both writers are closed.
 */
package env.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件日志记写入
 */
public final class LogFileWriter {
    /**
     * Only decides whether exceptions inside the writer are reported to logcat.
     */
    private boolean debug;
    private String filePath;
    private final byte[] lock = new byte[0];
    private final ConcurrentLinkedQueue<String> pendingLines = new ConcurrentLinkedQueue<>();

    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            var thread = new Thread(runnable, "LoggerFile Task #" + threadCounter.getAndIncrement());
            return thread;
        }
    };
    /**
     * Only one task is submitted per LogFileWriter and it holds its thread for good; the hand-off
     * queue makes each submitted task start on a thread of its own.
     */
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> taskQueue = new SynchronousQueue<>();
    /**
     * Idle threads above the single core thread end after 120 seconds.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            120L, keepAliveUnit, taskQueue, threadFactory);

    private class WriteTask implements Runnable {
        @Override
        public void run() {
            // With no path the task ends at once, and lines later passed to write stay queued
            // without being written.
            if (TextUtils.isEmpty(filePath)) return;
            File file = new File(filePath);
            OutputStreamWriter streamWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                // Missing parent directories are created, and createNewFile does nothing when the
                // file already exists. The exists check stops the task if creation failed.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                if (!file.exists()) return;
                streamWriter = new OutputStreamWriter(new FileOutputStream(file, true));
                bufferedWriter = new BufferedWriter(streamWriter);
                while (!Thread.interrupted()) {
                    // Polling and waiting both happen while holding lock, and write calls
                    // notifyAll only after taking the same lock. A line added just after an empty
                    // poll therefore cannot be missed: its notify arrives only once wait has
                    // released the lock.
                    synchronized (lock) {
                        var line = pendingLines.poll();
                        if (line == null) {
                            // An interrupt during wait throws InterruptedException, which ends the
                            // loop through the catch below and closes the writers.
                            lock.wait();
                            continue;
                        }
                        bufferedWriter.write(line);
                        bufferedWriter.newLine();
                        // Flushing after every line keeps the file current, at the cost of one
                        // write per line.
                        bufferedWriter.flush();
                    }
                }
            } catch (Exception e) {
                if (debug)
                    Log.e("LoggerFile", "WriteTask exception occurred", e);
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Exception e) {
                        if (debug)
                            Log.e("LoggerFile", "WriteTask exception occurred", e);
                    }
                }
                if (streamWriter != null) {
                    try {
                        streamWriter.close();
                    } catch (Exception e) {
                        if (debug)
                            Log.e("LoggerFile", "WriteTask exception occurred", e);
                    }
                }
            }
        }
    }


    public LogFileWriter(String filePath, boolean debug) {
        this.filePath = filePath;
        this.debug = debug;
        // Each instance occupies a pool thread for good; every writer's task gets its own thread.
        executor.submit(new WriteTask());
    }

    public void write(String content) {
        // Queued before notifying so the woken writer thread finds the line when it polls.
        pendingLines.add(content);
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception e) {
                if (debug)
                    Log.e("LoggerFile", "WriteTask exception occurred", e);
            }
        }
    }
}
