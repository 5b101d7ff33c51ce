/*
 * Describes the user.account.sendVoiceCode request to the auth URL, with mobile as its only field,
 * a String result type, and hasForce set when it is constructed.
 */
package com.cytavel.patrol.business.login.code.model.api

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.BaseApiRequest2

class VoiceVerificationCodeApi() : BaseApiRequest2<String>("user.account.sendVoiceCode", CytavelApp.environment().authUrl) {

    /**
     * 手机号
     */
    var mobile: String? = null

    init {
        hasForce = true
    }

    override fun getDataClazz(): Class<String> {
        return String::class.java
    }

}
