/*
 * Wraps one Android SharedPreferences file behind a cached static instance and offers string
 * reads, string writes and a full clear of that file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefs {

    private static final String PREFS_NAME = "CytaVel";
    /**
     * Name of the file the cached instance was opened with; only the constructor writes it, so it
     * tracks the most recently built instance.
     */
    private static String prefsName;
    private SharedPreferences prefs;

    private static SharedPrefs instance;

    private SharedPrefs(Context context, String prefsName) {
        SharedPrefs.prefsName = prefsName;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context ctx) {
        return getInstance(ctx, PREFS_NAME);
    }

    /**
     * The name match ignores case, so asking for "a" after "A" returns the instance opened as "A".
     * An empty name never matches and builds a fresh instance on every call. Alternating between
     * two names rebuilds the instance each time.
     */
    public static SharedPrefs getInstance(Context ctx, String spName) {
        // The cached instance is reused only when the same preferences name is requested again.
        if (TextUtils.isEmpty(spName) || !spName.equalsIgnoreCase(prefsName)) {
            instance = new SharedPrefs(ctx, spName);
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        if (prefs != null) {
            return prefs.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public void clear() {
        if (prefs != null) {
            prefs.edit().clear().apply();
        }

    }

    /**
     * Returns this so puts can be chained. Each put opens its own editor, and apply() writes in
     * the background.
     */
    public SharedPrefs putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
        return this;
    }

}
