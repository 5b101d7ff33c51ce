package app.hotfix.patch.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkChecker {

    /**
     * True when the device has a connected network.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service and no active network both give false, never null.
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
