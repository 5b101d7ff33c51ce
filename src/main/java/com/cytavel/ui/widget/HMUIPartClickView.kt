/*
 * Horizontal row of two text views created in code, where only the second is meant to take clicks.
 * Both use the same pixel text size from a dimension resource but separate color selectors.
 * setText fills both at once, and setLastTextOnClickListener wraps the listener in
 * HMUINoDoubleOnClickListenerWrapper before handing it to the second view. Any click listener set
 * directly on that text view, or the row, bypasses this wrapper.
 */
package com.cytavel.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.Colors
import app.res.ViewIds
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper

class HMUIPartClickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public vars; assigning a new TextView does not replace the one already added to the row.
     */
    var firstTextView: TextView
    var lastTextView: TextView

    init {
        orientation = HORIZONTAL
        firstTextView = TextView(context).also {
            addView(it)
            it.setTextColor(ContextCompat.getColorStateList(context, Colors.hmui_part_click_view_first_text_color))
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimensionPixelSize(ViewIds.hmui_size_14sp).toFloat())
        }
        lastTextView = TextView(context).also { lastTextView ->
            addView(lastTextView)
            lastTextView.setTextColor(ContextCompat.getColorStateList(context, Colors.hmui_part_click_view_last_text_color))
            // Making it clickable lets it take touches and pressed states even before a listener
            // is set.
            lastTextView.isClickable = true
            lastTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastTextView.resources.getDimensionPixelSize(ViewIds.hmui_size_14sp).toFloat())
        }
    }

    fun setLastTextOnClickListener(onClickListener: OnClickListener?) {
        // A null listener is still wrapped rather than cleared.
        lastTextView.setOnClickListener(HMUINoDoubleOnClickListenerWrapper(onClickListener))
    }

    fun setText(first: CharSequence, last: CharSequence) {
        firstTextView.text = first
        lastTextView.text = last
    }
}
