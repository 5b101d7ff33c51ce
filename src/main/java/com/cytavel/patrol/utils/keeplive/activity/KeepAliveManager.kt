/*
 * Shows a keep-alive activity while the screen is off and closes it when the screen comes back on.
 * One receiver, registered through the shared instance, turns screen broadcasts into
 * startKeepActivity and finishActivity calls. The activity reports itself through setActivity and
 * is held only weakly. hostName records which context class registered the receiver; later
 * registrations are ignored, and only a context of that class can unregister it.
 */
package com.cytavel.patrol.utils.keeplive.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.lang.ref.WeakReference

/**
 * 保活 Activity 管理类
 */
class KeepAliveManager private constructor() {

    /**
     * Weak, so a destroyed KeepActivity can still be collected; it is cleared after finishing, so
     * a second screen-on does nothing.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Simple class name of the registering context; a non-empty value means a receiver is
     * registered.
     */
    private var hostName: String? = null

    /**
     * 广播接收者
     */
    private var receiver: KeepReceiver? = null

    /**
     * 关闭 Activity
     */
    fun finishActivity() {
        // If the activity was already collected, get() returns null, and the reference is still
        // cleared.
        activityRef?.let {
            val activity = it.get()
            activity?.finish()
            activityRef = null
        }
    }

    /**
     * 注册广播接收者
     */
    fun registerReceiver(context: Context) {
        if (!hostName.isNullOrEmpty()) {
            return
        }
        hostName = context::class.java.simpleName
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        receiver = KeepReceiver()
        // Screen on/off broadcasts reach only receivers registered at runtime, so this cannot be
        // declared statically.
        context.registerReceiver(receiver, filter)
    }

    /**
     * 设置保活 Activity，弱引用
     */
    fun setActivity(activity: KeepActivity) {
        activityRef = WeakReference(activity)
    }

    /**
     * 开启保活 Activity
     */
    fun startKeepActivity(context: Context) {
        val intent = Intent(context, KeepActivity::class.java)
        // The context may not be an Activity (the receiver passes its own), and starting an
        // activity from such a context needs NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 解注册广播接收者
     */
    fun unregisterReceiver(context: Context) {
        // Two contexts of the same class share a simple name, so either one may unregister.
        if (hostName != null && hostName != context::class.java.simpleName) {
            return
        }
        // When nothing is registered, no call is made, so unregistering twice does not reach the
        // system.
        receiver?.let {
            context.unregisterReceiver(it)
            receiver = null
            hostName = null
        }
    }

    companion object {
        /**
         * 单例
         */
        val instance: KeepAliveManager = KeepAliveManager()
    }
}
