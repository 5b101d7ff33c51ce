/*
 * Grid layout manager that sizes its RecyclerView to the whole content rather than the visible
 * area, by measuring every item itself in onMeasure. onMeasure walks all positions and has
 * measureChild fill the shared measuredSize buffer. It then sums one item per row when vertical,
 * or per column when horizontal, and takes the other dimension from the first item. An EXACTLY
 * spec from the parent replaces the summed size.
 */
package com.cytavel.patrol.business.event.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * Scratch buffer written by measureChild and reused for each item: index 0 is the width and
     * index 1 the height, both including margins.
     */
    private val measuredSize = IntArray(2)
    private val recyclerState = RecyclerView.State()

    // Measures the child at position and stores its size including margins in measured
    private fun measureChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int, heightSpec: Int, measured: IntArray) {
        // Positions at or past itemCount leave measured unchanged.
        if (position >= itemCount) return
        val view: View
        try {
            view = recycler.getViewForPosition(position) ?: return
            val params = view.layoutParams as RecyclerView.LayoutParams
            val childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                paddingLeft + paddingRight,
                params.width
            )

            val childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                paddingTop + paddingBottom,
                params.height
            )

            view.measure(childWidthSpec, childHeightSpec)
            measured[0] = view.measuredWidth + params.leftMargin + params.rightMargin
            measured[1] = view.measuredHeight + params.bottomMargin + params.topMargin
            // Hands the view back to the recycler so later layout passes can reuse it.
            recycler.recycleView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        var width = 0
        var height = 0
        val count = itemCount
        val span = spanCount

        for (i in 0 until count) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredSize)
            when (orientation) {
                RecyclerView.VERTICAL -> {
                    // Only the first item of each row adds height: with span 3 and 7 items, items
                    // 0, 3 and 6 count, giving three rows.
                    if (i % span == 0) {
                        height += measuredSize[1]
                    }
                    if (i == 0) {
                        width = measuredSize[0]
                    }
                }
                RecyclerView.HORIZONTAL -> {
                    if (i % span == 0) {
                        width += measuredSize[0]
                    }
                    if (i == 0) {
                        height = measuredSize[1]
                    }
                }
            }
        }
        // For AT_MOST and UNSPECIFIED the summed content size is used as it is, even if it exceeds
        // the parent's limit.
        width = if (widthMode == View.MeasureSpec.EXACTLY) widthSize else width
        height = if (heightMode == View.MeasureSpec.EXACTLY) heightSize else height

        setMeasuredDimension(width, height)
    }
}
