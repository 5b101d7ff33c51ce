/*
 * Runs a patrol map screen. It starts and ends a patrol through network calls, keeps the current
 * PatrolOrder in memory, and draws its trail points and alarm events on the AMap through
 * PatrolHelper. A non-null taskRecordGuid puts every call into task-patrol mode, which changes the
 * API flags, the report service used, the address sent and whether the activity finishes with a
 * result. refreshOrder feeds applyPatrolOrder, which fully rebuilds map listeners, bus
 * subscriptions and the location listener; the one-minute timer and onResume use fetchPatrolOrder
 * for a lighter redraw. onMapReady has to run before an order is applied, because applyPatrolOrder
 * dereferences the map.
 */
package com.cytavel.patrol.business.patrol.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.common.CameraHelper
import app.common.CoroutineScopeHolder
import app.common.FormatUtils
import app.common.RxBus
import patrol.tracking.BackgroundLocationHelper
import app.patrol.map.MustPatrolMarker
import app.patrol.map.PatrolRouteController
import app.routeline.EBikeRouteLineExecute
import app.location.LocationManager2 as LocationManager
import app.resource.cover.CoverManager
import map.cover.marker.MarkerCover
import app.map2.FragmentRouter
import com.amap.api.maps.AMap
import com.amap.api.maps.LocationSource
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.patrol.PatrolFragmentActions
import com.cytavel.patrol.business.patrol.PatrolRequestCodes
import com.cytavel.patrol.business.patrol.TaskPatrolModel
import com.cytavel.patrol.business.patrol.helper.PatrolHelper
import com.cytavel.patrol.business.patrol.helper.PatrolTrailCollector
import com.cytavel.patrol.business.patrol.model.api.CheckPatrolClockApi
import com.cytavel.patrol.business.patrol.model.api.PatrolStartApi
import com.cytavel.patrol.business.patrol.model.api.PatrolTrailDetailApi
import com.cytavel.patrol.business.patrol.model.api.PatrolUploadApi
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo
import com.cytavel.patrol.business.patrol.service.PatrolReportService
import com.cytavel.patrol.business.patrol.service.TaskPatrolReportService
import com.cytavel.patrol.business.patroldetail.model.api.PatrolEventApi
import com.cytavel.patrol.dialog.EasyBikeDialog
import com.cytavel.patrol.flutter.FlutterRouterConfig
import io.reactivex.functions.Consumer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also serves as the FragmentRouter handed to markerManager, so marker actions come back through
 * openFragment.
 */
class PatrolMapPresenter(context: Context, private val taskRecordGuid: String?, val view: TaskPatrolContract.View2) : BasePresenter(context, view), TaskPatrolContract, FragmentRouter {
    private var aMap: AMap? = null
    /**
     * Nullable and recreated by onRefresh when null; call sites use safe calls, except
     * showAlarmEvents, which checks for null first.
     */
    private var patrolHelper: PatrolHelper? = PatrolHelper(context)
    /**
     * 巡逻订单
     */
    private var patrolOrder: PatrolOrder? = null
    /**
     * Holds the coroutine scope of the one-minute refresh loop. startTrailTimer replaces it, and
     * it is cancelled on pause or when the patrol ends.
     */
    var refreshJob: CoroutineScopeHolder? = null
        private set
    /**
     * Shared instance that loads must-patrol points, reports whether submission is allowed and
     * builds point markers.
     */
    private val locationHelper = MustPatrolCheckPresenter.instance
    /**
     * The must-patrol point the user last tapped, paired with selectedPointGuid; both are cleared
     * together.
     */
    private var currentPoint: MustPatrolPointInfo? = null
    private val markerManager = PatrolRouteController(CoverManager.getInstance())
    /**
     * Marker rebuilt for the current point after a check-in; a map tap restores it to its normal
     * look.
     */
    var overlayCallback: MarkerCover? = null
    /**
     * Cached alarm events of the current order, redrawn at the end of each fetchPatrolOrder;
     * cleared when a new order is applied or when fetchPatrolOrder finds the patrol ended.
     */
    private var alarmEvents: ArrayList<EventInfo>? = null
    /**
     * Guid of the selected must-patrol point. While it is set, the summary and status text are not
     * overwritten with the patrol summary.
     */
    var selectedPointGuid: String? = null

    /**
     * Added to BackgroundLocationHelper in applyPatrolOrder and removed when the patrol ends,
     * after an upload succeeds and in onDestroy. Each fix becomes a trail point with a freshly
     * generated id and the current order guid, either of which may be null.
     */
    private val locationListener = LocationSource.OnLocationChangedListener { location ->
        val fileName = CameraHelper.createFileName()
        val userId = CytavelApp.userInfo().userId
        val trailInfo = PatrolTrailInfo(id = fileName,
                guid = patrolOrder?.guid,
                lat = location?.latitude,
                lng = location?.longitude,
                userId = userId)
        patrolHelper?.drawPatrolTrail(trailInfo, taskRecordGuid)
    }

    /**
     * 解析轨迹
     */
    private fun syncPatrolTrails() {
        //合并已提交内容和未提交内容，剔除重复部分
        val trailDetail: String? = patrolOrder?.trailDetail
        // Server trailDetail is a ';'-separated list of points, each either 'id,lat,lng,...' or
        // just 'lat,lng'. For example, 'a1,30.1,120.2;30.3,120.4' draws a1 at 30.1,120.2, then a
        // point with a generated id at 30.3,120.4. trailIds is filled only by the stored-trail
        // loop below.
        val trailIds = ArrayList<String>()
        if (!trailDetail.isNullOrEmpty()) {
            val strings = trailDetail.split(";")
            for (string in strings) {
                val split = string.split(",")
                val lat: Double
                val lon: Double
                val trailId: String
                val userId = CytavelApp.userInfo().userId
                // More than two fields means the first field is the point id; with exactly two
                // fields a new id is generated.
                if (split.size > 2) {
                    trailId = split[0]
                    lat = split[1].toDouble()
                    lon = split[2].toDouble()
                } else {
                    trailId = CameraHelper.createFileName()
                    lat = split[0].toDouble()
                    lon = split[1].toDouble()
                }
                if (!trailIds.contains(trailId)) {
                    patrolHelper?.drawPatrolTrail(PatrolTrailInfo(id = trailId, guid = patrolOrder?.guid, lat = lat, lng = lon, userId = userId), taskRecordGuid)
                }
            }
        }
        // Points cached locally are drawn after the server ones. A stored id already seen earlier
        // in this list is skipped, while points with a null or empty id are always drawn.
        val trailList = CytavelApp.trailStorage().queryPatrolTrails()
        if (trailList.size > 0) {
            for (patrolTrailInfo in trailList) {
                val id = patrolTrailInfo.id
                if (!id.isNullOrEmpty()) {
                    if (trailIds.contains(id)) {
                        continue
                    } else {
                        trailIds.add(id)
                    }
                }
                val userId = CytavelApp.userInfo().userId
                patrolHelper?.drawPatrolTrail(PatrolTrailInfo(id = id, guid = patrolOrder?.guid,
                        lat = patrolTrailInfo.lat, lng = patrolTrailInfo.lng, userId = userId), taskRecordGuid)
            }
        }
    }

    /**
     *  上报巡逻
     */
    private fun uploadPatrol() {
        // The address is resolved before trails are collected and is sent only for task patrols;
        // for free patrol it stays null.
        val address = if (taskRecordGuid == null) null else resolveLocationAddress()
        // Collects trail data for the current order guid, which must be non-null here. The upload
        // request is built in the listener below, once the data arrives.
        PatrolTrailCollector.collectTrailData(context, patrolOrder?.guid!!, 0, object : PatrolTrailCollector.TrailDataListener {

            override fun onTrailDataCollected(detail: String?, collectedTrails: ArrayList<String>) {
                var trailDetail = detail
                val uploadApi = PatrolUploadApi()
                uploadApi.token = CytavelApp.userInfo().userToken
                uploadApi.guid = patrolOrder?.guid
                uploadApi.isTaskPatrol = taskRecordGuid != null
                // With no collected trail, a single point is sent in the form
                // 'id,lat,lng,timeMillis'. It uses the last background fix, falling back to the
                // location manager.
                if (TextUtils.isEmpty(trailDetail)) {
                    val location = BackgroundLocationHelper.instance.lastLatLng ?: LocationManager.getInstance().latLng
                    trailDetail = "${CameraHelper.createFileName()},${location?.latitude},${location?.longitude},${System.currentTimeMillis()}"
                }
                uploadApi.trailDetail = trailDetail
                uploadApi.address = address
                // Status 1 is the value this end-of-patrol upload sends; startPatrol reaches here
                // only when an order exists.
                uploadApi.patrolStatus = 1
                // On success the order is reloaded, tracking and cached trail points are dropped,
                // and the report service is stopped. patrolOrder is nulled after refreshOrder is
                // issued, so the reply to that request sets it again.
                uploadApi.buildCmd(this@PatrolMapPresenter, { patrolUploadBean ->
                    view.onComplete()
                    refreshOrder()
                    BackgroundLocationHelper.instance.removeListener(locationListener)
                    CytavelApp.trailStorage().clearPatrolTrailInfo()
                    patrolOrder = null
                    startReportService()
                    // Task patrols hand the returned taskStatus back to the caller under
                    // '_flutter_result_' and close the activity; this requires context to be an
                    // Activity.
                    if (!TextUtils.isEmpty(taskRecordGuid)) {
                        val intent = Intent()
                        intent.putExtra("_flutter_result_", hashMapOf("result" to patrolUploadBean?.taskStatus))
                        (context as Activity).setResult(Activity.RESULT_OK, intent)
                        (context as Activity).finish()
                    }
                })
                        .execute()

            }
        })

    }


    /**
     * 获取事件列表
     */
    private fun loadAlarmEvents() {
        // Runs only when an order with a non-empty guid exists.
        if (patrolOrder != null && !TextUtils.isEmpty(patrolOrder?.guid)) {
            val patrolEventApi = PatrolEventApi()
            patrolEventApi.token = CytavelApp.userInfo().userToken
            // 判断的是请求对象上尚未赋值的 taskRecordGuid
            patrolEventApi.trailId = if (patrolEventApi.taskRecordGuid == null) patrolOrder?.guid else null
            patrolEventApi.taskRecordGuid = taskRecordGuid
            // Results are cached so fetchPatrolOrder can draw them again after it redraws the
            // trails.
            patrolEventApi.buildCmd(this, { alarmEvents ->
                this.alarmEvents = alarmEvents
                showAlarmEvents(alarmEvents)
            })
                    .execute()
        }
    }


    /**
     * Shows the duration and the distance in kilometres with one decimal. One metre is added
     * before dividing, so a patrolDistance of 1499 gives (1499 + 1) / 1000 = 1.5 and shows '1.5'.
     * Returns an empty string when there is no order.
     */
    private fun buildPatrolSummary(): String {
        return if (patrolOrder != null) {
            val distance = String.format("%.1f", (patrolOrder!!.patrolDistance!!.toDouble() + 1) / 1000)
            "巡逻中 ${FormatUtils.formatDuration(patrolOrder?.patrolDuration?.toInt() ?: 0)}  ${distance}公里"
        } else {
            ""
        }
    }

    /**
     * 请求巡逻订单
     */
    private fun fetchPatrolOrder() {
        // Lighter refresh used by the timer and onResume. Unlike refreshOrder, it redraws the
        // current order but does not re-register listeners or restart the timer.
        val detailApi = PatrolTrailDetailApi()
        detailApi.token = CytavelApp.userInfo().userToken
        detailApi.isTaskPatrol = taskRecordGuid != null
        detailApi.buildCmd(
                this, { it: PatrolOrder? ->
            patrolOrder = it
            // A null reply means no patrol is running. The timer, covers, routes, selection,
            // cached trails, alarm cache and location listener are all torn down, and the report
            // service is stopped.
            if (patrolOrder == null) {
                //巡逻已经结束
                refreshJob?.cancelScope()
                view.setPatrolEnabled(false)
                patrolHelper?.clear()
                alarmEvents = null
                CoverManager.getInstance().removeExpired()
                EBikeRouteLineExecute.getInstance().clearRoutes()
                view.dismissDialog()
                view.setStatusText(false, "")
                view.setSubmitEnabled(false)
                selectedPointGuid = null
                currentPoint = null
                CytavelApp.trailStorage().clearPatrolTrailInfo()
                BackgroundLocationHelper.instance.removeListener(locationListener)
                startReportService()
                view.showTip(getStringById(R.string.must_patrol_finished), R.drawable.ic_tip_must_patrol)
                view.showError()
                return@buildCmd
            }
            if (selectedPointGuid == null) {
                view.setSummaryText(buildPatrolSummary())
            }
            view.showOrder(patrolOrder)
            val patrolTrailGuid = CytavelApp.trailStorage().patrolTrailGuid
            // Cached trail points that belong to a different order guid are discarded before the
            // trails are redrawn.
            if (patrolTrailGuid != null && patrolTrailGuid != patrolOrder?.guid) {
                CytavelApp.trailStorage().clearPatrolTrailInfo()
            }
            // Covers are reset before the trails are redrawn from the order and local storage;
            // cached alarm events are then drawn again.
            patrolHelper?.resetCovers()
            syncPatrolTrails()
            view.showError()
            if (alarmEvents != null) {
                showAlarmEvents(alarmEvents)
            }
        }).execute()
    }

    /**
     * 每隔一分钟刷新一次
     */
    private fun startTrailTimer() {
        // Cancelling first keeps at most one presenter-owned loop running, since each call creates
        // a new scope.
        refreshJob?.cancelScope()
        refreshJob = CoroutineScopeHolder(null)
        refreshJob?.launch {
            // Waits a minute before each fetch, so the first refresh comes 60 seconds after the
            // start; it repeats until the scope is cancelled.
            repeat(Int.MAX_VALUE) {
                delay(60 * 1000L)
                fetchPatrolOrder()
            }
        }

    }


    /**
     * 开启轨迹上报服务
     */
    private fun startReportService() {
        // Stops the report service that matches the mode: the plain one for free patrol, the task
        // one when a task record is set.
        if (taskRecordGuid == null) PatrolReportService.stop(context) else TaskPatrolReportService.requestStop(context)
    }

    /**
     * 带轨迹ID开启轨迹上报服务
     * @param trailsId 轨迹ID
     */
    private fun reportPatrol(trailsId: String?) {
        // Starts the report service that matches the mode for the order's trail id; only the task
        // service receives taskRecordGuid.
        if (taskRecordGuid == null) PatrolReportService.start(context, trailsId, null)
        else TaskPatrolReportService.requestStart(context, trailsId, taskRecordGuid)
    }

    /**
     * This is the full (re)initialisation for a fresh order. It runs on every refreshOrder, so
     * the previous subscriptions are dropped before they are registered again.
     */
    private fun applyPatrolOrder(order: PatrolOrder?) {
        // Same teardown as the null branch of fetchPatrolOrder, except that the cached alarm
        // events are left as they are.
        if (order == null) {
            //巡逻已经结束
            refreshJob?.cancelScope()
            view.setPatrolEnabled(false)
            patrolHelper?.clear()
            CoverManager.getInstance().removeExpired()
            EBikeRouteLineExecute.getInstance().clearRoutes()
            view.dismissDialog()
            view.setStatusText(false, "")
            view.setSubmitEnabled(false)
            selectedPointGuid = null
            currentPoint = null
            CytavelApp.trailStorage().clearPatrolTrailInfo()
            BackgroundLocationHelper.instance.removeListener(locationListener)

            startReportService()
            view.showError()
            view.showTip(getStringById(R.string.must_patrol_finished), R.drawable.ic_tip_must_patrol)
            return
        }
        // Restarting the timer here means every applied order also resets the one-minute
        // countdown.
        startTrailTimer()
        if (selectedPointGuid == null) {
            view.setStatusText(true, buildPatrolSummary())
        }
        // locationHelper is bound to the map and the task record before it loads the must-patrol
        // points.
        locationHelper.init(context, aMap)
        locationHelper.taskRecordGuid = taskRecordGuid
        locationHelper.requestPatrolData(null)
        view.showOrder(patrolOrder)
        // Each time the points finish loading, submission is enabled or disabled. A selected point
        // is then shown again with the data its cover now holds.
        locationHelper.setOnCompleteListener { submittable ->
            view.setSubmitEnabled(submittable)
            val pointGuid = selectedPointGuid
            if (pointGuid != null) {
                val target = CoverManager.getInstance().getCover(pointGuid) as MustPatrolMarker?
                val markerData = target?.payload
                if (target != null && markerData != null) {
                    markerManager.onPatrolEvent(target.title, markerData)
                }
            }
        }
        // The map must already be set by onMapReady at this point.
        markerManager.attach(context, aMap!!)
        markerManager.setNavigator(this)
        // Tapping empty map clears the selection, hides the point dialog and routes, and brings
        // back the patrol summary.
        aMap?.setOnMapClickListener { latLng ->
            overlayCallback?.showNormal()
            selectedPointGuid = null
            currentPoint = null
            markerManager.release()
            view.dismissDialog()
            EBikeRouteLineExecute.getInstance().clearRoutes()
            view.setStatusText(true, buildPatrolSummary())
        }
        // Only markers carrying a MustPatrolPointInfo select a point; returning true marks every
        // marker click as handled.
        aMap?.setOnMarkerClickListener { marker ->
            val `object` = marker.getObject()
            if (`object` != null && `object` is MustPatrolPointInfo) {
                selectedPointGuid = `object`.guid
                currentPoint = `object`
                markerManager.onPatrolEvent(marker.title, `object`)
                view.setStatusText(false, "")
            }
            true
        }
        RxBus.getInstance().removeDisposables(this)
        // In task mode, check-in events from another task record are ignored; in free patrol every
        // event is handled.
        RxBus.getInstance().addDisposable(this,
                RxBus.getInstance().subscribe(MustPatrolPointInfo::class.java, Consumer { info ->
                    if (taskRecordGuid != null && taskRecordGuid != info.taskRecordId) return@Consumer
                    //移除上一个签到对象
                    CoverManager.getInstance().removeExpired(selectedPointGuid)
                    // Sets the selected point's recordStatus to 1 locally before its marker is
                    // rebuilt.
                    currentPoint?.recordStatus = 1
                    // The marker is rebuilt only when a point is currently selected as a check-in event arrives.
                    currentPoint?.let {
                        overlayCallback = locationHelper.buildPointMarker(it)
                        overlayCallback?.refreshMarker()
                    }
                    //如果是任务巡逻，刷新订单列表
                    if (taskRecordGuid != null) refreshOrder()
                }, Consumer { }))
        // Each mode listens for its own refresh string: 'refresh_must_patrol' when there is no
        // task record, 'refresh_task_must_patrol' when there is one.
        RxBus.getInstance().addDisposable(
                this, RxBus.getInstance().subscribe(String::class.java, Consumer { s ->
            if (("refresh_must_patrol" == s && TextUtils.isEmpty(taskRecordGuid) ||
                            !TextUtils.isEmpty(taskRecordGuid) && "refresh_task_must_patrol" == s) &&
                    // 只有存在进行中的订单时才刷新
                    patrolOrder != null) {
                refreshOrder()
            }
        }, Consumer { })
        )
        view.setPatrolEnabled(true)
        view.showTip(getStringById(R.string.patrol_tip), R.drawable.ic_tip_patrol)
        //缓存的轨迹不属于当前巡逻时清除
        val patrolTrailGuid = CytavelApp.trailStorage().patrolTrailGuid
        if (patrolTrailGuid != null && patrolTrailGuid != patrolOrder?.guid) {
            CytavelApp.trailStorage().clearPatrolTrailInfo()
        }
        // Clears drawn trails and the alarm cache, then redraws stored trails and requests the
        // events again.
        patrolHelper?.clear()
        alarmEvents = null
        syncPatrolTrails()
        loadAlarmEvents()
        // The report service and the location listener start only once the order is known, so each
        // new point carries the order guid.
        reportPatrol(patrolOrder?.guid)
        BackgroundLocationHelper.instance.addListener(locationListener)
        view.showError()
    }

    /**
     * 显示事件列表
     */
    private fun showAlarmEvents(alarmEvents: ArrayList<EventInfo>?) {
        // Nothing is drawn for a null or empty list. Each event gets an end marker at its alarm
        // position under a newly generated id.
        if (alarmEvents == null || alarmEvents.size <= 0) return
        for (item in alarmEvents) {
            val fileName = CameraHelper.createFileName()
            val userId = CytavelApp.userInfo().userId
            if (patrolHelper != null) {
                val trailInfo = PatrolTrailInfo(id = fileName,
                        guid = patrolOrder?.guid,
                        lat = item.alarmLat,
                        lng = item.alarmLng,
                        userId = userId)
                patrolHelper!!.drawEndMarker(trailInfo)
            }
        }
    }

    /**
     * Joins city, district, street and street number into one address. It is always empty for free
     * patrol, and an empty result shows a retry message and returns empty as well.
     */
    fun resolveLocationAddress(): String {
        if (taskRecordGuid == null) return ""
        val city = LocationManager.getInstance().curAMapLocation.city +
                LocationManager.getInstance().curAMapLocation.district +
                LocationManager.getInstance().curAMapLocation.street +
                LocationManager.getInstance().curAMapLocation.streetNum
        if (TextUtils.isEmpty(city)) {
            view.onMessage("定位城市为空，请刷新后重试，或者尝试重新打开该页面")
            return ""
        }
        return city
    }


    /**
     * Full refresh: the reply replaces patrolOrder and passes through applyPatrolOrder, which
     * either tears the patrol down or re-initialises everything for it.
     */
    fun refreshOrder() {
        val detailApi = PatrolTrailDetailApi()
        detailApi.token = CytavelApp.userInfo().userToken
        detailApi.isTaskPatrol = taskRecordGuid != null
        detailApi.buildCmd(this, { patrolOrder: PatrolOrder? ->
            this.patrolOrder = patrolOrder
            applyPatrolOrder(patrolOrder)
        }).execute()
    }

    /**
     * 跳入事件上传界面
     */
    override fun openFragment(actionId: Int, extraInfo: String?, target: Class<out Fragment>?, arguments: Bundle?) {


        // Only the patrol event action is handled. The arguments receive the duration, trail id
        // and task record id before navigation; with null arguments, navigation still happens
        // without them.
        if (actionId == PatrolFragmentActions.patrolEventAction()) {
            arguments?.putString("patrolDuration", FormatUtils.formatDuration(patrolOrder?.patrolDuration?.toInt() ?: 0))
            arguments?.putString("trailId", patrolOrder?.guid)
            arguments?.putString("taskRecordId", taskRecordGuid)
            view.navigateTo(extraInfo, target, arguments)
        }

    }

    /**
     * Stores the map for applyPatrolOrder, hands it to patrolHelper and clears the camera change
     * listener.
     */
    override fun onMapReady(map: AMap?) {
        this.aMap = map
        patrolHelper?.setMap(map)
        map?.setOnCameraChangeListener(null)


    }


    override fun setTaskModel(task: TaskPatrolModel?) {
        patrolHelper?.drawTaskDropMarker(task)
    }

    override fun showTaskDetail(task: TaskPatrolModel?) {
        patrolHelper?.drawTaskStartMarker(task)
    }

    /**
     * Valid only when an order exists and its patrolStatus equals 0.
     */
    override fun isTaskValid(): Boolean {
        if (patrolOrder == null) return false
        return patrolOrder?.patrolStatus != null && patrolOrder!!.patrolStatus!!.toInt() == 0
    }


    override fun onRefresh() {
        // Recreates the helper if it is null, then performs a full refresh.
        if (patrolHelper == null) patrolHelper = PatrolHelper(context)
        refreshOrder()
    }


    /**
     * Both result branches below require RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        // Request 101 comes from the event upload page opened by showRecordPage. Its result
        // becomes one trail point at the returned lat and lng, falling back to the last background
        // fix; with no last fix, both stay 0.0 and the returned values are not read.
        if (requestCode == 101) {
            //插入一段轨迹
            val lastLatLng = BackgroundLocationHelper.instance.lastLatLng
            val params = data?.getSerializableExtra("_flutter_result_") as? Map<*, *>
            var lat = 0.0
            var lng = 0.0
            if (lastLatLng != null) {
                lat = lastLatLng.latitude
                val temp = params?.get("lat") as Double?
                if (temp != null) {
                    lat = temp
                }
                lng = lastLatLng.longitude
                val tempLon = params?.get("lng") as Double?
                if (tempLon != null) {
                    lng = tempLon
                }
            }

            val fileName = CameraHelper.createFileName()
            val userId = CytavelApp.userInfo().userId
            val trailInfo = PatrolTrailInfo(id = fileName,
                    guid = patrolOrder?.guid,
                    lat = lat,
                    lng = lng,
                    userId = userId)

            // The point is stored before it is drawn, so syncPatrolTrails draws it again on later
            // refreshes.
            CytavelApp.trailStorage().savePatrolTrailInfo(trailInfo)
            patrolHelper?.drawPatrolTrail(trailInfo, taskRecordGuid)
            trailInfo.id = CameraHelper.createFileName()
            // Reloading events redraws every event of the order as an end marker.
            loadAlarmEvents()
        }
        // The returned guid selects the matching cover and shows its point. If no cover with that
        // guid exists, a full refresh reloads the points instead.
        if (resultCode == Activity.RESULT_OK && PatrolRequestCodes.mustPatrolPointRequestCode() == requestCode) {
            selectedPointGuid = data?.getStringExtra("guid")
            val target = CoverManager.getInstance().getCover(selectedPointGuid) as MustPatrolMarker?
            if (target == null) {
                refreshOrder()
            } else {
                val markerData = target.payload
                if (markerData != null) {
                    view.setStatusText(false, "")
                    markerManager.onPatrolEvent(target.title, markerData)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location listener and bus subscriptions that applyPatrolOrder registered.
        BackgroundLocationHelper.instance.removeListener(locationListener)
        //反注册rxbus
        RxBus.getInstance().removeDisposables(this)
    }


    override fun onPause() {
        super.onPause()
        // Stops the one-minute loop while paused; onResume fetches once and restarts it.
        refreshJob?.cancelScope()
    }

    override fun onResume() {
        super.onResume()
        fetchPatrolOrder()
        startTrailTimer()

    }


    override fun startPatrol() {
        // Works as a toggle: with no order it starts one at the current location, otherwise it
        // ends the current one.
        val location = LocationManager.getInstance().latLng
        val address = if (taskRecordGuid == null) null else resolveLocationAddress()
        //开始巡逻
        if (patrolOrder == null) {
            view.onLocationUpdate(getStringById(R.string.processing), getStringById(R.string.patrol_start_processing), "")
            val startApi = PatrolStartApi()
            startApi.token = CytavelApp.userInfo().userToken
            startApi.taskRecordGuid = taskRecordGuid
            startApi.lng = location.longitude.toString()
            startApi.lat = location.latitude.toString()
            startApi.address = address
            startApi.buildCmd(this,
                    { result ->
                        view.onComplete()
                        // The start reply is stored as the order, and a first trail point at the
                        // current location is cached before the full refresh.
                        patrolOrder = result
                        val fileName = CameraHelper.createFileName()
                        val userId = CytavelApp.userInfo().userId
                        val latLng = LocationManager.getInstance().latLng
                        val trailInfo = PatrolTrailInfo(id = fileName, guid = patrolOrder?.guid, lat = latLng?.latitude, lng = latLng?.longitude, userId = userId)
                        CytavelApp.trailStorage().savePatrolTrailInfo(trailInfo)
                        refreshOrder()
                        // The server hint, if any, is shown one second after the start reply.
                        Handler().postDelayed({
                            val delayNotifyHint = result.delayNotifyHint
                            if (delayNotifyHint != null) view.onMessage(delayNotifyHint)
                        }, 1000)
                    }

            ).execute()
        } else {
            view.onLocationUpdate(getStringById(R.string.processing), getStringById(R.string.patrol_end_processing), "")
            if (taskRecordGuid == null) {
                uploadPatrol()
            } else {
                // Task patrols first check for unpunched points. A non-empty hint shows a
                // non-cancellable dialog where only confirm uploads; otherwise the upload goes
                // ahead at once.
                val clockApi = CheckPatrolClockApi()
                clockApi.taskRecordGuid = taskRecordGuid
                clockApi.buildCmd(this, { notPunchCard ->
                    view.onComplete()
                    if (notPunchCard != null && !TextUtils.isEmpty(notPunchCard.notPunchCardHint)) {
                        EasyBikeDialog.Builder(context)
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .setMessage(notPunchCard.notPunchCardHint!!)
                                .setConfirmButton("确定") { _, _ -> uploadPatrol() }
                                .setCancelButton("取消") { _, _ -> }
                                .create()
                                .show()
                    } else {
                        uploadPatrol()
                    }
                }).execute()
            }
        }

    }

    override fun finishPatrol() {
        // Only moves the camera to the current location; ending a patrol goes through startPatrol.
        CameraHelper.moveToLocation(aMap)
    }

    override fun showRecordPage() {
        // Does nothing without an order. The page opens with request code 101, so its result is
        // handled in onActivityResult; the order guid must be non-null.
        patrolOrder?.let {
            FlutterRouter.openPage(context, URL(FlutterRouterConfig.patrol_event_upload_page,
                            mapOf("trailId" to it.guid!!,
                                    "openWithFragment" to "patrol")),
                    101)
        }

    }
}
