/*
 * Reports app launch timing held in six static timestamp fields that other code must set.
 * printCostLog() passes five of them to HuskyAPM as a LaunchInfo, then logs the phase durations
 * unless the app environment is "pro". Each log line gives the time since the previous phase and
 * the total since Application_Create. The fields therefore need one shared clock and must be set
 * in phase order.
 */
package com.cytavel.patrol.ubt;

import env.log.LoggerRegistry;

import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.apm.matrix.bean.LaunchInfo;
import com.cytavel.patrol.application.CytavelApp;

public class UpRecordU {

    static final String TAG = "UpRecordU real main";

    /**
     * All six default to 0, and an unset field distorts its differences: Splash_End left at 0 with
     * Splash_Create at 1000 logs a Splash_End cost of -1000.
     */
    public static long Application_Create, Application_End, Splash_Create, Splash_End, Main_Create, Main_End;

    public static void printCostLog(){
        // Saving runs before the environment check, so the launch info is recorded even when
        // logging is skipped.
        saveLaunchInfo();
        printCostLog(false);
    }


    public static void printCostLog(boolean force){
        // force set to true logs in every environment; otherwise "pro" suppresses all five lines.
        if(!force && "pro".equals(CytavelApp.Companion.getInstance().getEnv()) ){
            return ;
        }

        // Example: Application_Create 1000 and Application_End 1250 log a cost of 250 and a total
        // of 250, since the first phase's cost and total are always equal.
        LoggerRegistry.info(TAG,"Application_End cost:" + (Application_End - Application_Create) + "，total cost = " + (Application_End - Application_Create));
        LoggerRegistry.info(TAG,"Splash_Create cost:" + (Splash_Create - Application_End) + "，total cost = " + (Splash_Create - Application_Create));
        LoggerRegistry.info(TAG,"Splash_End cost:" + (Splash_End - Splash_Create) + "，total cost = " + (Splash_End - Application_Create));
        LoggerRegistry.info(TAG,"Main_Create cost:" + (Main_Create - Splash_End) + "，total cost = " + (Main_Create - Application_Create));
        LoggerRegistry.info(TAG,"Main_End cost:" + (Main_End - Main_Create) + "，total cost = " + (Main_End - Application_Create));
    }


    private static void saveLaunchInfo() {
        LaunchInfo launchInfo = new LaunchInfo();
        launchInfo.applicationBeginMillis = UpRecordU.Application_Create;
        launchInfo.applicationEndMillis = UpRecordU.Application_End;
        launchInfo.firstActivityCreateMillis = UpRecordU.Splash_Create;
        launchInfo.firstActivityEndMillis = UpRecordU.Splash_End;
        // Main_Create is not copied into LaunchInfo; launchEndMillis takes Main_End.
        launchInfo.launchEndMillis = UpRecordU.Main_End;
        HuskyAPM.saveLaunchInfo(launchInfo);
    }

}
