/*
 * Describes the login request sent to the auth URL under the action user.account.login, carrying
 * the mobile, code, city, client, channel and area-code fields, with its reply typed as LoginInfo.
 */
package com.cytavel.patrol.business.login.code.model.api

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.login.LoginInfo

class LoginApi() : BaseApiRequest2<LoginInfo>("user.account.login", CytavelApp.environment().authUrl) {

    var mobile: String? = null

    /**
     * 验证码
     */
    var code: String? = null

    var city: String? = null

    var clientId: String? = null

    var appChannel: String? = null

    var adCode: String? = null

    var cityCode: String? = null

    init {
        hasForce = true
    }

    /**
     * Returns LoginInfo's class, which matches the type argument given to BaseApiRequest2.
     */
    override fun getDataClazz(): Class<LoginInfo> {
        return LoginInfo::class.java
    }

}
