/*
 * A record for one stored trail point of a patrol. The point's time defaults to the current epoch
 * milliseconds as text, taken when the object is built, and unknown JSON fields are ignored.
 */
package com.cytavel.patrol.business.patrol.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * des  巡逻轨迹信息 数据表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PatrolTrailInfo(
    var id: String? = null,
    /**
     * 巡逻记录id
     */
    var guid: String? = null,

    /**
     * 纬度
     */
    var lat:Double? = null,

    /**
     * 经度
     */
    var lng:Double? = null,

    /**
     * 上报时间
     */
    var time:String? = System.currentTimeMillis().toString(),

    var userId : String? = null
){
    /**
     * The status codes that PatrolReportService sends with an upload; it always sends
     * TYPE_PATROL_GOING.
     */
    companion object {

        /**
         * 巡逻上报
         */
        const val TYPE_PATROL_GOING = 0

        /**
         * 上报结束
         */
        const val TYPE_PATROL_OVER = 1
    }
}
