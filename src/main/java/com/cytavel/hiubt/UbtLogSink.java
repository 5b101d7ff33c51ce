/*
 * Destination that accepts a LoggerModel protobuf record to write.
 */
package com.cytavel.hiubt;

import com.cytavel.hiubt.proto.JYUbtPb;

public interface UbtLogSink {
    void write(JYUbtPb.LoggerModel loggerModel);
}
