package com.cytavel.bos.library.ui

import com.cytavel.patrol.R

/** Drawable ids of the form edit view. */
object DrawableIds {
    /**
     * Renaming the drawable breaks this reference at compile time.
     */
    @JvmField val bos_ui_what_tip: Int = R.drawable.bos_ui_what_tip
}
