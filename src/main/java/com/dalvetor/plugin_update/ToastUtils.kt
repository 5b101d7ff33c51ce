/*
 * Shows long bottom toasts through one reused Toast, offset 64 dp converted to pixels.
 */
package com.dalvetor.plugin_update

import android.content.Context
import android.view.Gravity
import android.widget.Toast

private var toast: Toast? = null

fun dpToPx(context: Context, dp: Int): Int {
    val scale = context.resources.displayMetrics.density
    // Rounds to nearest: 64 dp at density 2.75 gives 176 + 0.5, truncated to 176.
    return (dp * scale + 0.5f).toInt()
}

fun Context.showBottomToast(msg: String) {
    if (toast == null) {
        toast = Toast.makeText(this, msg, Toast.LENGTH_LONG)
    } else {
        toast!!.setText(msg)
    }
    toast!!.setGravity(Gravity.BOTTOM, 0, dpToPx(this, 64))
    toast!!.show()
}
