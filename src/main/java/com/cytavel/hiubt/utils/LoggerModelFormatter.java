/*
 * Debug helper that renders protobuf log messages as readable strings. logDataRequest parses a
 * serialized DataRequest and logs each LoggerModel through formatLoggerModel. formatLoggerModel
 * copies the top-level fields into a HashMap, unpacks the info payload as a TrackModel and returns
 * the map's toString.
 */
package com.cytavel.hiubt.utils;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cytavel.hiubt.proto.JYUbtPb;

import env.log.LoggerRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoggerModelFormatter {

    public static void logDataRequest(byte[] data) {
        try {
            // If the bytes do not parse as a DataRequest, nothing is logged and only the stack
            // trace is printed.
            JYUbtPb.DataRequest dataRequest = JYUbtPb.DataRequest.parseFrom(data);
            List<JYUbtPb.LoggerModel> models = dataRequest.getInfoList();
            for (int i = 0; i < models.size(); i++) {
                LoggerRegistry.debug("UBTLog_UPLOAD", formatLoggerModel(models.get(i)));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public static String formatLoggerModel(JYUbtPb.LoggerModel loggerModel) {
        // HashMap keeps no key order, so the printed field order can vary between runs.
        Map map = new HashMap();
        map.put("logerType",loggerModel.getLogerType());
        map.put("logid",loggerModel.getLogid());
        map.put("baseparams",loggerModel.getBaseparamsMap());
        // Seconds and nanos are joined with a dot as plain integers, so 12 seconds and 500 nanos
        // give "12.500".
        map.put("timestamp",loggerModel.getTimestamp().getSeconds()+"."+loggerModel.getTimestamp().getNanos());
        try {
            // unpack throws when the Any holds a different message type; the map is then returned
            // without an info key.
            JYUbtPb.TrackModel trackModel = loggerModel.getInfo().unpack(JYUbtPb.TrackModel.class);
            Map infoMap = new HashMap();
            infoMap.put("sessionId",trackModel.getSessionId());
            infoMap.put("sequenceId",trackModel.getSequenceId());
            infoMap.put("eventId",trackModel.getEventId());
            infoMap.put("detailProperties",trackModel.getDetailPropertiesMap());
            infoMap.put("businessInfo",trackModel.getBusinessInfoMap());
            infoMap.put("extraProperties",trackModel.getExtraPropertiesMap());
            infoMap.put("ptm",trackModel.getPtmMap());
            infoMap.put("utm",trackModel.getUtmMap());
            map.put("info",infoMap);
        } catch (InvalidProtocolBufferException e) {
            Log.e("HiUBT","loggerModel as String error , cause by" + e.getMessage());
            e.printStackTrace();
        }
        return map.toString();
    }
}
