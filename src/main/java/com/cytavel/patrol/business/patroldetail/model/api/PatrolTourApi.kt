/*
 * Request object for the patrol history service. It sends a task record GUID, a trail ID and a
 * user ID, and its response data is typed as PatorlEventList.
 */
package com.cytavel.patrol.business.patroldetail.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.patrol.model.entity.PatorlEventList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolTourApi : PatrolRequest<PatorlEventList>("police.powerbike.getPatrolHistory") {

    var taskRecordGuid: String? = null
    var trailId: String? = null
    var userId: String? = null

    override fun getDataClazz(): Class<PatorlEventList> = PatorlEventList::class.java

}
