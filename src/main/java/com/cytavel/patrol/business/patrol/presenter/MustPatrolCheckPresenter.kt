/*
 * Fetches the must-patrol points for a task record and draws them as map markers.
 * requestPatrolData sends the user token and taskRecordGuid through MustPatrolPointApi. On success
 * it stores patrolDistance in the "Patrol" preferences, draws the markers through
 * savePatrolPoints, and tells completeListener whether any points came back. On failure it
 * releases listener and reports false. buildPointMarker reuses the cover cached under a point's
 * guid, or creates and caches one, and redraws it with icons chosen by status. One shared instance
 * is built lazily on first access.
 */
package com.cytavel.patrol.business.patrol.presenter

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.cytavel.mapbundle.cover.data.CoverType
import com.cytavel.mapbundle.cover.data.PositionData
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.model.api.MustPatrolPointApi
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import app.map.base.AbstractMapPresenter
import app.patrol.map.MustPatrolMarker
import app.resource.cover.CoverManager
import map.cover.marker.MarkerCover

class MustPatrolCheckPresenter(coverCache: CoverManager) : AbstractMapPresenter(coverCache) {

    /**
     * Set this before calling requestPatrolData, which sends it unchanged, including null.
     */
    var taskRecordGuid: String? = null

    var patrolList: ArrayList<MustPatrolPointInfo>? = arrayListOf()

    var completeListener: ((success: Boolean) -> Unit)? = null
        private set

    companion object {
        /**
         * The synchronized lazy makes sure that concurrent first accesses still build only one
         * presenter.
         */
        val instance: MustPatrolCheckPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MustPatrolCheckPresenter(CoverManager.getInstance())
        }
    }

    fun setOnCompleteListener(listener: (success: Boolean) -> Unit) {
        completeListener = listener
    }

    fun buildPointMarker(pointInfo: MustPatrolPointInfo): MarkerCover {
        var marker = config.getCover(pointInfo.guid) as MarkerCover?
        if (marker == null) {
            marker = MustPatrolMarker()
            config.addCover(pointInfo.guid, marker)
        }
        val anchorId: Int
        val iconId: Int
        // A recordStatus of 1 picks the clocked icon pair. Any other value gets the default pair.
        if (pointInfo.recordStatus == 1) {
            anchorId = R.drawable.ic_must_patrol_clocked_anchor
            iconId = R.drawable.ic_must_patrol_clocked
        } else {
            anchorId = R.drawable.ic_must_patrol_anchor
            iconId = R.drawable.ic_must_patrol
        }
        marker.setIcons(anchorId, null, iconId)
        marker.setData(pointInfo)
        val positionData = PositionData()
        // A point with a null lng or lat throws here, after its marker is already cached and its
        // data is set.
        positionData.lng = pointInfo.lng!!.toDouble()
        positionData.lat = pointInfo.lat!!.toDouble()
        marker.setPositions(arrayOf(positionData))
        marker.attachMap(map)
        marker.setTitle("must_patrol")
        marker.draw()
        marker.refreshMarker()
        return marker
    }

    fun requestPatrolData(lastLatLng: LatLng?) {
        val api = MustPatrolPointApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.taskRecordGuid = taskRecordGuid
        api.buildCmd(context,  {
            context.getSharedPreferences("Patrol", Context.MODE_PRIVATE).edit().putFloat("patrolDistance", it.patrolDistance).commit()
            savePatrolPoints(it.patrolList)
            patrolList = it.patrolList
            // Elvis binds tighter than >, so this reads as (size ?: 0) > 0. A null or empty list
            // reports false.
            completeListener?.invoke(patrolList?.size ?: 0 > 0)
        },  { _, _ ->
            listener?.release()
            completeListener?.invoke(false)
        }).execute()
    }

    private fun savePatrolPoints(list: ArrayList<MustPatrolPointInfo>?) {
        patrolList = list
        // If the list is null or empty, no markers are drawn. All covers of the must-patrol tag
        // and marker type are removed, and listener is released.
        if (list == null || list.size == 0) {
            config.removeByType(MustPatrolMarker.markerTag, CoverType.coverMarker())
            listener?.release()
            return
        }

        // If listener accepts "must_patrol_point", this returns early and draws nothing. listener
        // stays unreleased.
        if (listener?.accepts("must_patrol_point") == true) {
            return
        }
        val markerIds = arrayListOf<String>()
        list.forEach {
            val marker = buildPointMarker(it)
            marker.setState(1)
            // guid!! throws for a point without a guid, but only after that point's marker has
            // been built and its state set.
            markerIds.add(it.guid!!)
        }
        config.removeMarkers(MustPatrolMarker.markerTag, markerIds)
        listener?.release()
    }

}
