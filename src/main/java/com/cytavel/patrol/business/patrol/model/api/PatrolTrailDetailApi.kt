/*
 * Request for police.powerbike.getPatrolTrailDetail built on PatrolRequest, with PatrolOrder as
 * its data class. isTaskPatrol is nullable and starts as false.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolTrailDetailApi : PatrolRequest<PatrolOrder>("police.powerbike.getPatrolTrailDetail") {

    var isTaskPatrol: Boolean? = false

    override fun getDataClazz(): Class<PatrolOrder> {
        return PatrolOrder::class.java
    }

}
