/*
 * A started Android service that saves filtered location fixes to the local trail database. It
 * also runs a 60-second cycle on a Handler, which signs in at nearby must-patrol points and
 * uploads the collected trail rows. Callers use start and stop, which send action intents to
 * onStartCommand. Each cycle reschedules itself once, either directly or after it starts an
 * upload. The upload's success callback deletes the rows that were sent.
 */
package com.cytavel.patrol.business.patrol.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import patrol.tracking.BackgroundLocationHelper
import app.common.CameraHelper
import app.location.LocationManager2 as LocationManager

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
 * des  巡逻位置上传服务，负责控制轨迹记录和上传
 */
class PatrolReportService: Service(), LocationSource.OnLocationChangedListener {

    // 服务是否正在运行
    private var running = false

    // 巡逻记录id
    private var patrolGuid:String? = null

    // 是否任务附近巡逻
    private var taskPatrol = false

    // 定位具体信息
    private var lastLat: Double? = null
    /**
     * These hold the last saved fix so that identical fixes in a row are stored only once.
     */
    private var lastLng: Double? = null

    /**
     *  前台服务
     */
    private val notificationId = -1001

    private var handler = Handler()
    private val checkIntervalMillis = 60000L

    companion object {
        /**
         * This sends a stop-action intent instead of calling stopService, so onStartCommand can
         * remove the listener and the pending cycle first.
         */
        fun stop(context: Context) {
            val intent = Intent(context, PatrolReportService::class.java)
            intent.action = "com.cytavel.service.PatrolReportService.stop"
            context.startService(intent)
        }

        /**
         * The action must match the string that onStartCommand compares. A null isTaskPatrol is
         * read back as false.
         */
        fun start(context: Context,patrolGuid:String?,isTaskPatrol:Boolean?) {
            val intent = Intent(context, PatrolReportService::class.java)
            intent.putExtra("patrolGuid",patrolGuid)
            intent.putExtra("isTaskPatrol",isTaskPatrol)
            intent.action = "com.cytavel.service.PatrolReportService.start"
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the service is destroyed without a stop intent, this still releases the listener
        // and the pending cycle.
        stopTracking(true)
    }

    override fun onLocationChanged(location: Location?) {
        // Fixes with an accuracy of 500 m or worse are dropped. The cast assumes the source
        // delivers AMapLocation objects.
        if (location != null && location.accuracy < 500) {
            val amapLocation = location as AMapLocation
            // 仅保留指定定位类型的结果
            if (amapLocation.locationType == AMapLocation.LOCATION_TYPE_GPS || amapLocation.locationType == AMapLocation.LOCATION_TYPE_SAME_REQ || amapLocation.locationType == AMapLocation.LOCATION_TYPE_WIFI) {
                val lat = amapLocation.getLatitude()
                val lng = amapLocation.getLongitude()
                if (lat.toString() == "0.0") {
                    return
                }

                // Only a fix identical to the previous one is skipped. Coming back to an earlier
                // point after moving is stored again.
                if(lastLat != null && lastLng != null && lastLat == lat && lastLng == lng){
                    return
                }
                val fileName = CameraHelper.createFileName()
                val userId = CytavelApp.getUserInfo().userId
                lastLat = amapLocation.latitude
                lastLng = amapLocation.longitude
                // The row's guid is the current patrolGuid, the same value passed to
                // PatrolTrailCollector in each cycle.
                val patrolTrailInfo = PatrolTrailInfo(fileName,patrolGuid,amapLocation.latitude,amapLocation.longitude,userId = userId)
                Log.e("jasper","保存位置信息：$patrolTrailInfo")
                CytavelApp.getPatrolTrailDBAccessor().savePatrolTrailInfo(patrolTrailInfo)
            }
        }
    }

    /**
     * One cycle checks sign-ins and then collects trail data. patrolGuid!! throws if the start
     * intent carried no guid. Each branch of the listener posts the next cycle.
     */
    private val periodicTask = object : Runnable {
        override fun run() {
            // 执行一次任务
            checkMustPatrolPoints()
            // 触发轨迹上传。
            PatrolTrailCollector.collectTrailData(this@PatrolReportService,patrolGuid!!,24,object : PatrolTrailCollector.TrailDataListener{
                override fun onTrailDataCollected(trailData: String?, idList: ArrayList<String>) {
                    // Null or empty data means nothing to send, so only the next cycle is
                    // scheduled.
                    if(trailData.isNullOrEmpty()){
                        //没有轨迹数据，则继续执行
                        scheduleNextCheck()
                    }else{
                        //上传
                        uploadTrailDetail(trailData, idList)
                    }
                }
            })

        }
    }

    /**
     *  开始定位
     */
    private fun startTracking() {
        // Repeated start commands add no second listener and queue no second cycle.
        if (running) {
            return
        }
        BackgroundLocationHelper.instance.addListener(this)
        BackgroundLocationHelper.instance.startLocation(this)
        running = true
        handler.postDelayed(periodicTask, checkIntervalMillis)
    }

    /**
     *  停止定位
     */
    private fun stopTracking(destroy:Boolean){
        if (!running) {
            return
        }
        BackgroundLocationHelper.instance.removeListener(this)
        BackgroundLocationHelper.instance.stopLocation()
        running = false
        handler.removeCallbacks(periodicTask)
    }

    /**
     *  检查必巡点-检测打卡点
     */
    private fun checkMustPatrolPoints(){
        // This passes the current patrol id to the shared presenter before its point list is read.
        MustPatrolCheckPresenter.instance.taskRecordGuid = patrolGuid
        val totalMustPoints = MustPatrolCheckPresenter.instance.patrolList
        Log.e("auto",""+totalMustPoints?.size)
        // Only points whose isClock() is true are checked for distance. A null list skips the
        // loop.
        val mustPatrolPointList = MustPatrolCheckPresenter.instance.patrolList?.filter {
            it.isClock()
        }
        Log.e("auto",""+mustPatrolPointList?.size)
        val sp: SharedPreferences = getSharedPreferences("Patrol", Context.MODE_PRIVATE)
        // With no saved value the threshold is 0, so d < 0 never holds and no point is signed.
        val patrolDistance : Float = sp.getFloat("patrolDistance", 0f)
        Log.e("auto","必巡点距离$patrolDistance")

        mustPatrolPointList?.forEach {
            // 检查用户是否到达某个必巡点
            val myLatlng = LatLng(LocationManager.getInstance().curAMapLocation.getLatitude(),LocationManager.getInstance().curAMapLocation.getLongitude())
            // The point's coordinates must be non-null. The device position comes from
            // LocationManager's current fix, not from lastLat or lastLng.
            val mustPointLatlng = LatLng(it.lat!!.toDouble(),it.lng!!.toDouble())
            val d = AMapUtils.calculateLineDistance(myLatlng, mustPointLatlng)
            // For example, a point 35.2 m away with patrolDistance 50 gives enable = true; at
            // exactly 50.0 m it is not signed.
            val enable = d < patrolDistance
            // 进入范围内，则发起必巡点打卡
            if(enable){
                signPatrolPoint(it)
            }
        }

    }

    private fun signPatrolPoint(mustPatrolPointInfo: MustPatrolPointInfo){
        Log.e("auto","发起请求")
        val request = MustPatrolPointSignApi()
        request.token = CytavelApp.getUserInfo().userToken
        // If LocationManager has no latLng, the ?. call gives null and toString() sends the text
        // "null".
        request.lat = LocationManager.getInstance().latLng?.latitude.toString()
        request.lng = LocationManager.getInstance().latLng?.longitude.toString()
        request.guid = mustPatrolPointInfo.guid
        request.address = mustPatrolPointInfo.address
        request.trailId = patrolGuid
        request.buildCmd(
            this,
            ClockInSuccessCallback,
            ClockInFailureCallback
        ).execute()
    }


    /**
     *  上传巡逻轨迹信息
     */
    private fun uploadTrailDetail(data:String,trailId:ArrayList<String>){
        // The response is not awaited and the next cycle is posted right away. Only
        // UploadSuccessCallback deletes the sent rows, so a failed upload leaves them stored.
        var request = PatrolUploadApi()
        request.token = CytavelApp.getUserInfo().userToken
        request.guid = patrolGuid
        request.trailDetail = data
        request.isTaskPatrol = taskPatrol
        request.patrolStatus = PatrolTrailInfo.TYPE_PATROL_GOING
        request.buildCmd(this,UploadSuccessCallback(trailId)).execute()
        // 开启下次轨迹上传的消息通知
        handler.postDelayed(periodicTask, checkIntervalMillis)
    }

    // 延迟后再次执行巡检任务
    fun scheduleNextCheck() {
        handler.postDelayed(periodicTask, checkIntervalMillis)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            if (intent != null) {
                if ("com.cytavel.service.PatrolReportService.stop" == intent.action) {
                    // 停止定位上报
                    stopTracking(false)
                    // 停止前台服务
                    stopSelf()
                    return START_NOT_STICKY
                } else if ("com.cytavel.service.PatrolReportService.start" == intent.action) {
                    // 开始定位上报
                    startTracking()
                    // The extras are read after startTracking. This works because the first cycle
                    // that uses patrolGuid runs 60 s later. A repeated start only replaces the
                    // guid and the flag.
                    patrolGuid = intent.getStringExtra("patrolGuid")
                    taskPatrol = intent.getBooleanExtra("isTaskPatrol",false)
                }
            }
            // 19 到 24 版本额外启动 GrayInnerService
            if (Build.VERSION.SDK_INT in 19..24) {
                // The helper service posts a notification with the same id and then stops itself
                // at once.
                startService(Intent(this, GrayInnerService::class.java))
            }
            /**
             *  构建通知
             */
            startForeground(notificationId, PatrolNotification.build(this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Any command other than stop asks the system to recreate the service and deliver the
        // start intent again, so the patrol id is restored.
        return START_REDELIVER_INTENT
    }

    /**
     * Binding throws, so this service can only be started, which onStartCommand does on API 19 to
     * 24.
     */
    class GrayInnerService: Service() {
        override fun onBind(intent: Intent): IBinder? {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
            startForeground(-1001, PatrolNotification.build(this))
            this.stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
    }

}
