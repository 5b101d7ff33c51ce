// Stand-in for Flutter's PathUtils: the app's files and cache directories.
package io.flutter.util;

import android.content.Context;

public final class PathUtils {

    public static String getFilesDir(Context applicationContext) {
        return applicationContext.getFilesDir().getPath();
    }

    public static String getCacheDirectory(Context applicationContext) {
        return applicationContext.getCacheDir().getPath();
    }
}
