/*
 * Request for an org's structure, sent with the caller's token and orgId. getDataClazz makes the
 * reply data be read as OrgInfo.
 */
package com.cytavel.patrol.business.patrollist.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.leader.model.entity.OrgInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UserOrgApi :
    BaseApiRequest2<OrgInfo>(
        "police.powerbike.getOrgStructureByOrgId"
    ) {
    var orgId: String? = null

    override fun getDataClazz(): Class<OrgInfo> {
        return OrgInfo::class.java
    }
}
