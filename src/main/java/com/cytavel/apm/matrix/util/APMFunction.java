/*
 * Static helpers for device, app and process facts: identifiers persisted in SharedPreferences,
 * app version and label, network kind, lenient JSON reads with sentinel defaults, timestamp
 * formatting, process-name detection and a reflective field dump. The process name is cached in a
 * static field after the first successful lookup. As a result, isMainProcess reads ActivityManager
 * or /proc only until a name has been found.
 */
package com.cytavel.apm.matrix.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.matrix.util.MatrixLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class APMFunction {

    static final String TAG = "APMFunction";
    private static final String PREFERENCE_NAME = "CytaVel";
    private static final String APM_PREFERENCES_NAME = "CytaVel.apm";

    private APMFunction() {}

    /**
     * get string from apm spf data, storing a random UUID when absent
     */
    public static String getAPMSsidString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APM_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            //get string from spf
            String value = preferences.getString(key, null);
            // An empty stored string is treated like a missing one and replaced. Because commit
            // writes before returning, the same UUID comes back on every later call for that key.
            if (TextUtils.isEmpty(value)) {
                value = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                //write the data
                editor.commit();
            }
            return value;
        }
        return null;
    }

    /**
     * get string from spf
     */
    public static String getSPString(Context context, String key) {
        // Reads a different preferences file from getAPMSsidString and never writes to it; a
        // missing key gives null.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(key, null);
        }
        return null;
    }

    /**
     * get app versionName
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Concatenating with an empty string turns a null versionName into the text "null";
        // "unknown" is returned only when the package lookup fails.
        return info != null ? info.versionName + "" : "unknown";
    }


    /**
     * 是否出现bug
     */
    public static boolean isBug() {
        // True whenever MatrixLog.getImpl() returns non-null.
        if (MatrixLog.getImpl() != null) {
            return true;
        }
        return false;
    }


    /**
     * get wifi
     */
    public static boolean isWifi(Context context) {
        return NetworkUtil.getNetWorkType(context) == NetworkUtil.NETWORKTYPE_WIFI;
    }

    /**
     * get app labelRes
     */
    public static String getApplicationName(Context context) {
        // labelRes is 0 when the manifest label is a literal string rather than a resource, and
        // getString cannot resolve 0, so this expects a resource label.
        int labelId = context.getApplicationInfo().labelRes;
        return context.getString(labelId);
    }

    /**
     * 根据json得到int,无可能返回-1
     */
    public static int getIntegerFromJSON(JSONObject json, String key) {
        // A null object, an absent key or a value that cannot be coerced all return -1, which
        // cannot be told apart from a stored -1. org.json coerces numeric strings, so {"n":"7"}
        // gives 7 while {"n":"x"} gives -1.
        try {
            if (null != json && json.has(key)) {
                return json.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same contract as the int reader, with a long result. getDate(JSONObject) relies on its -1
     * default.
     */
    public static long getLongFromJSON(JSONObject json, String key) {
        try {
            if (null != json && json.has(key)) {
                return json.getLong(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static double getDoubleFromJSON(JSONObject json, String key) {
        try {
            if (null != json && json.has(key)) {
                return json.getDouble(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1.0;
    }

    /**
     * Non-string values come back in their string form; the fallback is the empty string, not
     * null.
     */
    public static String getStringFromJSON(JSONObject json, String key) {
        try {
            if (null != json && json.has(key)) {
                return json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean getBooleanFromJSON(JSONObject json, String key) {
        try {
            if (null != json && json.has(key)) {
                return json.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getDate(Long time) {
        if (null != time) {
            // A formatter is built on each call because SimpleDateFormat is not thread-safe. It
            // uses the default time zone, so 0 formats as "1970-01-01 00:00:00.000" only where
            // that zone is UTC.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            return sdf.format(new Date(time));
        }
        return null;
    }

    public static String getDate(JSONObject json) {
        if (null != json) {
            // A missing or unreadable "time" becomes -1, which formats as one millisecond before
            // the epoch rather than null. Null comes back only for a null object.
            return getDate(getLongFromJSON(json, "time"));
        }
        return null;
    }


    //当前进程名
    private static String sCurProcessName = null;

    //是否是主进程
    public static boolean isMainProcess(Context context) {

        String processName = getCurProcessName(context);
        // Process names containing ':' are rejected, so "app.pkg:push" gives false. Otherwise the
        // name must equal the package name exactly.
        if (null != processName && processName.contains(":")) {
            return false;
        }

        return null != processName && processName.equals(context.getPackageName());
    }

    //获取运行进程名称
    private static String getCurProcessName(Context context) {
        // Null and empty both count as uncached, so a lookup that produced nothing is tried again
        // on the next call.
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Any exception here, including one from a null process list, is swallowed and the
            // /proc fallback is used instead.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    sCurProcessName = appProcess.processName;
                    return sCurProcessName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sCurProcessName = getCurProcessNameFromProc();
        return sCurProcessName;
    }


    private static String getCurProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline holds NUL-separated arguments, so reading stops at the first NUL (read
            // returns 0) or at end of file (-1), leaving just the first argument. ISO-8859-1 maps
            // each byte to one char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable throwable) {
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception exception) {
            }
        }
        // Reached only after an exception, so callers see null when /proc cannot be read.
        return null;
    }

    public static int getDeviceWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    public static int getDeviceHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getHeight();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Returns whatever the platform reports, which may be null; a thrown exception, such
            // as one for a missing permission, yields the empty string.
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return "";
    }


    public static Map<String, String> obj2Map(Object obj) {
        Map<String, String> map = new HashMap<String, String>();
        Class<?> cls = obj.getClass();
        // Only fields declared on the runtime class itself, static ones included, are read.
        // Inherited fields are skipped, and obj must be non-null.
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            Object o;
            try {
                boolean accessFlag = fields[i].isAccessible();
                fields[i].setAccessible(true);
                // 获取原来的访问控制权限
                // 修改访问控制权限
                o = fields[i].get(obj);
                // 获取在对象obj中属性fields[i]对应的对象中的变量
                if (o != null) {
                    // Fields holding null are left out of the map rather than stored as "null".
                    map.put(varName, o.toString());
                }
                fields[i].setAccessible(accessFlag);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

}
