package com.cytavel.hiubt.utils;

import android.content.Context;

import com.cytavel.apm.matrix.util.APMFunction;
import com.cytavel.apm.matrix.util.NetworkUtil;

/**
 * Device fields for the event base params, read the same way the APM records read them.
 */
public class DeviceUtils {

    /**
     * Pure delegation; whatever APMFunction returns, null included, is passed on unchanged.
     */
    public static String getImei(Context context) {
        return APMFunction.getImei(context);
    }

    public static String getCarrier(Context context) {
        return NetworkUtil.getProvidersName(context);
    }

    /**
     * Same values the APM records use for the same device.
     */
    public static int getScreenHeight(Context context) {
        return APMFunction.getDeviceHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return APMFunction.getDeviceWidth(context);
    }
}
