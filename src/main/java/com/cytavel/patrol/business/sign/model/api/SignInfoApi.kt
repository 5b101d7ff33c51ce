/*
 * Request for the sign configuration of the user named in queryUserId; getDataClazz returns
 * SignConfigList, matching the generic response type.
 */
package com.cytavel.patrol.business.sign.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.sign.model.entity.SignConfigList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignInfoApi : BaseApiRequest2< SignConfigList>("police.powerbike.signConfig") {
    override fun getDataClazz(): Class<SignConfigList> {
        return SignConfigList::class.java
    }
    var queryUserId: String? = null
}
