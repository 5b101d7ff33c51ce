/*
 * Holds a leader's userId, phone, orgId, name and level; Jackson skips unknown JSON fields when
 * parsing it.
 */
package com.cytavel.patrol.business.leader.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Leader(var userId: String ?= null, var userPhone: String ?= null, var orgId: String ?= null, var userName: String ?= null, var level: Int?= null ) : BaseEntity()
