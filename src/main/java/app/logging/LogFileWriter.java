/*
 * Appends log lines to log.txt in the app's external directory from one background thread. Callers
 * add strings to a concurrent queue and wake the writer. The writer polls that queue under the
 * same lock, writes and flushes each entry, and waits when the queue is empty. The thread starts
 * once, when the lazily created singleton is first requested.
 */
package app.logging;

import app.util.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue and write entries to the log file on a background thread
 */
public final class LogFileWriter {
    private final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();

    /**
     * Each instance starts its own writer thread, so only the holder's single instance should be
     * created.
     */
    private LogFileWriter() {
        new Thread(new WriterTask(), "loggerFileTask").start();
    }

    public static LogFileWriter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The entry is added before notifying, and the writer polls and waits under the same lock. So
     * an entry is either seen by poll or arrives while the writer is waiting, and no wakeup is
     * missed.
     */
    public void enqueue(String msg) {
        pending.add(msg);
        synchronized (lock) {
            try {
                lock.notifyAll();// 唤醒等待写入的线程
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Class initialization makes creation lazy and thread-safe without explicit locking.
     */
    private static final class InstanceHolder {
        private static final LogFileWriter INSTANCE = new LogFileWriter();
    }

    private class WriterTask implements Runnable {
        @Override
        public void run() {
            File file = new File(StoragePaths.getExternalDir(), "log.txt");

            try {
                if (file.getParentFile().mkdirs()) {// 目录新建成功时创建日志文件
                    if (!file.createNewFile()) {
                        // Failed to create file
                        return;
                    }
                }
            } catch (Exception ex) {
                return;
            }

            OutputStreamWriter outputWriter = null;
            BufferedWriter writer = null;

            try {
                // Append mode creates the file if it is missing and keeps entries from earlier
                // runs.
                outputWriter = new OutputStreamWriter(new FileOutputStream(file, true));// append information
                writer = new BufferedWriter(outputWriter);
                // Runs until the thread is interrupted; flushing after each entry pushes it to the
                // file at once.
                while (!Thread.interrupted()) {
                    synchronized (lock) {
                        String next = pending.poll();
                        if (next == null) {
                            try {
                                lock.wait();// 队列为空时等待新日志
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                writer.write(next);
                                writer.newLine();
                                writer.flush();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // outputWriter is also closed on its own, covering the case where the buffered
                // writer was never created.
                try {
                    if (outputWriter != null) {
                        outputWriter.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
