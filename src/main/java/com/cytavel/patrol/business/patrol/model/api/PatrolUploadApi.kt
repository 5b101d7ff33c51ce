/*
 * Request for police.powerbike.uploadPatrolTrail holding trail text in trailDetail with a guid, an
 * address and a patrol status. PatrolUploadBean is its data class, and isTaskPatrol starts as
 * false.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.patrol.model.entity.PatrolUploadBean
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolUploadApi : PatrolRequest<PatrolUploadBean>("police.powerbike.uploadPatrolTrail") {

    var patrolStatus: Int? = null// 结束时为1
    var isTaskPatrol: Boolean? = false
    var trailDetail: String? = null
    var guid: String? = null
    var address: String? = null

    /**
     * TYPE_PATROL_GOING (0) and TYPE_PATROL_OVER (1) are the values for patrolStatus, which stays
     * null until it is set.
     */
    companion object {
        const val TYPE_PATROL_GOING = 0
        const val TYPE_PATROL_OVER = 1
    }

    override fun getDataClazz(): Class<PatrolUploadBean> {
        return PatrolUploadBean::class.java
    }

}
