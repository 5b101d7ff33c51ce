/*
 * A FrameLayout that observes a lifecycle and passes resume, pause, stop and destroy on to the
 * stack view of every item in stackViews. Create and start do nothing. That list is kept apart
 * from the child views, so it is the list, not the layout, that decides who gets lifecycle calls.
 */
package com.elroro.bos.stackview.core.view

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class StackViewContainer(context: Context) : FrameLayout(context), DefaultLifecycleObserver {

    val stackViews: MutableList<StackViewItem> = mutableListOf()

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Items whose stack view is null are skipped by the safe call.
        stackViews.forEach { it.flutterStackView?.onDestroy() }
    }

    override fun onStop(owner: LifecycleOwner) {
        stackViews.forEach { it.flutterStackView?.onStop() }
    }

    override fun onPause(owner: LifecycleOwner) {
        stackViews.forEach { it.flutterStackView?.onPause() }
    }

    override fun onResume(owner: LifecycleOwner) {
        stackViews.forEach { it.flutterStackView?.onResume() }
    }

    /**
     * Removes the item from both the layout and the list; list removal matches by identity, since
     * StackViewItem does not override equals.
     */
    fun removeStackView(stackView: StackViewItem) {
        removeView(stackView)
        stackViews.remove(stackView)
    }
}
