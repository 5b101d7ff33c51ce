/*
 * Holds user profile data in mutable nullable fields, each defaulting to null, so a missing key
 * leaves null and unknown JSON keys are ignored by Jackson.
 */
package com.cytavel.patrol.business.main.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserInfo(
        var origin_id: String? = null,
        var user_name: String? = null,
        var userId: String? = null,
        var level: Int? = null,
        var position: String? = null,
        var appTitle: String? = null,
        var trailRank: Int? = null,
        var menuPermissions: List<Int>? = null): BaseEntity()
