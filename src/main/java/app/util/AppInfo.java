package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's own package information. */
public final class AppInfo {

    private AppInfo() {
    }

    /** The versionName of this app's package, or null if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
