/*
 * Opens the patrol trail detail screen for the guid and userId given in the route.
 */
package com.cytavel.patrol.flutter

import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patroldetail.PatrolDetailActivity

/**轨迹详情页面
 */
object TrailDetailHandler : PageOpener {
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        val guid = url.params["guid"].toString()
        val userId = url.params["userId"].toString()
        // An empty userId opens nothing yet still reports the route as handled.
        if (userId.isEmpty()) return true
        // The current user's own id is sent as an empty string; any other user's id is passed
        // through.
        PatrolDetailActivity.start(
            context,
            guid,
            if (CytavelApp.currentUser().userId == userId) "" else userId
        )
        return true
    }
}
