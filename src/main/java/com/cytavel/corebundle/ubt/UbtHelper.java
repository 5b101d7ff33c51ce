/*
 * Static entry points for the UBT event library. init hands the app context to the no-cipher
 * manager, event recorder and post scheduler, and also gives the scheduler the press key. start
 * starts the scheduler. resetUbtConfig puts user and city details into the recorder's global
 * config.
 */
package com.cytavel.corebundle.ubt;

import android.content.Context;

import com.talrelia.ckubt.UBTEventRecorder;
import com.talrelia.ckubt.UBTGlobalInfoConfig;
import com.talrelia.ckubt.UBTNoCipherManager;
import com.talrelia.ckubt.UBTPostScheduler;

public class UbtHelper {
    public static void init(Context app,boolean enableUbtLog,String ubtPressKey) {
        UBTNoCipherManager.getInstance().init(app);
        UBTEventRecorder.getInstance().init(app, enableUbtLog);
        UBTPostScheduler.getInstance().init(ubtPressKey, app);
    }


    public static void start() {
        UBTPostScheduler.getInstance().start();
    }


    /**
     * Builds a new config on each call rather than editing the old one. registerCodeCopy is stored
     * under the "source" key, and the phone and city values go under their own user keys.
     */
    public static void resetUbtConfig(String guid, String registerCodeCopy, String phone, String cityName,
                                      String cityCode, String adcode) {
        UBTGlobalInfoConfig ubtGlobalInfoConfig = new UBTGlobalInfoConfig()
                .setUserGuid(guid)
                .setGlobalConfig("source", registerCodeCopy)
                .setGlobalConfig("userPhone", phone)
                .setGlobalConfig("userCityCode", cityCode)
                .setGlobalConfig("userCityName", cityName)
                .setGlobalConfig("userAdCode", adcode);

        UBTEventRecorder.getInstance().config(ubtGlobalInfoConfig);
    }
}
