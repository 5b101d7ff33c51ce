/*
 * Draws patrol covers on an AMap: start, drop, end and task markers, plus a trail built from
 * two-point polyline segments. Each cover is cached in the CoverManager singleton under a tag made
 * of an id and a suffix (_s start, _d drop, _e end, _t task, _ti trail segment), so a repeat call
 * with the same id reuses that cover and gives it the new position instead of adding another.
 * Every draw method attaches to the map stored by setMap, so setMap comes first in the call order.
 * trailInfos holds the trail points received so far; clear and resetCovers empty it, which makes
 * the next drawPatrolTrail point the start of a new trail.
 */
package com.cytavel.patrol.business.patrol.helper

import android.content.Context
import android.util.Log
import app.patrol.map.PatrolStartMarker
import app.resource.cover.CoverManager
import map.cover.marker.MarkerCover
import com.amap.api.maps.AMap
import com.cytavel.mapbundle.cover.data.CoverType
import com.cytavel.mapbundle.cover.data.PositionData
import com.cytavel.patrol.R
import com.cytavel.patrol.business.cover.polyline.PatrolPolyline
import com.cytavel.patrol.business.patrol.TaskPatrolModel
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo

class PatrolHelper(context: Context) {
    /**
     * Null until setMap is called. drawEndMarker and drawTaskMarker unwrap it with !! and throw
     * while it is null; the other draw methods pass it on as it is.
     */
    private var map: AMap? = null

    private var context: Context

    /**
     * Trail points in arrival order, with the last element as the start of the next segment. Null
     * or empty means the next point begins a new trail.
     */
    private var trailInfos: ArrayList<PatrolTrailInfo>? = null

    init {
        this.context = context
    }

    /**
     * Empties the trail list but keeps the list object, then calls removeExpired with no tag, so
     * CoverManager decides which covers go.
     */
    fun clear() {
        if (trailInfos != null) {
            trailInfos!!.clear()
        }
        CoverManager.getInstance().removeExpired()
    }

    fun setMap(map: AMap?) {
        this.map = map

    }

    fun drawTaskDropMarker(model: TaskPatrolModel?) {
        if (model == null) {
            return
        }
        var tag = model.id.toString() + "_d"
        var locationMarker = CoverManager
            .getInstance().getCover(tag) as MarkerCover?

        if (locationMarker == null) {
            locationMarker = PatrolStartMarker()
            CoverManager.getInstance().addCover(tag, locationMarker)
        }
        locationMarker.setIcons(
            R.drawable.ic_task_drop,
            null,
            R.drawable.ic_task_drop
        )
        locationMarker.setData(model)
        val pd = PositionData()
        pd.lng = model.lng!!.toDouble()
        pd.lat = model.lat!!.toDouble()
        locationMarker.setPositions(arrayOf(pd))
        // Attach, show and refresh run after the data and position are set, so a reused marker is
        // redrawn at the new place.
        locationMarker.attachMap(map)
        locationMarker.show()
        locationMarker.refreshMarker()
    }

    /**
     * Works like drawTaskDropMarker, but for a trail point: the tag is the point id plus _d and
     * lat/lng are used without conversion.
     */
    fun drawDropMarker(trailInfo: PatrolTrailInfo) {
        var tag = trailInfo.id.toString()+"_d"
        var locationMarker = CoverManager.getInstance().getCover(tag) as MarkerCover?
        if (locationMarker == null) {
            locationMarker = PatrolStartMarker()
            CoverManager.getInstance().addCover(tag, locationMarker)
        }
        locationMarker.setIcons(
            R.drawable.ic_task_drop,
            null,
            R.drawable.ic_task_drop
        )
        locationMarker.setData(trailInfo)
        var pd = PositionData()
        pd.lng = trailInfo.lng!!
        pd.lat = trailInfo.lat!!
        locationMarker.setPositions(arrayOf(pd))
        locationMarker.attachMap(map)
        locationMarker.show()
        locationMarker.refreshMarker()
    }

    /**
     * Adds one point to the trail. The first point (list null or empty) starts a fresh list,
     * removes the start marker of trailTag and draws a start marker for this point. Any later
     * point draws a segment from the previous point to it. For example, points id 1 then id 2 give
     * start marker 1_s, then segment 2_ti from point 1 to point 2. trailTag is used only for the
     * first point.
     */
    fun drawPatrolTrail(trailInfo: PatrolTrailInfo, trailTag: String?) {

        if (trailInfos == null || trailInfos!!.size == 0) {
            // First point of the trail: start a new list and draw the start marker
            Log.e("milo", "drawStartMarker " + trailInfo.lat + "  :" + trailInfo.lng)
            trailInfos = arrayListOf(trailInfo)
            removeStartMarker(trailTag)
            drawStartMarker(trailInfo)

        } else {
            // Connect the previous point with the new one
            var lastTrailInfo = trailInfos!![trailInfos!!.size - 1]
            val pds = arrayOf(
                PositionData(
                    lastTrailInfo.lat!!,
                    lastTrailInfo.lng!!
                ), PositionData(trailInfo.lat!!, trailInfo.lng!!)
            )
            // The new point is appended only after the previous point was read, so the next call
            // connects from this point.
            trailInfos!!.add(trailInfo)

            // Each segment gets its own cover keyed by the new point's id, so every point adds a
            // separate segment cover rather than reshaping one polyline.
            val tag = trailInfo.id.toString() + "_ti"
            var trailPolyline = CoverManager.getInstance().getCover(tag) as PatrolPolyline?
            if (trailPolyline == null) {
                trailPolyline = PatrolPolyline(context)
                CoverManager.getInstance().addCover(tag, trailPolyline)
            }
            trailPolyline.setPositions(pds)
            trailPolyline.setMap(map)

            // Release, setVisible and draw run on every call after the positions and map are set.
            // A cover reused for the same tag is therefore redrawn with the new two points.
            trailPolyline!!.release()
            trailPolyline!!.setVisible(true)
            trailPolyline!!.draw()
        }
    }

    /**
     * Removes the start marker of trailTag, found under trailTag plus _s (abc gives abc_s). A null
     * trailTag returns at once.
     */
    fun removeStartMarker(trailTag: String?) {
        if (trailTag == null) {
            return
        }
        val tag = trailTag + "_s"
        // Only an existing start marker is taken off the map and out of the cache.
        if (CoverManager.getInstance().getCover(tag) as MarkerCover? != null) {
            CoverManager.getInstance().removeExpired(tag)
        }
    }

    /**
     * Empties the trail list, then asks CoverManager to remove covers by the patrol polyline and
     * patrol start marker type names. After this, the next trail point draws a new start.
     */
    fun resetCovers() {

        if (trailInfos != null) {
            trailInfos!!.clear()
        }
        CoverManager.getInstance()
            .removeByType("tag_polyline_patrol", CoverType.coverPolyline())
        CoverManager.getInstance()
            .removeByType("tag_marker_patrol_start", CoverType.coverMarker())

    }

    /**
     * 绘制任务起点覆盖物
     */
    fun drawTaskStartMarker(model: TaskPatrolModel?) {
        // Uses the task's startLng/startLat rather than lng/lat, and the same _s suffix as
        // drawStartMarker, so a task id equal to a trail point id shares one cached marker.
        if (model == null) {
            return
        }
        var tag = model.id.toString() + "_s"
        var locationMarker = CoverManager
            .getInstance().getCover(tag) as MarkerCover?

        if (locationMarker == null) {
            locationMarker = PatrolStartMarker()
            CoverManager.getInstance().addCover(tag, locationMarker)
        }
        locationMarker.setIcons(
            R.drawable.performcircle_qishidian,
            null,
            R.drawable.performcircle_qishidian
        )
        locationMarker.setData(model)
        val pd = PositionData()
        pd.lng = model.startLng!!.toDouble()
        pd.lat = model.startLat!!.toDouble()
        locationMarker.setPositions(arrayOf(pd))
        locationMarker.attachMap(map)
        locationMarker.show()
        locationMarker.refreshMarker()
    }

    /**
     * Marks the end of a trail at the point's lat/lng under the point id plus _e. The map is
     * unwrapped with !!, so setMap must have been called.
     */
    fun drawEndMarker(trailInfo: PatrolTrailInfo) {
        var tag = trailInfo.id.toString()+"_e"
        var patrolOverCover = CoverManager.getInstance().getCover(tag) as PatrolStartMarker?
        if (patrolOverCover == null) {
            patrolOverCover = PatrolStartMarker()
            CoverManager.getInstance().addCover(tag, patrolOverCover)
        }
        patrolOverCover.setIcons(
            R.drawable.performcircle_zhongdian,
            null,
            R.drawable.performcircle_zhongdian
        )
        patrolOverCover.setData(trailInfo)
        var pd = PositionData()
        pd.lng = trailInfo.lng!!
        pd.lat = trailInfo.lat!!
        patrolOverCover.setPositions(arrayOf(pd))
        patrolOverCover.attachMap(map!!)
        patrolOverCover.show()
        patrolOverCover.refreshMarker()
    }

    /**
     * Draws the start marker for a trail point under the point id plus _s. drawPatrolTrail calls
     * it for the first point of each trail, and removeStartMarker looks markers up under the same
     * suffix.
     */
    fun drawStartMarker(trailInfo: PatrolTrailInfo) {

        var tag = trailInfo.id.toString() + "_s"
        var locationMarker = CoverManager.getInstance().getCover(tag) as MarkerCover?

        if (locationMarker == null) {
            locationMarker = PatrolStartMarker()
            CoverManager.getInstance().addCover(tag, locationMarker)
        }

        locationMarker.setIcons(
            R.drawable.performcircle_qishidian,
            null,
            R.drawable.performcircle_qishidian
        )
        locationMarker.setData(trailInfo)
        var pd = PositionData()
        pd.lng = trailInfo.lng!!
        pd.lat = trailInfo.lat!!
        locationMarker.setPositions(arrayOf(pd))
        locationMarker.attachMap(map)
        locationMarker.show()
        locationMarker.refreshMarker()
    }

    /**
     * Draws a task location marker under the point id plus _t. Like drawEndMarker, it throws while
     * no map is set.
     */
    fun drawTaskMarker(trailInfo: PatrolTrailInfo) {
        var tag = trailInfo.id.toString()+"_t"
        var taskMarker = CoverManager.getInstance().getCover(tag) as PatrolStartMarker?

        if (taskMarker == null) {
            taskMarker = PatrolStartMarker()
            CoverManager.getInstance().addCover(tag, taskMarker)
        }
        taskMarker.setIcons(
            R.drawable.patrol_task_location,
            null,
            R.drawable.patrol_task_location
        )
        taskMarker.setData(trailInfo)
        var pd = PositionData()
        pd.lng = trailInfo.lng!!
        pd.lat = trailInfo.lat!!
        taskMarker.setPositions(arrayOf(pd))
        taskMarker.attachMap(map!!)
        taskMarker.show()
        taskMarker.refreshMarker()
    }

}
