/*
 * Starts video recording for a router request by handing CameraHelper the file path from the
 * route's path parameter.
 */
package com.cytavel.patrol.flutter

import android.app.Activity
import android.content.Context
import app.common.CameraHelper
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import java.io.File

/**视频录制
 */

object MediaRecorderHandler :PageOpener{
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        val videoPath = url.params["path"].toString()
        // The context must be an Activity, or the cast throws.
        CameraHelper.openCamera(2, context as Activity, File(videoPath), 15)
        return true
    }

}
