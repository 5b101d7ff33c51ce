/*
 * Holds a nullable code and message; Jackson ignores any other JSON fields when parsing.
 */
package com.cytavel.patrol.business.mine.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UnLockEleInfo (
        var code :Int? = null,
        var msg :String? = null) : BaseEntity()
