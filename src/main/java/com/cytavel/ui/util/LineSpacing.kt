/*
 * Sets line spacing as a multiple with no extra pixels, 1.2 by default.
 */
package com.cytavel.ui.util

import android.widget.TextView

fun TextView.setLineSpacing(multiplier: Float = 1.2f) {
    setLineSpacing(0f, multiplier)
}
