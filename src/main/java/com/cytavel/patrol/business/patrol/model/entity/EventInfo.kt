/*
 * Holds one reported patrol event: who reported it, on which trip, where, what kind, plus
 * pictures, videos and a description. Every field is nullable and defaults to null, so a partial
 * JSON payload still binds, and unknown JSON keys are ignored.
 */
package com.cytavel.patrol.business.patrol.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

//事件
@JsonIgnoreProperties(ignoreUnknown = true)
data class EventInfo(var guid: String? = null,//guid
                     var trailId: String? = null,//行程id
                     var userNewId: String? = null,//平台用户id
                     var userPhone: String? = null,//手机号
                     var alarmLat: Double? = null,//纬度
                     var alarmLng: Double? = null,//经度
                     var alarmAddress: String? = null,
                     var alarmType: Int? = null,//1 非法用车 2 违规停车 3 其他
                     var pictures: String? = null,//事件图片
                     var alarmMsg: String? = null,//事件描述
                     var createTime: Long? = null,//上报时间
                     var alarmTypeName: String? = null,//事件名称
                     var msgType: String? = null,//报警类型
                     var videos: String? = null//视频链接，逗号分隔

) : BaseEntity() {

    /**
     * Values for alarmType, matching the codes noted beside that field.
     */
    companion object {
        const val TYPE_ALARM_ILLEGAL = 1
        const val TYPE_ALARM_VIOLATION = 2
        const val TYPE_ALARM_OTHER = 3
    }

}
