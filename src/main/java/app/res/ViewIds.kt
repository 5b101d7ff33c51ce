package app.res

import com.cytavel.patrol.R

/** Dimension ids the HMUI buttons and dialogs read. */
object ViewIds {
    /**
     * getDimension on an sp resource applies the font scale as well as density.
     */
    @JvmField val hmui_size_14sp: Int = R.dimen.hmui_size_14sp
    @JvmField val hmui_size_16sp: Int = R.dimen.hmui_size_16sp
    @JvmField val hmui_size_38dp: Int = R.dimen.hmui_size_38dp
}
