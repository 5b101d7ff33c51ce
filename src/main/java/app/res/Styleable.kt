/*
 * Copies the HMUITabLayout and HMUITopBar attribute arrays and their attribute indexes from R into
 * @JvmField statics. A view passes an array to obtainStyledAttributes and reads each attribute
 * from the returned TypedArray at the matching index field. An index only has meaning inside its
 * own styleable's array.
 */
package app.res

import com.cytavel.patrol.R

/** Attribute sets of the HMUI tab layout and top bar. */
object Styleable {
    /**
     * Array for the tab layout; the five HMUITabLayout_ indexes below point into it.
     */
    @JvmField val HMUITabLayout: IntArray = R.styleable.HMUITabLayout
    @JvmField val HMUITabLayout_hm_indicatorColor: Int = R.styleable.HMUITabLayout_hm_indicatorColor
    @JvmField val HMUITabLayout_hm_indicatorHeight: Int = R.styleable.HMUITabLayout_hm_indicatorHeight
    @JvmField val HMUITabLayout_hm_indicatorWidth: Int = R.styleable.HMUITabLayout_hm_indicatorWidth
    @JvmField val HMUITabLayout_hm_scrollable_tab_min_width: Int = R.styleable.HMUITabLayout_hm_scrollable_tab_min_width
    @JvmField val HMUITabLayout_hm_show_indicator: Int = R.styleable.HMUITabLayout_hm_show_indicator
    /**
     * Array for the top bar; the eight HMUITopBar_ indexes below point into it, not into
     * HMUITabLayout.
     */
    @JvmField val HMUITopBar: IntArray = R.styleable.HMUITopBar
    @JvmField val HMUITopBar_hmui_bottomSplit: Int = R.styleable.HMUITopBar_hmui_bottomSplit
    @JvmField val HMUITopBar_hmui_layoutStyle: Int = R.styleable.HMUITopBar_hmui_layoutStyle
    @JvmField val HMUITopBar_hmui_rightImage: Int = R.styleable.HMUITopBar_hmui_rightImage
    @JvmField val HMUITopBar_hmui_rightOtherImage: Int = R.styleable.HMUITopBar_hmui_rightOtherImage
    @JvmField val HMUITopBar_hmui_rightText: Int = R.styleable.HMUITopBar_hmui_rightText
    @JvmField val HMUITopBar_hmui_themeStyle: Int = R.styleable.HMUITopBar_hmui_themeStyle
    @JvmField val HMUITopBar_hmui_topBarBackground: Int = R.styleable.HMUITopBar_hmui_topBarBackground
    @JvmField val HMUITopBar_hmui_topBarTitle: Int = R.styleable.HMUITopBar_hmui_topBarTitle
}
