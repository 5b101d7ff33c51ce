/*
 * Classifies the device's active connection into one of the NETWORKTYPE codes and derives labels
 * and connectivity from it. getNetWorkType asks ConnectivityManager for the active network. For
 * mobile links, it then checks for a proxy and reads the TelephonyManager radio type, which the
 * private 4G, 3G and 2G helpers sort into codes. getNetWorkTypeString and isNetworkConnected both
 * call it afresh, so each reflects the state at that moment.
 */
package com.cytavel.apm.matrix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtil {


    /**
     * The codes are labels, not a speed order: WIFI is 4 and 4G is 5, so compare them with ==
     * rather than < or >.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WAP = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;
    public static final int NETWORKTYPE_WIFI = 4;
    public static final int NETWORKTYPE_4G = 5;
    public static final int NETWORKTYPE_UNKNOWN = 6;

    private static int getMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns a TelephonyManager NETWORK_TYPE constant, which the classification helpers
        // compare against.
        return telephonyManager.getNetworkType();
    }

    /**
     * @return int
     */
    @SuppressLint("MissingPermission")
    public static int getNetWorkType(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();

            // No active network, or one that is not connected, is the only case reported as
            // INVALID.
            if (info == null || !info.isConnected())
                return NETWORKTYPE_INVALID;

            String name = info.getTypeName();
            if (name.equalsIgnoreCase("WIFI"))
                return NETWORKTYPE_WIFI;

            if (name.equalsIgnoreCase("MOBILE")) {

                // A non-empty default proxy host marks the link as WAP before the radio type is
                // examined.
                String str = Proxy.getDefaultHost();
                if (!TextUtils.isEmpty(str)) {
                    return NETWORKTYPE_WAP;
                }

                int networktype = getMobileNetwork(context);
                // Only LTE counts as 4G, so any radio type missing from the three helpers falls
                // through to UNKNOWN.
                if (isNetwork4G(networktype)) {
                    return NETWORKTYPE_4G;
                }

                if (isNetwork3G(networktype)) {
                    return NETWORKTYPE_3G;
                }

                if (isNetwork2G(networktype)) {
                    return NETWORKTYPE_2G;
                }

                return NETWORKTYPE_UNKNOWN;
            }
            return NETWORKTYPE_UNKNOWN;
        } catch (Exception e) {
        }

        // Exceptions also give UNKNOWN, which isNetworkConnected counts as connected.
        return NETWORKTYPE_UNKNOWN;
    }


    public static boolean isNetworkConnected(Context context) {
        // UNKNOWN, WAP and every specific type count as connected; only INVALID does not.
        return getNetWorkType(context) != NETWORKTYPE_INVALID;
    }

    public static String getNetWorkTypeString(Context context) {
        int type = NetworkUtil.getNetWorkType(context);
        switch (type) {
            case NetworkUtil.NETWORKTYPE_UNKNOWN:
                return "unknown";
            case NetworkUtil.NETWORKTYPE_INVALID:
                return "disconnect";
            case NetworkUtil.NETWORKTYPE_WAP:
                return "wap";
            case NetworkUtil.NETWORKTYPE_WIFI:
                // Labels are mixed case ("Wifi", "3G"), so callers comparing them need to ignore
                // case.
                return "Wifi";
            case NetworkUtil.NETWORKTYPE_2G:
                return "2G";
            case NetworkUtil.NETWORKTYPE_3G:
                return "3G";
            case NetworkUtil.NETWORKTYPE_4G:
                return "4G";
            default:
                return "unknown";
        }
    }

    private static boolean isNetwork4G(int networktype) {
        return TelephonyManager.NETWORK_TYPE_LTE == networktype;
    }

    private static boolean isNetwork3G(int networktype) {

        switch (networktype) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
        }
        return false;
    }

    private static boolean isNetwork2G(int networktype) {
        switch (networktype) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static String getProvidersName(Context context) {
        String ProvidersName = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = null;
        try {
            IMSI = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        // A null IMSI or a thrown exception gives "unknown", while an IMSI that matches none of
        // the prefixes below gives null.
        if (IMSI == null) {
            return "unknown";
        }
        // Compares the leading digits of the IMSI with fixed prefixes; the first two prefixes
        // share one name.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }
        return ProvidersName;
    }


}
