/*
 * Stores serialized log records through the "ubtLog" pool of LogManager and exposes the files that
 * pool lists as one LogBatch. write appends bytes to the pool's current file. flush closes that
 * file; the upload path in HiUBTImpl calls flush just before readBatch. readBatch returns the
 * shared EmptyLogBatch when the pool lists nothing or returns null, so callers never get null.
 */
package com.cytavel.hiubt.impl;

import android.content.Context;

import app.log.LogFileEntry;
import app.log.LogManager;

import com.cytavel.hiubt.storage.LogBatch;
import com.cytavel.hiubt.storage.LogStorage;

import java.util.ArrayList;
import java.util.List;

public class HLogStorageImpl implements LogStorage {

    public HLogStorageImpl(Context context) {
        // The constructor initializes LogManager, so getPool is only used after this has run.
        LogManager.init(context);
    }

    @Override
    public LogBatch readBatch(int maxCount) {
        List<LogFileEntry> logPoolBatches = LogManager.getPool("ubtLog").listLogFiles();
        if (logPoolBatches != null && logPoolBatches.size() > 0) {
            return new ListLogBatch(logPoolBatches);
        } else {
            return EmptyLogBatch.EMPTY;
        }
    }

    @Override
    public void write(byte[] message) {
        LogManager.getPool("ubtLog").write(message, 0, message.length);
    }

    @Override
    public void flush() {
        LogManager.getPool("ubtLog").closeCurrentFile();
    }

    private static class ListLogBatch implements LogBatch {

        private List<LogFileEntry> batches;
        /**
         * -1 means the count has not been computed yet, because a real total is never negative.
         */
        private int cachedCount = -1;

        public ListLogBatch(List<LogFileEntry> batches) {
            this.batches = batches;
        }

        @Override
        public int count() {
            // The first call reads every file in full and caches the total, so later changes to
            // the files are not reflected. For example, files holding 3 records and null give 3.
            if (cachedCount == -1) {
                int totalCount = 0;
                for (int i = 0; i < batches.size(); i++) {
                    List<byte[]> content = batches.get(i).readAll();
                    totalCount += content == null ? 0 : content.size();
                }
                this.cachedCount = totalCount;
            }
            return cachedCount;
        }

        @Override
        public List<byte[]> getRecords() {
            // Unlike count, this reads the files again on every call. The records from each file
            // are added in list order, and a file that reads as null adds nothing.
            List<byte[]> list = new ArrayList<>();
            for (int i = 0; i < batches.size(); i++) {
                List<byte[]> content = batches.get(i).readAll();
                if (content != null) {
                    list.addAll(content);
                }
            }
            return list;
        }

        @Override
        public boolean delete() {
            // Deletes only the file entries captured when the batch was created, and returns true
            // whatever the individual deletes did.
            for (int i = 0; i < batches.size(); i++) {
                LogFileEntry logFileEntry = batches.get(i);
                logFileEntry.delete();
            }
            return true;
        }
    }


}
