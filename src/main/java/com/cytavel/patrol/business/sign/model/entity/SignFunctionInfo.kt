/*
 * Holds an optional numeric code and message pair, ignoring unknown JSON properties.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignFunctionInfo(var code: Int? = null,var msg: String?=null) : BaseEntity()
