/*
 * Carries the page and name parameters of a user search, and tells the base request to parse its
 * response into SearchResultData.
 */
package com.cytavel.patrol.business.search.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.search.model.entity.SearchResultData
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SearchRequest(action: String) : BaseApiRequest2<SearchResultData>(action){
    override fun getDataClazz(): Class<SearchResultData> = SearchResultData::class.java

    var pageIndex: Int? = null

    var pageSize: Int? = null

    var userName: String? = null
}
