/*
 * Contract for appending raw log records, closing the current output, and reading stored records
 * back.
 */
package com.cytavel.hiubt.storage;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LogStorage {

    LogBatch readBatch(int maxCount);

    void write(byte[] message);

    void flush();
}
