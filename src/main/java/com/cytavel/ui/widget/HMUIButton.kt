/*
 * Base button that removes the press state-list animator on Lollipop and later and passes every
 * click listener set on it through HMUINoDoubleOnClickListenerWrapper. Subclasses add styling by
 * overriding init, which each constructor calls after the platform button is built.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper

/**
 * 基类
 */
open class HMUIButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Called from the constructors, so an override runs before any of the overriding subclass's
     * own field initializers.
     */
    protected open fun init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(HMUINoDoubleOnClickListenerWrapper(l))
    }
}
