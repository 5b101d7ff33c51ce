package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The installed app's own package information. */
public final class AppInfo {

    private AppInfo() {
    }

    /** The versionName of this app's package, or null if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; versionName needs none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The install channel the manifest names in its application meta-data "channel", or null if none. */
    public static String channelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data at all the Bundle is null, so that case returns null before
            // getString. A purely numeric value is stored as a number, and getString then gives
            // null.
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The channel the app was installed from (see channelId). */
    public static String getUtmSource(Context context) {
        // Same value as getSourceId; both read channelId.
        return channelId(context);
    }

    /** The source the client reports at init: its install channel (see channelId). */
    public static String getSourceId(Context context) {
        return channelId(context);
    }
}
