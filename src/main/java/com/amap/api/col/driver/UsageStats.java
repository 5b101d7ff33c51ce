/*
 * Builds small JSON usage records and uploads them through StatsRecord and StatsUploader. init
 * creates a random viewId that all later records share and reports operation 0. reportOp sends an
 * operation code, and reportSpotClick sends details of a chosen spot. Both report methods catch
 * and print any throwable, so a failed upload does not reach the caller.
 */
package com.amap.api.col.driver;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.pickupspot.SpotTask;

import java.util.UUID;

public class UsageStats {

    /**
     * Set only by init. Records built before init contain the text null as the viewId.
     */
    public static String viewId;

    public static void init(Context context){
        viewId = UUID.randomUUID().toString();
        UsageStats.reportOp(context, 0);
    }

    /**
     * For example, opType 0 gives {"viewId":"<id>","opType":0,"timestamp":<ms>}, which is attached
     * to a new StatsRecord and uploaded.
     */
    public static void reportOp(Context context, int opType){
        try {
            String data = buildOpJson(opType);

            StatsRecord record = new StatsRecord(context, "Pickupspot", "1.4.1", "O003");
            record.setData(data);
            StatsUploader.upload(record,context);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void reportSpotClick(final Context context, final LatLng requestLoc, final String spotId, final LatLng spotLoc,
                                       final double distance, final int requestType, final int selected){
        try {
            String data = buildSpotJson(requestLoc, spotId, spotLoc, distance, requestType, selected);

            StatsRecord record = new StatsRecord(context, "Pickupspot", "1.4.1", "O002");
            record.setData(data);
            StatsUploader.upload(record, context);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * A null task is ignored, and a throwable from load is printed and not rethrown.
     */
    public static void runCallbackWithContext(final Context context,final LatLng requestLoc,final SpotTask spotCallback){
        if(spotCallback == null){
            return;
        }
        try {
            spotCallback.load();
        }catch (Throwable e){
            e.printStackTrace();
            return;
        }
    }

    private static String buildOpJson(int opType){
        try{
            return "{" +
                    "\"viewId\":\"" + viewId + "\"," +
                    "\"opType\":" + opType + "," +
                    "\"timestamp\":" + System.currentTimeMillis() +
                    "}";
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    private static String buildTaskJson(final LatLng requestLoc, final SpotTask spotTask){
        try {
            spotTask.load();
        }catch (Throwable e){
            e.printStackTrace();
            return null;
        }
        throw new NullPointerException();
    }

    /**
     * Longitude is written before latitude. For spot id s1 at latitude 30.5 and longitude 120.1,
     * the spot field is the string "s1&{120.1,30.5}", not a JSON object. center is added only when
     * requestLoc is set, and requestType is written as unit. A null spotLoc throws inside the try,
     * and the method returns null.
     */
    private static String buildSpotJson(final LatLng requestLoc, final String spotId, final LatLng spotLoc,
                                       final double distance, final int requestType, final int selected){
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");

            builder.append("\"viewId\":\"");
            builder.append(viewId);
            builder.append("\",");

            builder.append("\"spot\":\"");
            builder.append(spotId);
            builder.append("&");
            builder.append("{");
            builder.append(spotLoc.longitude);
            builder.append(",");
            builder.append(spotLoc.latitude);
            builder.append("}");
            builder.append("\",");

            builder.append("\"selected\":");
            builder.append(selected);
            builder.append(",");

            builder.append("\"distance\":");
            builder.append(distance);
            builder.append(",");

            if(requestLoc != null) {
                builder.append("\"center\":");
                builder.append("\"");
                builder.append(requestLoc.longitude);
                builder.append(",");
                builder.append(requestLoc.latitude);
                builder.append("\",");
            }

            builder.append("\"unit\":");
            builder.append(requestType);
            builder.append(",");

            builder.append("\"timestamp\":");
            builder.append(System.currentTimeMillis());

            builder.append("}");

            return builder.toString();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

}
