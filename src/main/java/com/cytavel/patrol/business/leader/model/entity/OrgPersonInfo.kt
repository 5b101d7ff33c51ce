/*
 * Holds one employee record read from JSON; every field is nullable and defaults to null.
 */
package com.cytavel.patrol.business.leader.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unmapped JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrgPersonInfo(
        //员工ID
        var userId: String? = null,
        //员工电话
        var userPhone: String? = null,
        //组织ID
        var orgId: String? = null,
        //员工姓名
        var userName: String? = null,
        //组织等级
        var level: Int? = null,
        //岗位名称
        var position: String? = null,
        var userAcount: Int? = null
)
