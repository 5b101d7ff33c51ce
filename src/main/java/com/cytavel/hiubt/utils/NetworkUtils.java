/*
 * Sorts the device's current connection into one of seven int codes and maps those codes to
 * display labels. getNetworkType checks the active NetworkInfo first. For mobile links it then
 * checks for a proxy host, and finally matches the telephony network type against the LTE, 3G and
 * 2G helper lists. getNetworkTypeName turns the code into a short string, and NetworkInfoHolder
 * uses the DISCONNECT code to skip lookups.
 */
package com.cytavel.hiubt.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.logging.Logger;

/**
 * 获取网络类型
 */
public class NetworkUtils {

    /**
     * Codes run from 0 to 6, and 0 means no connected network; getNetworkTypeName switches on
     * these exact values.
     */
    public static final int NETWORKTYPE_DISCONNECT = 0x00;
    public static final int NETWORKTYPE_WAP = 0X01;
    public static final int NETWORKTYPE_2G = 0x02;
    public static final int NETWORKTYPE_3G = 0x03;
    public static final int NETWORKTYPE_WIFI = 0x04;
    public static final int NETWORKTYPE_4G = 0x05;
    public static final int NETWORKTYPE_UNKNOWN = 0x06;

    static {
        Logger.getLogger(NetworkUtils.class.getSimpleName());
    }

    /**
     * getSystemService can return null, and the resulting NullPointerException is turned into
     * NETWORKTYPE_UNKNOWN by the caller's catch.
     */
    private static int getTelephonyNetworkType(Context context) {
        TelephonyManager telephomanager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephomanager.getNetworkType();

    }

    private static boolean is4GNetworkType(int networkType) {
        // Only LTE counts as 4G; any type outside the three lists, such as NETWORK_TYPE_NR, ends
        // as NETWORKTYPE_UNKNOWN.
        return TelephonyManager.NETWORK_TYPE_LTE == networkType;
    }

    private static boolean is3GNetworkType(int networkType) {
        // The UMTS/HSPA family, EHRPD and the EVDO variants count as 3G; UNKNOWN and any unlisted
        // type return false.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                //低网速3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }
        return false;
    }

    private static boolean is2GNetworkType(int networkType) {
        // GPRS, EDGE, CDMA, 1xRTT and IDEN count as 2G; the explicit UNKNOWN case returns false
        // like the default.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }
        return false;
    }

    /**
     * Without the network-state permission getActiveNetworkInfo throws SecurityException; the
     * catch turns that, and any other failure, into NETWORKTYPE_UNKNOWN rather than DISCONNECT.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected, for example one still connecting, counts
            // as disconnected.
            if (info != null && info.isConnected()) {
                String typeName = info.getTypeName();
                // Compared case-insensitively; type names other than WIFI and MOBILE, such as
                // ETHERNET, return NETWORKTYPE_UNKNOWN.
                if (typeName.equalsIgnoreCase("WIFI")) {
                    return NETWORKTYPE_WIFI;
                } else if (typeName.equalsIgnoreCase("MOBILE")) {
                    // 有代理主机时视为 wap
                    if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                        return NETWORKTYPE_WAP;
                    } else {
                        // For example, a mobile link with no proxy host and type NETWORK_TYPE_HSPA
                        // returns NETWORKTYPE_3G.
                        int networkType = getTelephonyNetworkType(context);
                        if (is4GNetworkType(networkType)) {
                            return NETWORKTYPE_4G;
                        } else if (is3GNetworkType(networkType)) {
                            return NETWORKTYPE_3G;
                        } else if (is2GNetworkType(networkType)) {
                            return NETWORKTYPE_2G;
                        } else {
                            return NETWORKTYPE_UNKNOWN;
                        }
                    }
                } else {
                    return NETWORKTYPE_UNKNOWN;
                }
            } else {
                return NETWORKTYPE_DISCONNECT;
            }
        } catch (Exception ex) {
            return NETWORKTYPE_UNKNOWN;
        }
    }

    public static String getNetworkTypeName(Context context) {
        // Each call queries the network again; NETWORKTYPE_UNKNOWN has no case and falls through
        // to "unKnow network", as would any value outside 0 to 6.
        switch (getNetworkType(context)) {
            case NETWORKTYPE_WAP:
                return "wap";

            case NETWORKTYPE_2G:
                return "2G";

            case NETWORKTYPE_3G:
                return "3G";
            case NETWORKTYPE_4G:
                return "4G";

            case NETWORKTYPE_WIFI:
                return "Wifi";

            case NETWORKTYPE_DISCONNECT:
                return "disconnect";
        }
        return "unKnow network";
    }

}
