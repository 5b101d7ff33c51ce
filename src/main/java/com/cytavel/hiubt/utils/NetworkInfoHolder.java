/*
 * Keeps two network strings in static fields for other code to read. register subscribes a
 * receiver to connectivity broadcasts and refreshes the values at once. Each later broadcast
 * refreshes them again through IpLookup. The getters return what the last successful lookup
 * stored, or null before any lookup succeeds.
 */
package com.cytavel.hiubt.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.ip.IpLookup;

public class NetworkInfoHolder {

    /**
     * Set from the getIp value of the fetchIpInfo response.
     */
    private static String operatorName;
    /**
     * Set from the fetchLocalIp result.
     */
    private static String networkName;

    public static String getNetworkName() {
        return networkName;
    }


    public static String getOperatorName() {
        return operatorName;
    }

    /**
     * 注册网络信息变更监听
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call adds another receiver and this class never unregisters one, so calling
        // register twice makes every broadcast refresh twice.
        context.registerReceiver(new ConnectivityReceiver(), intentFilter);
        refreshNetworkInfo(context);
    }

    @SuppressLint("CheckResult")
    private static void refreshNetworkInfo(Context context) {
        // When disconnected, both fields keep their previous values rather than being cleared.
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORKTYPE_DISCONNECT) {
            return;
        }
        // The two lookups are independent; an error in either is swallowed and leaves that field
        // unchanged.
        IpLookup.fetchLocalIp(context)
                .subscribe(ip -> networkName = ip
                        , e -> {
                        });

        IpLookup.fetchIpInfo()
                .subscribe(response -> operatorName = response.getIp()
                        , e -> {
                        });
    }


    /**
     * 网络发生变化时重新获取网络信息
     */
    private static class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                refreshNetworkInfo(context);
            }
        }
    }

}
