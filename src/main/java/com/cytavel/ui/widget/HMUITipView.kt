/*
 * LinearLayout holding icon-type constants, with no behavior of its own.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class HMUITipView : LinearLayout {

    companion object {
        /**
         * Only this constant is const; the other two are plain vals read through the companion.
         */
        const val ICON_TYPE_NOTHING = 0
        val ICON_TYPE_SUCCESS = 0x01
        val ICON_TYPE_INFO = 0x02
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
