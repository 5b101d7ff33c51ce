/*
 * An item that, on construction, gets the factory registered for its view type, creates its stack
 * view from viewId and params, and keeps that view's Android View. applyLayoutParams places and
 * sizes the view from a Rect. removeFromContainer asks the owning container to drop the item.
 */
package com.elroro.bos.stackview.core.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout

class StackViewItem(
        context: Context,
        private val viewType: String,
        val viewId: Int,
        private val params: Map<String, Any>,
        private val stackViewContainer: StackViewContainer) : LinearLayout(context) {

    /**
     * Reading bounds before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var bounds: Rect    // 布局坐标

    // flutter堆栈视图
    var flutterStackView: IFlutterStackView? = null

    // flutter视图
    lateinit var flutterView: View

    init {
        // With no factory registered for viewType, !! throws, so registration must come before any
        // item is built.
        flutterStackView = StackViewRegistry.getStackViewFactory(viewType)!!.create(context, viewId, params)
        flutterView = flutterStackView!!.asView()
    }

    /**
     * 设置布局属性
     */
    fun applyLayoutParams(rect: Rect): LayoutParams {
        val layoutParams: LayoutParams
        if (flutterView.layoutParams == null) {
            layoutParams = generateDefaultLayoutParams() as LayoutParams
        } else {
            // Existing params must be LinearLayout params, or the cast throws ClassCastException.
            layoutParams = flutterView.layoutParams as LayoutParams
        }

        // Position goes through x/y, not margins: Rect(10, 20, 110, 220) gives x=10, y=20, width
        // 100, height 200.
        flutterView.x = rect.left.toFloat()
        flutterView.y = rect.top.toFloat()

        layoutParams.width = rect.width()
        layoutParams.height = rect.height()

        // If the view already had params, this is the same object changed in place; otherwise it
        // is new and not yet attached to the view.
        return layoutParams
    }

    /**
     * 移除堆栈视图
     */
    fun removeFromContainer() {
        stackViewContainer.removeStackView(this)
    }
}
