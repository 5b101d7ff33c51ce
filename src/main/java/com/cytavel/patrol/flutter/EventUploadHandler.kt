package com.cytavel.patrol.flutter

import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.event.EventUploadActivity

/**事件上报
 */
object EventUploadHandler : PageOpener {
    /**
     * Opens the report screen for the patrol named by "trailId"; its result goes back under
     * requestCode.
     */
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        EventUploadActivity.start(context, url.params["trailId"]?.toString(), requestCode)
        return true
    }
}
