package com.cytavel.patrol.web.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/**
 * Opens the system camera for a web page's file chooser; the photo is written to [output], and the
 * answer comes back to the activity's onActivityResult under [requestCode].
 */
object CameraLauncher {

    fun launch(activity: Activity, output: Uri?, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (output != null) {
            // Without an output uri, the camera app returns at most a small thumbnail in the
            // result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output)
            // The grant lets the camera app write to a content uri it could not otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Throws ActivityNotFoundException when no app handles the capture intent.
        activity.startActivityForResult(intent, requestCode)
    }
}
