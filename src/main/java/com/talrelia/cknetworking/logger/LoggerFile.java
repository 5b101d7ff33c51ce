/*
 * Appends log lines to a file on external storage from one background thread, fed by writeLog
 * through a shared queue. The first getInstance builds the singleton, which starts the writer
 * thread; that thread opens the file once, then loops taking entries and sleeping on the queue's
 * monitor while it is empty. writeLog adds an entry and wakes the thread, so callers never touch
 * the file themselves.
 */
package com.talrelia.cknetworking.logger;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @Description: Logger写入文件
 */
public final class LoggerFile {

    /**
     * The queue also serves as the lock and wait/notify monitor between writeLog and the writer
     * thread.
     */
    private final ConcurrentLinkedQueue<String> logQueue = new ConcurrentLinkedQueue<String>();

    private static final class SingletonHolder {
        private static final LoggerFile INSTANCE = new LoggerFile();
    }

    private LoggerFile() {
        Thread thread = new Thread(new WriteTask(), "loggerFileTask");
        thread.start();
    }

    public static LoggerFile getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private class WriteTask implements Runnable {

        @Override
        public void run() {
            File file = new File(getRootPath(), "cknetworking.log");

            try {
                File parentFile = file.getParentFile();
                // mkdirs returns true only when it created the directory, so the file is created
                // explicitly just in that case; when the directory already exists, the
                // FileOutputStream below creates the file if needed.
                if (parentFile.mkdirs()) {
                    if (!file.createNewFile()) {
                        return;
                    }
                }
            } catch (Exception e) {
                return;
            }

            OutputStreamWriter os = null;
            BufferedWriter bw = null;

            try {
                // Opened in append mode, so entries from earlier runs are kept.
                os = new OutputStreamWriter(new FileOutputStream(file, true));
                bw = new BufferedWriter(os);

                String log;
                StringBuffer msg;

                for (;;) {
                    if (Thread.interrupted()) {
                        break;
                    }

                    synchronized (logQueue) {
                        log = logQueue.poll();

                        // With nothing queued the thread waits for writeLog's notifyAll, then
                        // continue restarts the loop so the interrupt check runs before polling
                        // again.
                        if (log == null) {
                            try {
                                logQueue.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        msg = new StringBuffer();
                        msg.append(log);

                        try {
                            bw.write(msg.toString());
                            bw.newLine();
                            // Flushing after every entry pushes it to the file at once; the write
                            // happens while the queue lock is held, so writeLog callers wait until
                            // it finishes.
                            bw.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public String getRootPath() {
        return new File(Environment.getExternalStorageDirectory(),
                "CKNetworking").getPath();
    }

    public void writeLog(String log) {
        synchronized (logQueue) {
            logQueue.add(log);
            try {
                logQueue.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
