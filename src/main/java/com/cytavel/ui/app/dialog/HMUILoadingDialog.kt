/*
 * A Dialog whose theme defaults to Styles.HMUI_TipDialog; @JvmOverloads also gives Java callers a
 * context-only constructor.
 */
package com.cytavel.ui.app.dialog

import android.app.Dialog
import android.content.Context
import app.res.Styles

class HMUILoadingDialog @JvmOverloads constructor(context: Context, themeStyle: Int = Styles.HMUI_TipDialog) : Dialog(
    context, themeStyle
) {

    class Builder(context: Context)
}
