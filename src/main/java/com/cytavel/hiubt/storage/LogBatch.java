/*
 * Contract for a group of stored records that can be counted, read and deleted together.
 */
package com.cytavel.hiubt.storage;

import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LogBatch {

    int count();

    //log 内容
    List<byte[]> getRecords();

    boolean delete();
}
