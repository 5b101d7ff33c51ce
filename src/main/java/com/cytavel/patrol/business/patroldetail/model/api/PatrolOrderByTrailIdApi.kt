/*
 * Request object for the trail-by-trail-id service. It sends a task record GUID and a trail ID,
 * and its response data is typed as PatrolOrder.
 */
package com.cytavel.patrol.business.patroldetail.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolOrderByTrailIdApi : PatrolRequest<PatrolOrder>("police.powerbike.getPatrolTrailByTrailId") {

    var taskRecordGuid: String? = null

    var trailId: String? = null

    override fun getDataClazz(): Class<PatrolOrder> = PatrolOrder::class.java

}
