/*
 * Carries one patrol record plus an Int type field; unlike PatrolDateItem, startTime here is a
 * String.
 */
package com.cytavel.patrol.business.patrollist.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are ignored when reading this type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PatrolListMulitItem(
    var type: Int?=null,//条目类型
    var guid: String?=null,//巡检guid
    var startTime: String?=null,//巡检开始时间
    var patrolDuration: String?=null,//巡检时长
    var patrolDistance: String?=null,//巡检距离
    var userId: String?=null //巡逻人员id
): BaseEntity()
