package app.ui.res

import com.cytavel.patrol.R

/** Layout ids of the HMUI toasts. */
object Layouts {
    @JvmField val hmui_text_toast: Int = R.layout.hmui_text_toast
    @JvmField val hmui_image_toast: Int = R.layout.hmui_image_toast
}
