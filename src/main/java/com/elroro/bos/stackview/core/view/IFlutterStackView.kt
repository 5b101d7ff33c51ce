/*
 * Contract for a stack view: it exposes its Android View and takes lifecycle calls forwarded by
 * StackViewContainer.
 */
package com.elroro.bos.stackview.core.view

import android.view.View
import androidx.annotation.Keep

/**
 * flutter 堆栈页面视图
 */
@Keep
interface IFlutterStackView {
    fun asView(): View
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
