package com.cytavel.patrol.flutter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.event.EventUploadActivity

/**事件上报
 */
object EventUploadHandler : PageOpener {
    /**
     * Opens the report screen for the patrol named by "trailId"; its result goes back under
     * requestCode, to the fragment tagged "openWithFragment" when the context holds it.
     */
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        // fragment is null when the context is not a FragmentActivity or no fragment has that tag.
        val fragment = (context as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(url.params["openWithFragment"]?.toString())
        EventUploadActivity.start(context, url.params["trailId"]?.toString(), requestCode, fragment)
        // Always reports the page as opened, even when "trailId" is missing and null is passed.
        return true
    }
}
