package com.cytavel.bos.library.ui

import com.cytavel.patrol.R

/** Layout ids of the form edit view. */
object LayoutIds {
    @JvmField val bos_ui_form_edit_view: Int = R.layout.bos_ui_form_edit_view
}
