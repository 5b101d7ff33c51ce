/*
 * Keeps one-time and once-per-day flags in the "sp_hiubt" shared preferences. Each method reads
 * its flag, writes the new value with apply, and returns true only when the value changed.
 * markActivated returns true only until the flag is stored. isNewDay compares the local date as
 * yyyy-MM-dd, so the first call on each new day returns true.
 */
package com.cytavel.hiubt.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppActivation {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static boolean markActivated(Context context) {
        final String SP_KEY_ACTIVATION = "app_activated";
        SharedPreferences sp = context.getSharedPreferences("sp_hiubt", Context.MODE_PRIVATE);
        if (!sp.getBoolean(SP_KEY_ACTIVATION, false)) {
            sp.edit().putBoolean(SP_KEY_ACTIVATION, true).apply();
            return true;
        }
        return false;
    }


    public static boolean isNewDay(Context context) {
        final String SP_KEY_ACTIVATION = "today_start";
        SharedPreferences sp = context.getSharedPreferences("sp_hiubt", Context.MODE_PRIVATE);
        String savedDate = sp.getString(SP_KEY_ACTIVATION, null);
        String date = dateFormat.format(new Date());
        if (!date.equals(savedDate)) {
            sp.edit().putString(SP_KEY_ACTIVATION, date).apply();
            return true;
        }
        return false;
    }
}
