/*
 * Builds the upload text for the current patrol from locally stored trail points and hands it to a
 * listener. A positive count limits the query with queryPatrolTrails(count); zero or less reads
 * all points. Points whose guid belongs to another patrol are deleted from the database and left
 * out, while points with the same guid or a null guid are kept.
 */
package com.cytavel.patrol.business.patrol.helper

import android.content.Context
import android.util.Log
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo

object PatrolTrailCollector {
    fun collectTrailData(context:Context,patrolGuid:String,count:Int ,listener:TrailDataListener){
        val patrolDB =
            CytavelApp.patrolTrailDBAccessor()
        val patrolTrailList: ArrayList<PatrolTrailInfo>?
        if (count > 0) {
            patrolTrailList = patrolDB.queryPatrolTrails(count)
        } else {
            patrolTrailList = patrolDB.queryPatrolTrails()
        }
        var trailStr = ""
        var isFirst = true
        var guidList: ArrayList<String> = ArrayList()
        if (patrolTrailList != null && patrolTrailList.size > 0) {
            for (item in patrolTrailList) {
                var rGuid: String? = item.guid

                // Points of other patrols are discarded
                if(rGuid != null && rGuid != patrolGuid){
                    CytavelApp.patrolTrailDBAccessor().deletePatrolTrailByGuid(rGuid)
                    continue
                }else{
                    if (!isFirst) {
                        trailStr += ";"
                    }
                    // Each kept point becomes id,lat,lng,time, and points are joined by ;, with no
                    // leading or trailing separator. For example, two points give
                    // a,1.0,2.0,t1;b,1.1,2.1,t2. A kept point with a null id throws at !!.
                    trailStr += item.id + "," + item.lat + "," + item.lng + "," + item.time
                    guidList.add(item.id!!)
                    isFirst = false
                }
            }
        }
        Log.e("milo", "上传轨迹数据：" + trailStr)
        // Called synchronously in every case. With no kept points, the string and the id list are
        // both empty.
        listener.onTrailDataCollected(trailStr,guidList)
    }

    interface TrailDataListener{
        fun onTrailDataCollected(trailData:String?,guidList:ArrayList<String>)
    }
}
