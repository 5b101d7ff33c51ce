/*
 * Opens the QR code scan screen for a router request and ignores the URL contents; the companion
 * keeps the one shared instance and the scan route name from FlutterRouterConfig.
 */
package com.cytavel.patrol.flutter

import android.app.Activity
import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.patrol.business.scancode.ScanCodeActivity
import com.cytavel.patrol.ubt.HiUbtEvent

/**Description : 打开二维码扫描界面
 */
class ScanQRHandler private constructor(): PageOpener {

    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        // Passes the fixed 888, not the caller's requestCode, and needs an Activity context.
        ScanCodeActivity.start(
            context as Activity,
            888,
            HiUbtEvent.PATROL_PV_FIND_BIKE_MAP_INPUT_CODE_LOCATION
        )
        return true
    }

    companion object {
        /**
         * The constructor is private, so this is the only instance.
         */
        val INSTANCE = ScanQRHandler()
        val SCAN_QR_CODE = FlutterRouterConfig.scan_code_page
    }
}
