/*
 * Opens the patrol task screen with a TaskPatrolModel parsed from the route URL; unlike the detail
 * handler it casts the context to Activity, so another context type throws.
 */
package com.cytavel.patrol.flutter

import android.app.Activity
import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.patrol.TaskPatrolActivity
import com.cytavel.patrol.business.patrol.TaskPatrolModel

//任务巡检页跳转
object TaskPatrolHandler : PageOpener {
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
            TaskPatrolActivity.start(context as Activity, TaskPatrolModel.CREATOR.fromUrl(url) )
            return true

    }
}
