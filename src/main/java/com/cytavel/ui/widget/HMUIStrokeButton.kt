/*
 * Button styled as outlined: text centered, sized from a pixel dimension, with the stroke text
 * color selector and stroke background selector. It shares HMUIButton's init flow with the filled
 * button and differs only in the resources chosen.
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
 * 描边类
 */
class HMUIStrokeButton : HMUIButton {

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
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(ViewIds.hmui_size_16sp).toFloat()
        )
        setTextColor(ContextCompat.getColorStateList(context, Colors.hmui_button_stroke_text_selector))
        setBackgroundResource(Drawables.hmui_button_stroke_bg_selector)
    }
}
