/*
 * Copies the LockBikeProgress and TargetCenterView attribute arrays, plus three LockBikeProgress
 * attribute indexes, from R into @JvmField statics that Java reads directly.
 */
package app.core.res

import com.cytavel.patrol.R

/** Attribute set of the lock progress view. */
object ViewIds {
    @JvmField val LockBikeProgress: IntArray = R.styleable.LockBikeProgress
    @JvmField val LockBikeProgress_color: Int = R.styleable.LockBikeProgress_color
    @JvmField val LockBikeProgress_stroke_width: Int = R.styleable.LockBikeProgress_stroke_width
    @JvmField val LockBikeProgress_radius: Int = R.styleable.LockBikeProgress_radius
    @JvmField val TargetCenterView: IntArray = R.styleable.TargetCenterView
}
