// Stand-in for BannerViewPager's IndicatorSlideMode: NORMAL moves the indicator dot to the new page when it is selected.
package com.zhpan.bannerview.enums;

/**
 * Only NORMAL in this stub; the library's enum also has SMOOTH.
 */
public enum IndicatorSlideMode {
    NORMAL
}
