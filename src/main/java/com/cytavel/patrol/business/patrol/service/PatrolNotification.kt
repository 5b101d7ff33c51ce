/*
 * Builds the notification that the track-report service shows while it runs in the foreground. On
 * Android 8.0 and later it first creates the low-importance channel the notification is posted to.
 * Earlier versions build the notification without a channel.
 */
package com.cytavel.patrol.business.patrol.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.cytavel.patrol.R

/**
 * 轨迹上报服务的前台通知；Android 8.0 起通知须属于一个渠道
 */
object PatrolNotification {
    private const val CHANNEL_ID = "patrol_report"

    fun build(context: Context): Notification {
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not add a second one, so build can
            // be called each time the service starts.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.patrol_report_channel), NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(context, CHANNEL_ID)
        } else {
            Notification.Builder(context)
        }
        // The channel's name string also serves as the notification's text.
        return builder.setSmallIcon(R.drawable.ic_tip_patrol)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.patrol_report_channel))
                .build()
    }
}
