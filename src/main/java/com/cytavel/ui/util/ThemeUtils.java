package com.cytavel.ui.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

    /**
     * Resolves a dimension value that is stored within a theme attribute. If the dimension value
     * is already in pixels then it is left as-is, otherwise it is converted to pixel units by
     * reading the resources DisplayMetrics.
     *
     * @param themeId The theme attribute id.
     * @return Dimension value in pixels.
     */
    public static int resolveDimensionPixelSize(Context context, int themeId) {
        TypedValue tv = new TypedValue();
        // Passing true follows attribute references through to the final value; an unresolved
        // attribute leaves tv at its defaults.
        context.getTheme().resolveAttribute(themeId, tv, true);
        // tv.data is read as a packed complex dimension, so the attribute must hold a dimension
        // type.
        return TypedValue.complexToDimensionPixelSize(tv.data, DisplayUtils.getDisplayMetrics(context));
    }

    /**
     * Resolves a float value that is stored within a theme attribute.
     *
     * @param themeId The theme attribute id.
     * @return Float value
     */
    public static float resolveFloat(Context context, int themeId) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(themeId, tv, true);
        // Only meaningful when the resolved attribute is a float type.
        return tv.getFloat();
    }

}
