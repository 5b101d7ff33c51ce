package com.cytavel.patrol.business.patrollist.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * @Desc 巡检流水详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PatrolDateItem(
    var guid: String?=null,//巡检guid
    var startTime: Long?=null,//巡检开始时间
    var patrolDuration: String?=null,//巡检时长
    var patrolDistance: String?=null,//巡检距离
    var userId: String?=null //巡逻人员id
): BaseEntity()
