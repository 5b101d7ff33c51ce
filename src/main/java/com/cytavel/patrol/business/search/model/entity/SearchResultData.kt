/*
 * Parsed body of a search response: one page of PoliceItem entries plus the overall total, which
 * defaults to 0.
 */
package com.cytavel.patrol.business.search.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchResultData(
        var searchUserInfoList: ArrayList<PoliceItem>? = null,
        var total: Int? = 0
) : BaseEntity()
