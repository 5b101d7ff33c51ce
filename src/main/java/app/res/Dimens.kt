/*
 * Copies seven HMUI dimension resource ids from R into @JvmField statics; the size each one yields
 * at runtime is whatever its dimen resource defines.
 */
package app.res

import com.cytavel.patrol.R

/** Dimension ids of the HMUI kit. */
object Dimens {
    @JvmField val hmui_size_10dp: Int = R.dimen.hmui_size_10dp
    @JvmField val hmui_size_15dp: Int = R.dimen.hmui_size_15dp
    @JvmField val hmui_size_17dp: Int = R.dimen.hmui_size_17dp
    @JvmField val hmui_size_18sp: Int = R.dimen.hmui_size_18sp
    @JvmField val hmui_size_20dp: Int = R.dimen.hmui_size_20dp
    @JvmField val hmui_size_24dp: Int = R.dimen.hmui_size_24dp
    @JvmField val hmui_size_41dp: Int = R.dimen.hmui_size_41dp
}
