/*
 * Sends debug text to the Android debug log under one fixed tag; callers check debugEnabled before
 * calling debugLog.
 */
package com.amap.api.col.driver;

import android.util.Log;

public class DebugLog {
    public static boolean debugEnabled;

    public static void debugLog(String info){
        Log.d("AMap_PickupSpot", info);
    }
}
