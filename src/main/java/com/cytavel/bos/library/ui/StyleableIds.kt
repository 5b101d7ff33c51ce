/*
 * Copies the FormEditView attribute array and its ten attribute indexes from R into @JvmField
 * statics. A view passes FormEditView to obtainStyledAttributes and reads each attribute from the
 * TypedArray at the matching index; an index has meaning only against that array.
 */
package com.cytavel.bos.library.ui

import com.cytavel.patrol.R

/** Attribute set of the form edit view. */
object StyleableIds {
    @JvmField val FormEditView: IntArray = R.styleable.FormEditView
    @JvmField val FormEditView_bottomTips: Int = R.styleable.FormEditView_bottomTips
    @JvmField val FormEditView_formType: Int = R.styleable.FormEditView_formType
    @JvmField val FormEditView_keyHot: Int = R.styleable.FormEditView_keyHot
    @JvmField val FormEditView_leftText: Int = R.styleable.FormEditView_leftText
    @JvmField val FormEditView_middleHint: Int = R.styleable.FormEditView_middleHint
    @JvmField val FormEditView_middleText: Int = R.styleable.FormEditView_middleText
    @JvmField val FormEditView_rightUnit: Int = R.styleable.FormEditView_rightUnit
    @JvmField val FormEditView_showLine: Int = R.styleable.FormEditView_showLine
    @JvmField val FormEditView_showTips: Int = R.styleable.FormEditView_showTips
    @JvmField val FormEditView_topTips: Int = R.styleable.FormEditView_topTips
}
