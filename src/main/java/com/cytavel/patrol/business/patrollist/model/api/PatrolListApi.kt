/*
 * Request for a police user's patrol trail list, sent under the command string shown. The caller
 * fills the three fields, and getDataClazz makes the reply data be read as PatrolListInfo.
 */
package com.cytavel.patrol.business.patrollist.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolListApi :
    PatrolRequest<PatrolListInfo>(
        "police.powerbike.getPatrolTrailList"
    ) {

    var policeUserId: String? = null
    var startTime: String? = null
    var userPhone: String? = null

    override fun getDataClazz(): Class<PatrolListInfo> {
        return PatrolListInfo::class.java
    }
}
