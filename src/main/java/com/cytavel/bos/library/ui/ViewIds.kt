/*
 * Copies ten view ids from R into @JvmField statics, so Java code can pass ViewIds.name to
 * findViewById. These are ordinary R ids, valid in any layout that declares them.
 */
package com.cytavel.bos.library.ui

import com.cytavel.patrol.R

/** View ids of the form edit view. */
object ViewIds {
    @JvmField val et_input: Int = R.id.et_input
    @JvmField val iv_enter: Int = R.id.iv_enter
    @JvmField val line: Int = R.id.line
    @JvmField val line_top: Int = R.id.line_top
    @JvmField val tv_bottom_tips: Int = R.id.tv_bottom_tips
    @JvmField val tv_hot: Int = R.id.tv_hot
    @JvmField val tv_input: Int = R.id.tv_input
    @JvmField val tv_left: Int = R.id.tv_left
    @JvmField val tv_top_tips: Int = R.id.tv_top_tips
    @JvmField val tv_unit: Int = R.id.tv_unit
}
