/*
 * Paged request for a user's sign records: pageIndex and pageSize pick the page, queryUserId picks
 * the user, and getDataClazz returns UserSignList as the response type.
 */
package com.cytavel.patrol.business.sign.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.sign.model.entity.UserSignList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignListInfoApi : BaseApiRequest2<UserSignList>("police.powerbike.userSignList") {
    override fun getDataClazz(): Class<UserSignList> {
        return UserSignList::class.java
    }

    var pageIndex: Int? = null
    var pageSize: Int? = null
    var queryUserId: String? = null
}
