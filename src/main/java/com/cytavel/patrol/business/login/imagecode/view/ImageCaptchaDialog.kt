package com.cytavel.patrol.business.login.imagecode.view

import android.app.Dialog
import android.content.Context
import android.view.Window

/**
 * The dialog the login screens show their ImageCaptchaLoginView in (set as its content view).
 */
class ImageCaptchaDialog(context: Context) : Dialog(context) {

    init {
        // Must run before any content view is set; requesting a window feature afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
