/*
 * Shared batch with nothing in it: count is 0, the record list is empty, and delete returns false
 * because no files back it.
 */
package com.cytavel.hiubt.impl;

import com.cytavel.hiubt.storage.LogBatch;

import java.util.Collections;
import java.util.List;

public class EmptyLogBatch implements LogBatch {

    public final static EmptyLogBatch EMPTY = new EmptyLogBatch();

    @Override
    public int count() {
        return 0;
    }

    @Override
    public List<byte[]> getRecords() {
        return Collections.emptyList();
    }

    @Override
    public boolean delete() {
        return false;
    }
}
