/*
 * Copies four HMUI colour resource ids from R into @JvmField statics, so Java callers read
 * Colors.name directly; the first two name button text selectors.
 */
package app.res

import com.cytavel.patrol.R

/** Colour ids of the HMUI kit. */
object Colors {
    @JvmField val hmui_button_fill_text_selector: Int = R.color.hmui_button_fill_text_selector
    @JvmField val hmui_button_stroke_text_selector: Int = R.color.hmui_button_stroke_text_selector
    @JvmField val hmui_part_click_view_first_text_color: Int = R.color.hmui_part_click_view_first_text_color
    @JvmField val hmui_part_click_view_last_text_color: Int = R.color.hmui_part_click_view_last_text_color
}
