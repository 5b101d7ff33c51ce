/*
 * Plays a video by passing the route's videoPath parameter to PatrolVideoPlayActivity; the context
 * must be an Activity, and the route is always reported as handled.
 */
package com.cytavel.patrol.flutter

import android.app.Activity
import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.event.PatrolVideoPlayActivity

/**播放视频
 */
object VideoPlayHandler : PageOpener {
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        val videoPath = url.params["videoPath"].toString()
        PatrolVideoPlayActivity.start(context as Activity, videoPath)
        return true
    }

}
