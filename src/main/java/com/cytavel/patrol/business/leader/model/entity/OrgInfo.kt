/*
 * Holds one organization node with its id, parentId, level, orgName and userAcount; unknown JSON
 * fields are skipped.
 */
package com.cytavel.patrol.business.leader.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrgInfo(var orgId: String ?= null, var parentId: String ?= null, var level: Int ?= null, var orgName: String ?= null, var userAcount: Int ?= null) : BaseEntity()
