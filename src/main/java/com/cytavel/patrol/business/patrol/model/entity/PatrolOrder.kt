package com.cytavel.patrol.business.patrol.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *    desc   : 客服 tour 订单
 */
@JsonIgnoreProperties(ignoreUnknown = true)

data class PatrolOrder(
    //巡检唯一码
    var guid: String? = null,

    //电话号码
    var userPhone: String? = null,

    //轨迹信息
    var trailDetail: String? = null,

    //巡视状态
    var patrolStatus: Int? = null,

    //巡视距离
    var patrolDistance: Int? = 0,

    //开始时间(时间戳毫秒)
    var startTime: Long? = null,

    //结束时间(时间戳毫秒)
    var endTime: Long? = null,

    //巡视时长
    var patrolDuration: String? = null,

    //创建时间
    var createTime: Long? = null,

    //更新时间
    var updateTime: Long? = null,

    //用户guid
    var userId: String? = null,

    //备注
    var remarks: String? = null,

    //上报打卡成功数
    var punchCardNumberStr: String? = null,

    //下次提醒时间
    var delayNotifyHint: String? = null,

    var userName: String? = null
) : BaseEntity()
