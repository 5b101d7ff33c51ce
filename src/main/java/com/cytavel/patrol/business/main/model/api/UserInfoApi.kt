/*
 * Ties the method name "police.powerbike.getUserInfo" to UserInfo as the result type handed to
 * BaseApiRequest2.
 */
package com.cytavel.patrol.business.main.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.main.model.entity.UserInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UserInfoApi : BaseApiRequest2<UserInfo>("police.powerbike.getUserInfo") {

    /**
     * Supplies the UserInfo class object, which the generic type argument cannot provide at
     * runtime because of erasure.
     */
    override fun getDataClazz(): Class<UserInfo> =
        UserInfo::class.java
}
