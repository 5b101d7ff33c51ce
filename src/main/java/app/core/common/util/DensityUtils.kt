package app.core.common.util

import android.content.Context

/**
 * Conversions from density-independent pixels to pixels.
 */
object DensityUtils {

    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 rounds to nearest for positive dp: 3 dp at density 1.5 gives 5.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
