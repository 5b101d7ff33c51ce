/*
 * Shows a bell image and swings it by rotating the ImageView R.id.bell. One ValueAnimator drives
 * the rotation through its update listener. startRinging sets the pivot and restarts it,
 * stopRinging cancels it, and the end listener sets the bell upright again. Detaching cancels the
 * animator and drops its listeners.
 */
package com.cytavel.patrol.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cytavel.patrol.R

class Bell : FrameLayout {

    /**
     * Values are rotation degrees, so each pass swings from 10 to -10.
     */
    private val dingAnimator = ValueAnimator.ofFloat(10f, -10f)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.bell, this)
        dingAnimator.apply {
            duration = 100
            repeatMode = ValueAnimator.REVERSE
            // With REVERSE mode and 100 repeats the animator plays 101 passes of 100 ms, so a ring
            // lasts about 10.1 s unless it is cancelled.
            repeatCount = 100
            addListener(object : AnimatorListenerAdapter() {
                // Also runs after cancel, so stopping mid-swing leaves the bell level.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<ImageView>(R.id.bell).rotation = 0f
                }
            })
            addUpdateListener { animator ->
                findViewById<ImageView>(R.id.bell).rotation = animator.animatedValue as Float
            }
        }
    }

    fun startRinging() {
        // Swing around the top centre of the bell
        findViewById<ImageView>(R.id.bell).also { view ->
            findViewById<ImageView>(R.id.bell).let {
                // Uses the laid-out width, so before layout the width is 0 and the pivot sits at
                // the left edge.
                view.pivotX = it.width * 0.5f
            }
            view.pivotY = 0f
        }
        // Cancelling first resets the rotation and makes a repeated call start again from 10
        // degrees.
        if (dingAnimator.isRunning) dingAnimator.cancel()
        dingAnimator.start()
    }

    fun stopRinging() {
        dingAnimator.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dingAnimator.cancel()
        dingAnimator.removeAllUpdateListeners()
        dingAnimator.removeAllListeners()
    }
}
