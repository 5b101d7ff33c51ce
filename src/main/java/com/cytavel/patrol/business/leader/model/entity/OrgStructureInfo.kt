/*
 * Groups an organization's users, organization list and leaders with its name, ID and level, as a
 * BaseEntity read from JSON; every value defaults to null.
 */
package com.cytavel.patrol.business.leader.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

import java.util.ArrayList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * orgId and orgLevel are val, so only the constructor sets them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrgStructureInfo(
        //用户信息列表
        var userInfoList: ArrayList<OrgPersonInfo>? = null,
        //组织结构列表
        var orgInfoList: ArrayList<OrgInfo>? = null,
        //上级领导
        var leaderList: ArrayList<Leader>? = null,
        //组织名字
        var orgName: String? = null,
        //用户账号
        var userCount: String? = null,
        //组织ID
        val orgId: String? = null,
        //组织等级
        val orgLevel: Int? = null
) : BaseEntity()
