/*
 * Turns a stored log batch into one serialized DataRequest by parsing each raw record as a
 * LoggerModel and adding it as an info entry.
 */
package com.cytavel.hiubt.upload;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cytavel.hiubt.proto.JYUbtPb;
import com.cytavel.hiubt.storage.LogBatch;

import java.util.List;

/**
 * <pre>
 * desc   : 封装数据请求的编码
 * </pre>
 */
public class DataRequestEncoder {

    public static byte[] encode(LogBatch batch) {
        List<byte[]> records = batch.getRecords();
        JYUbtPb.DataRequest.Builder builder = JYUbtPb.DataRequest.newBuilder();
        for (int i = 0; i < records.size(); i++) {
            try {
                builder.addInfo(JYUbtPb.LoggerModel.parseFrom(records.get(i)));
            } catch (InvalidProtocolBufferException e) {
                // A record that fails to parse is skipped, so the request can hold fewer entries
                // than the batch count.
                e.printStackTrace();
            }
        }
        return builder.build().toByteArray();
    }


}
