/*
 * Opens a routed page as an Android activity. Whether the URL's params contain the
 * "_flutter_transparent_" key decides which host activity is used and how the URL is packed into
 * the intent. The intent is started for a result when the caller is an Activity, and as a plain
 * start otherwise.
 */
package com.cytavel.flutter.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.elroro.bos.stackview.core.StackFlutterActivity
import com.cytavel.flutter.router.app.FlutterDefaultHostActivity
import com.cytavel.flutter.router.extension.PageOpener

object ActivityPageHandler : PageOpener {
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        val intent: Intent
        // Only the presence of the key counts, not its value; the transparent branch sends host
        // and params as separate extras.
        when (url.params.containsKey("_flutter_transparent_")) {
            true -> { //参数中带有 "_flutter_transparent_" 时，使用 StackFlutterActivity 打开
                intent = Intent(context, StackFlutterActivity::class.java).apply {
                    putExtra("url", url.host)
                    putExtra("params", url.params)
                }
            }

            false -> {
                // The whole Parcelable URL travels as one extra, so the receiver gets host and
                // params together.
                intent = Intent(context, FlutterDefaultHostActivity::class.java).apply {
                    putExtra("flutter_key_url", url)
                }
            }
        }

        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and here
            // it is added only when the context is an Application.
            if (context is Application)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        // The result is true on both branches, so it does not report whether the activity actually
        // started.
        return true
    }
}
