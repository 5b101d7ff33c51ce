/*
 * Converts dp values to pixels using either the system display density, read once at class load,
 * or a given context's resources.
 */
package com.cytavel.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 then truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, so 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context ctx, int dp) {
        return (int) (dp * getDensity(ctx) + 0.5);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
