/*
 * Builds a stack view for an id and arguments; StackViewItem finds the factory by view type.
 */
package com.elroro.bos.stackview.core.view

import android.content.Context
import androidx.annotation.Keep

/**
 * flutter 堆栈视图构建工厂
 */
@Keep
interface IStackViewFactory {
    fun create(context: Context, viewId: Int, args: Map<String, Any>): IFlutterStackView
}
