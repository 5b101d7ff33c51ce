/*
 * Opens the patrol task detail screen with a TaskPatrolModel rebuilt from the route URL by
 * CREATOR.fromUrl, and always reports the request as handled.
 */
package com.cytavel.patrol.flutter

import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.patrol.TaskPatrolModel
import com.cytavel.patrol.business.patroldetail.TaskPatrolDetailActivity

object TaskPatrolDetailHandler : PageOpener {
    /**
     * The context is passed on without a cast.
     */
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
            TaskPatrolDetailActivity.start(context, TaskPatrolModel.CREATOR.fromUrl(url))
            return true

    }
}
