/*
 * Requests the organization structure under a fixed command name. The caller sets token, orgId and
 * level before building, and getDataClazz makes the base request parse the reply data as
 * OrgStructureInfo.
 */
package com.cytavel.patrol.business.leader.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class OrgStructureApi : PatrolRequest<OrgStructureInfo>("police.powerbike.getOrgStructureV1") {

    var orgId: String ?= null
    var level: Int ?= null

    override fun getDataClazz(): Class<OrgStructureInfo> {
        return OrgStructureInfo::class.java
    }
}
