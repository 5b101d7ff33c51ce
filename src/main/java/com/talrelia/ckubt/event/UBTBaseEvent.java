/*
 * Common base for tracking events: it holds an id, a description and an optional string parameter
 * map, and leaves action type and type to subclasses.
 */
package com.talrelia.ckubt.event;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class UBTBaseEvent {
    private static final String TAG = "UBTBaseEvent";
    private String eventID;
    private String description;
    /**
     * Created lazily by the first addParams call, so getParams returns null until then.
     */
    private Map<String, String> params;

    public UBTBaseEvent(String eventID, String description) {
        this.eventID = eventID;
        this.description = description;
    }

    /**
     * Takes alternating keys and values; addParams("a","1","b","2") stores a=1 and b=2, and a
     * repeated key keeps its last value. An odd count or a null array is logged and sets params to
     * null, dropping pairs added by earlier calls.
     */
    public void addParams(String... kvs) {
        try {
            if ((kvs.length % 2) != 0) {
                throw new IllegalArgumentException("params must be: \"key,value,key,value...\"");
            }
            if (null == params) {
                params = new HashMap<String, String>();
            }
            for (int i = 0, len = kvs.length; i < len; i += 2) {
                params.put(kvs[i], kvs[i + 1]);
            }
        } catch (Exception e) {
            params = null;
            Log.e(TAG, "ubtevent add params error!", e);
        }
    }

    public abstract String getActionType();

    public abstract String getType();

    public String getDescription() {
        return description;
    }

    public String getEventID() {
        return eventID;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
