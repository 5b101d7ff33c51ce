package app.res

import com.cytavel.patrol.R

/** Style ids of the HMUI dialogs. */
object Styles {
    /**
     * A style id, usable where a dialog constructor takes a theme resource.
     */
    @JvmField val HMUI_TipDialog: Int = R.style.HMUI_TipDialog
}
