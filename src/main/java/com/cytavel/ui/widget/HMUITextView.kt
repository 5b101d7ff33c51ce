/*
 * AppCompatTextView subclass with no added behavior; the shorter constructors chain into the
 * three-argument one.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class HMUITextView : AppCompatTextView {

    constructor(context: Context) : this(
            context,
            null
    )

    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : this(
            context,
            attrs,
            0
    )

    /**
     * Both shorter constructors arrive here with defStyleAttr 0, so no theme default text view
     * style is applied.
     */
    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(
            context,
            attrs,
            defStyleAttr
    )
}
