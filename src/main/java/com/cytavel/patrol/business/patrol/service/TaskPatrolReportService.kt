/*
 * Records filtered location fixes as patrol trail points while a patrol is active, and every
 * minute uploads the stored points and signs in at nearby must-patrol points. The companion
 * helpers send start or stop action intents, and onStartCommand hands them to startReporting or
 * stopReporting. startReporting registers this service as a background location listener and posts
 * reportRunnable on the handler. onLocationChanged saves each accepted fix through the trail
 * accessor, and reportRunnable collects the saved points, uploads them and posts itself again. The
 * registered flag, patrolGuid and the last saved coordinates are state shared across these
 * callbacks.
 */
package com.cytavel.patrol.business.patrol.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import app.location.LocationManager2
import app.common.CameraHelper
import app.common.RxBus
import patrol.tracking.BackgroundLocationHelper

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.LocationSource
import com.amap.api.maps.model.LatLng
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.helper.PatrolTrailCollector
import com.cytavel.patrol.business.patrol.model.api.MustPatrolPointSignApi
import com.cytavel.patrol.business.patrol.model.api.PatrolUploadApi
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo
import com.cytavel.patrol.business.patrol.presenter.MustPatrolCheckPresenter

/**
 * 1.开始巡查，调用requestStart()
 * 2.巡查过程中需要移动巡查轨迹，循环发送轨迹数据给服务器
 * 3.巡查结束，调用requestStop()
 *
 */
class TaskPatrolReportService : Service(), LocationSource.OnLocationChangedListener {
    /**
     * 是否开启了高德地图后台定位功能
     */
    private var registered: Boolean = false
    /**
     * 巡查的GUID
     */
    private var patrolGuid: String? = null
    /**
     * 判断是否是巡查任务
     */
    private var taskPatrol: Boolean = false
    /**
     * 巡查任务ID
     */
    private var taskRecordId: String? = null


    /**
     * Coordinates of the last saved fix, null until the first one. onLocationChanged drops a fix
     * equal to both, so a device standing still stores no duplicate points.
     */
    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null
    /**
     * 正在运行在前台的通知栏ID
     */
    private val notificationId = -1001

    /**
     * The no-argument Handler uses the current thread's Looper, which for a system-created Service
     * is the main thread, so reportRunnable runs there.
     */
    private val handler = Handler()
    /**
     * 轨迹上报间隔，有轨迹数据时上传至服务器
     */
    private val intervalMillis: Long = 1 * 60 * 1000

    /**
     * The loop keeps going only because every branch reposts: empty data goes through
     * scheduleNextReport and non-empty data through uploadPatrolTrail. patrolGuid!! throws if the
     * start intent carried no guid.
     */
    private val reportRunnable = object : Runnable {
        override fun run() {
            checkMustPatrolPoints()




            PatrolTrailCollector.collectTrailData(this@TaskPatrolReportService, patrolGuid!!, 24, object : PatrolTrailCollector.TrailDataListener {
                override fun onTrailDataCollected(data: String?, idList: ArrayList<String>) {
                    if (data == null || data.isEmpty())
                        scheduleNextReport()
                    else
                        uploadPatrolTrail(data, idList)
                }
            })
        }
    }

    /**
     * The task record id is set on the presenter singleton before its patrolList is read. Only
     * entries whose isClock() is true are checked.
     */
    private fun checkMustPatrolPoints() {

        MustPatrolCheckPresenter.instance.taskRecordGuid = taskRecordId
        val list = MustPatrolCheckPresenter.instance.patrolList
        Log.e("auto", "${list?.size}")
        val mustList = MustPatrolCheckPresenter.instance.patrolList?.filter { it.isClock() }
        Log.e("auto", "${mustList?.size}")
        // The threshold defaults to 0f, and no distance is below 0 m, so nothing is signed until a
        // value is stored under "patrolDistance".
        val distance = getSharedPreferences("Patrol", Context.MODE_PRIVATE).getFloat("patrolDistance", 0f)
        Log.e("auto", "必巡点距离$distance")
        //计算距离是否小于最小巡查距离
        mustList?.forEach {
            // Distance in meters from the current AMap location to the point, whose string lat/lng
            // are parsed with !!. Example: with a threshold of 50f, a point 30 m away is signed
            // and one 80 m away is not.
            val distanceM = AMapUtils.calculateLineDistance(LatLng(LocationManager2.getInstance().getCurAMapLocation().latitude, LocationManager2.getInstance().getCurAMapLocation().longitude), LatLng(it.lat!!.toDouble(), it.lng!!.toDouble()))
            if (distanceM < distance) {
                signMustPatrolPoint(it)
            }
        }
    }

    /**
     * Sends the current position, the point's guid and address, and this patrol's guid as trailId.
     */
    private fun signMustPatrolPoint(info: MustPatrolPointInfo) {
        Log.e("auto", "发起请求")
        val api = MustPatrolPointSignApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.lat = LocationManager2.getInstance().getLatLng()?.latitude.toString()
        api.lng = LocationManager2.getInstance().getLatLng()?.longitude.toString()
        api.guid = info.guid
        api.address = info.address
        api.trailId = patrolGuid
        api.buildCmd(this, { resp ->
            Log.e("auto", "打卡成功")
            // On success, subscribers to "refresh_task_must_patrol" are told to reload. A failure
            // is only logged.
            RxBus.getInstance().post("refresh_task_must_patrol")
        }, { code, msg ->
            Log.e("auto", "打卡失败")
        }).execute()
    }

    /**
     * Local trail rows are deleted by id only in the success callback, so after a failed upload
     * they stay stored and are collected again next run.
     */
    private fun uploadPatrolTrail(data: String, idList: ArrayList<String>) {

        val api = PatrolUploadApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.guid = patrolGuid
        api.trailDetail = data
        api.isTaskPatrol = taskPatrol
        api.patrolStatus = 0
        api.buildCmd(this, { resp ->
            for (entry in idList) {
                CytavelApp.getTrailAccessor().deletePatrolTrailById(entry)
            }
        }).execute()
        // The next run is posted right after execute() returns, not from the response callback, so
        // the interval does not wait for the upload to finish.
        handler.postDelayed(reportRunnable, intervalMillis)
    }

    /**
     * 开始提交数据
     */
    private fun startReporting() {

        // Guards against a repeated start intent adding the listener twice or starting a second
        // runnable chain.
        if (registered) {
            return
        }

        BackgroundLocationHelper.instance.addListener(this)
        BackgroundLocationHelper.instance.startLocation(this)
        registered = true
        handler.postDelayed(reportRunnable, intervalMillis)
    }

    /**
     * 取消位置监听
     */
    private fun stopReporting(force: Boolean) {
        // The steps of startReporting are undone in reverse. removeCallbacks cancels the pending
        // run.
        if (!registered) {
            return
        }
        BackgroundLocationHelper.instance.removeListener(this)
        BackgroundLocationHelper.instance.stopLocation()
        registered = false
        handler.removeCallbacks(reportRunnable)
    }

    /**
     * Called from the collector callback when there is no trail data to upload.
     */
    fun scheduleNextReport() {
        handler.postDelayed(reportRunnable, intervalMillis)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Has no effect if reporting was already stopped by a stop intent.
        stopReporting(true)
    }

    /**
     * A fix is saved only if every filter passes: accuracy below 500 m, a GPS, same-request or
     * Wi-Fi AMap location type, a latitude other than 0.0, and coordinates different from the last
     * saved fix. The cast throws for a Location that is not an AMapLocation.
     */
    override fun onLocationChanged(location: Location?) {


        location?.apply {
            if (accuracy < 500) {

                val type = (this as AMapLocation).locationType
                if (type == AMapLocation.LOCATION_TYPE_GPS || type == AMapLocation.LOCATION_TYPE_SAME_REQ || type == AMapLocation.LOCATION_TYPE_WIFI) {
                    // Each return inside the inline apply block leaves onLocationChanged itself.
                    if (latitude.toString() == "0.0") {
                        return
                    }
                    if (lastLatitude != null && lastLongitude != null && lastLatitude == latitude && lastLongitude == longitude) {
                        return
                    } else {
                        //保存轨迹数据
                        val fileName = CameraHelper.createFileName()

                        val userId = CytavelApp.getUserInfo().userId
                        // The last coordinates are updated before saving, so the next identical
                        // fix is skipped.
                        lastLatitude = this.latitude
                        lastLongitude = this.longitude
                        val patrolTrailInfo = PatrolTrailInfo(fileName, patrolGuid, this.latitude, this.longitude, userId)
                        Log.e("devuser", "保存位置信息：" + patrolTrailInfo)
                        CytavelApp.getTrailAccessor().savePatrolTrailInfo(patrolTrailInfo)

                    }
                }
            }
        }
    }

    /**
     * Goes foreground with the same id, -1001, as the outer service's notification and then stops
     * itself at once. Binding to it throws.
     */
    class GrayInnerService : Service() {

        override fun onBind(intent: Intent): IBinder? {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
            startForeground(-1001, PatrolNotification.build(this))
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


        try {
            if (intent != null) {
                val action = intent.action
                // A stop intent returns START_NOT_STICKY before reaching the foreground code, so a
                // stopped patrol is not redelivered.
                if ("com.cytavel.service.PatrolReportService.stop" == action) {
                    stopReporting(false)
                    stopSelf()
                    return START_NOT_STICKY
                } else if ("com.cytavel.service.PatrolReportService.start" == action) {
                    // Reporting starts before the extras are read. The first run is posted a full
                    // interval later, so patrolGuid is already set when it runs.
                    startReporting()
                    patrolGuid = intent.getStringExtra("patrolGuid")
                    taskRecordId = intent.getStringExtra("taskRecordId")
                    // A missing taskRecordId marks the upload as a non-task patrol.
                    taskPatrol = taskRecordId != null
                }
            }
            // SDK 18 is in neither of the first two ranges and takes the final branch. Only SDK 19
            // to 24 also starts GrayInnerService before going foreground.
            if (android.os.Build.VERSION.SDK_INT < 18) {
                startForeground(notificationId, PatrolNotification.build(this))//低于api18的，直接调用startForeground
            } else if (android.os.Build.VERSION.SDK_INT in 19..24) {
                startService(Intent(this, GrayInnerService::class.java))
                startForeground(notificationId, PatrolNotification.build(this))
            } else {
                startForeground(notificationId, PatrolNotification.build(this))
            }
        } catch (e: Exception) {
            // Any failure in handling the action or going foreground is logged, and the service
            // still returns START_REDELIVER_INTENT.
            e.printStackTrace()
        }

        // The system recreates the service and delivers the start intent again, so reporting is
        // restarted with its patrol and task record ids.
        return START_REDELIVER_INTENT
    }

    companion object {


        /**
         * Delivered through startService, so a service that is not running is created only to
         * handle the stop.
         */
        fun requestStop(context: Context) {
            val intent = Intent(context, TaskPatrolReportService::class.java)
            intent.action = "com.cytavel.service.PatrolReportService.stop"
            context.startService(intent)
        }

        /**
         * Either id may be null. A null guid makes the first report run throw at patrolGuid!!.
         */
        fun requestStart(context: Context, guid: String?, taskRecordId: String?) {
            val intent = Intent(context, TaskPatrolReportService::class.java)
            intent.putExtra("patrolGuid", guid)
            intent.putExtra("taskRecordId", taskRecordId)
            intent.action = "com.cytavel.service.PatrolReportService.start"
            context.startService(intent)
        }
    }
}
