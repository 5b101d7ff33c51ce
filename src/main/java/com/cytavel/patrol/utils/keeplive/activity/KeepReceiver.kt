/*
 * Turns screen broadcasts into calls on the shared KeepAliveManager: screen off starts the
 * keep-alive activity, screen on finishes it.
 */
package com.cytavel.patrol.utils.keeplive.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 保活 Activity 的广播接收者
 */
class KeepReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action falls through and is ignored.
        when (intent.action) {
            // 亮屏，结束保活 Activity
            Intent.ACTION_SCREEN_ON -> {
                KeepAliveManager.instance.finishActivity()
            }
            // 锁屏，开启保活 Activity
            Intent.ACTION_SCREEN_OFF -> {
                KeepAliveManager.instance.startKeepActivity(context)
            }
        }
    }
}
