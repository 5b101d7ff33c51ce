/*
 * Request body for the police.powerbike.uploadAlarmInfo call, which reports one alarm with its
 * trail, time, address, phone, coordinates and media. Every field is nullable, so unset fields
 * stay null, and Jackson skips unknown properties when reading.
 */
package com.cytavel.patrol.business.event.model.api

import com.cytavel.patrol.business.comon.api.StringRequest
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EventUploadApi : StringRequest("police.powerbike.uploadAlarmInfo") {
    // 轨迹id
    var trailId : String? = null
    // 报警类型
    var alarmType: Int? = null
    // 报警信息
    var alarmMsg: String? = null
    // 报警时间
    var modifyTime: String? = null
    // 报警地址
    var alarmAddress : String? = null
    // 改变上传地址
    var modifyAddress : String? = null
    // 用户电话
    var userPhone: String? = null
    // 用户工号
    var userNewId: String? = null
    // 报警位置经度
    var alarmLng: Double? = null
    // 报警位置纬度
    var alarmLat: Double? = null
    // 视频地址
    var videos: String? = null
    // 图片地址
    var pictures: String? = null
    // 消息类型
    var msgType: String? = null
}
