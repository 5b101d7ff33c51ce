package app.common.lib.util

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager

/** Screen size and dp/px/sp conversions for the dialogs. */
object DimenUtil {
    /**
     * Display.getSize can leave out system bars, so the result may be smaller than the physical
     * screen.
     */
    fun screenSize(context: Context): Point {
        val point = Point()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        return point
    }

    /**
     * Divides by scaledDensity, so the font scale counts: 30 px at 2.0 gives 15 sp.
     */
    fun pxToSp(context: Context, px: Int): Float = px / context.resources.displayMetrics.scaledDensity

    /** dp to px, truncated (as a pixel offset). */
    fun dpToPxOffset(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /** dp to px, rounded to the nearest pixel. */
    fun dpToPx(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()
}
