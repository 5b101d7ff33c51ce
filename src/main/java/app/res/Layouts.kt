package app.res

import com.cytavel.patrol.R

/** Layout ids of the HMUI dialogs. */
object Layouts {
    /**
     * An id to inflate, not a view; pass it to LayoutInflater or setContentView.
     */
    @JvmField val hmui_alert_dialog_layout: Int = R.layout.hmui_alert_dialog_layout
}
