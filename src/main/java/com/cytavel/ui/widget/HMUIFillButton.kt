/*
 * Button styled as filled: text centered, sized from a pixel dimension, with the fill text color
 * selector and fill background selector. Styling is applied in init, which HMUIButton's
 * constructors call, so every constructor ends with the same look and any later attribute values
 * are overridden here.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import app.res.Colors
import app.res.Drawables
import app.res.ViewIds

/**
 * 填充类
 */
class HMUIFillButton : HMUIButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Calls super first so the animator removal from HMUIButton still applies.
     */
    override fun init() {
        super.init()
        gravity = Gravity.CENTER
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(ViewIds.hmui_size_16sp).toFloat()
        )
        setTextColor(ContextCompat.getColorStateList(context, Colors.hmui_button_fill_text_selector))
        setBackgroundResource(Drawables.hmui_button_fill_bg_selector)
    }
}
