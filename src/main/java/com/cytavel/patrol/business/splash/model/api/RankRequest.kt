/*
 * Paged rank-list request whose action string is chosen by RankPresenter from the rank type; every
 * list variant shares these paging fields, and replies are read as RankInfo.
 */
package com.cytavel.patrol.business.splash.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.splash.model.entity.RankInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 骑巡排行
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RankRequest(action: String) : BaseApiRequest2<RankInfo>(action) {

    override fun getDataClazz(): Class<RankInfo> = RankInfo::class.java

    /* 页码(当前要获取的数据所在页) */
    var pageNo: Int? = null
    /* 页大小 */
    var pageSize: Int? = null
    var orgId: String? = null

}
