/*
 * Reads the app's versionName from PackageManager and drops everything from the first underscore
 * on, returning null when the package info can't be read.
 */
package app.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersionUtil {
    public static String getAppVersionName(Context context) {
        String versionName = readVersionName(context);
        versionName = stripVersionSuffix(versionName);
        return versionName;
    }

    /**
     * E.g. 2.3.1_beta_7 splits to [2.3.1, beta, 7] and yields 2.3.1; a name without underscores
     * comes back unchanged, and null or empty passes through. A name made only of underscores
     * splits to an empty array, which the length check leaves as it is.
     */
    private static String stripVersionSuffix(String versionName) {
        if (!TextUtils.isEmpty(versionName)) {
            String[] parts = versionName.split("_");
            if (parts.length > 0) {
                versionName = parts[0];
            }
        }

        return versionName;
    }

    public static String readVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
