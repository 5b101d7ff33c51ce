/*
 * Runs a lambda on the main looper's thread after the given delay in milliseconds.
 */
package app.common

import android.os.Handler
import android.os.Looper

object MainThreadPoster {

    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delayMillis: Long, run: () -> Unit) {
        //将run包装为Runnable
        handler.postDelayed({ run.invoke() }, delayMillis)
    }
}
