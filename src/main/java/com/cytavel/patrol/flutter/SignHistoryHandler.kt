package com.cytavel.patrol.flutter

import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.sign.SignListActivity

/**打卡记录
 */
object SignHistoryHandler : PageOpener {
    /**
     * Opens the sign records of "userId", or of the logged-in user when the page is opened without
     * one.
     */
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        // A missing "userId" passes null. toString accepts values that are not strings.
        SignListActivity.start(context, url.params["userId"]?.toString())
        // Always true: the page counts as opened.
        return true
    }
}
