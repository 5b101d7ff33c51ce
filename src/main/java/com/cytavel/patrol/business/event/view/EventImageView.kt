/*
 * An ImageView subclass that adds no behaviour; its shorter constructors chain to the
 * three-argument one, passing null attributes and style 0.
 */
package com.cytavel.patrol.business.event.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class EventImageView : ImageView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defstyleAttr: Int) : super(context, attrs, defstyleAttr) {

    }

}
