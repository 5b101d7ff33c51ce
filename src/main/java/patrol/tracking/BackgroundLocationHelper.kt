/*
 * Runs one shared high-accuracy location client for the whole app and passes each successful fix
 * to registered map listeners. Callers start tracking through the lazily created singleton, attach
 * OnLocationChangedListener instances, and later detach them and ask to stop. The client shuts
 * down only once no listener remains. Each fix with error code 0 is cached for lastLatLng and
 * forwarded, while other fixes are only logged. On API 26 and later a notification channel is
 * created once, so the client can run in background mode with a visible notification.
 */
package patrol.tracking

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.LatLng
import com.talrelia.ckubt.R
import com.cytavel.patrol.application.CytavelApp
import java.util.Collections

class BackgroundLocationHelper private constructor() :
    AMapLocationListener {
    /**
     * Set by startLocation and cleared by stopLocation. A new client is built whenever none is
     * currently started.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Latest fix whose error code was 0. stopLocation clears it, so lastLatLng stays null until
     * the next successful fix.
     */
    private var lastLocation: AMapLocation? = null
    private var listeners: MutableList<LocationSource.OnLocationChangedListener>? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Makes createNotificationChannel run at most once per helper instance.
     */
    private var channelCreated = false
    private val channelName = "BackgroundLocation"

    private fun buildNotification(context: Context): Notification {
        val notification: Notification
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager == null) {
                notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // The package name serves as the channel ID, so the channel created here and the
            // builder below use the same ID.
            val channelId = context.packageName
            if (!channelCreated) {
                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                channel.setShowBadge(true)
                notificationManager?.createNotificationChannel(channel)
                channelCreated = true
            }
            builder = Notification.Builder(context.applicationContext, channelId)
        } else {
            builder = Notification.Builder(context.applicationContext)
        }
        builder.setSmallIcon(2131558410)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(2131689630))
            .setWhen(System.currentTimeMillis())
        // API 16 added build(); older releases read the deprecated notification field instead.
        notification = if (Build.VERSION.SDK_INT >= 16) {
            builder.build()
        } else {
            builder.notification
        }
        return notification
    }

    val lastLatLng: LatLng?
        get() = lastLocation?.let { LatLng(it.latitude, it.longitude) }

    fun startLocation(context: Context) {
        // A running client is reused, so repeated calls from several screens do not restart
        // tracking.
        if (locationClient?.isStarted == true) {
            return
        }
        locationClient = AMapLocationClient(context.applicationContext)
        locationClient?.setLocationListener(this)
        val option = AMapLocationClientOption()
        option.isMockEnable = true
        option.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.Sport
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // The interval is in milliseconds, so a new fix comes roughly every 2 seconds.
        option.interval = 2000
        option.isWifiScan = true
        locationClient?.setLocationOption(option)
        locationClient?.startLocation()
        try {
            // Background mode needs the notification built above. Any exception it throws is
            // caught, so the tracking started on the previous line keeps running.
            locationClient?.enableBackgroundLocation(2001, buildNotification(context))
        } catch (e: Exception) {
        }
    }

    fun addListener(listener: LocationSource.OnLocationChangedListener?) {
        if (listener == null) {
            return
        }
        if (listeners == null) {
            listeners = Collections.synchronizedList(ArrayList())
        }
        // Duplicate registrations are ignored, so each listener receives each fix once.
        if (!listeners!!.contains(listener)) {
            listeners!!.add(listener)
        }
    }

    fun stopLocation() {
        val locationClient = locationClient ?: return
        // The client is shared: it keeps running while another caller still listens
        if (listeners?.isNotEmpty() == true) return
        // Updates stop first, then background mode ends and the client is released. Clearing the
        // fields afterwards lets the next startLocation build a new client.
        locationClient.stopLocation()
        locationClient.disableBackgroundLocation(true)
        locationClient.onDestroy()
        lastLocation = null
        this.locationClient = null
    }

    fun removeListener(listener: LocationSource.OnLocationChangedListener?) {
        if (listener == null) {
            return
        }
        // Removing a listener does not stop the client. Callers must call stopLocation afterwards,
        // and it stops only once this list is empty.
        listeners?.remove(listener)
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location == null) {
            return
        }
        if (location.errorCode == 0) {
            lastLocation = location
            // Copying the list under its own lock lets listeners add or remove themselves during
            // dispatch without a ConcurrentModificationException.
            val snapshot = listeners?.let { list -> synchronized(list) { list.toList() } }
            snapshot?.forEach {
                // A listener that throws is logged, and the remaining listeners still get the fix.
                try {
                    it.onLocationChanged(location)
                } catch (e: Exception) {
                    Log.e("PatrolLocationHelper", "location changed", e)
                }
            }
        } else {
            // A failed fix keeps the previous lastLocation and is not forwarded; only its code and
            // info are logged.
            val error = "定位失败," + location.errorCode + ": " + location.errorInfo
            CytavelApp.logger().e("PatrolLocationHelper", error)
        }
    }

    companion object {
        /**
         * Synchronized lazy init gives one helper per process even when first reached from several
         * threads, so all callers share the client and the listener list.
         */
        val instance: BackgroundLocationHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BackgroundLocationHelper()
        }
    }
}
