/*
 * Converts between dp and px with the display density, adding 0.5 before truncating so positive
 * results round to the nearest pixel.
 */
package app.util

import android.content.Context

/**
 * Conversions between pixels and density-independent pixels.
 */
object DensityUtils {

    /**
     * A null context throws at the !!.
     */
    fun dp2px(context: Context?, dp: Float): Int {
        return (dp * context!!.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dp(context: Context, px: Float): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
