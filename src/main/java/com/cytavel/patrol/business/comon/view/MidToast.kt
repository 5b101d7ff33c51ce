package com.cytavel.patrol.business.comon.view

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/** A toast shown in the middle of the screen; null without a context. */
object MidToast {
    @JvmStatic
    fun makeText(context: Context?, text: CharSequence, duration: Int): Toast? {
        // A toast needs a context, so none is built without one.
        if (context == null) return null
        // The caller still has to call show().
        return Toast.makeText(context, text, duration).apply { setGravity(Gravity.CENTER, 0, 0) }
    }
}
