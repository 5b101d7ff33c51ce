package hmui.res.values

import com.cytavel.patrol.R

/** Colour ids of the HMUI top bar. */
object Colors {
    @JvmField val hmui_config_color_333333: Int = R.color.hmui_config_color_333333
    @JvmField val hmui_config_color_white: Int = R.color.hmui_config_color_white
}
