package hmui.res.values

import com.cytavel.patrol.R

/** Layout ids of the HMUI top bar. */
object LayoutIds {
    @JvmField val hmui_top_bar: Int = R.layout.hmui_top_bar
}
