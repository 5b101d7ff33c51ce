/*
 * Describes the user.account.imageCaptcha request to the auth URL, with mobile as its only field
 * and a reply typed as CaptchaInfo.
 */
package com.cytavel.patrol.business.login.imagecode.model.api

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.login.phone.model.entity.CaptchaInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Jackson skips JSON properties that this class does not declare, so extra fields do not make
 * binding fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ImageCaptchaApi() : BaseApiRequest2<CaptchaInfo>("user.account.imageCaptcha", CytavelApp.environment().authUrl) {

    /**
     * 手机号
     */
    var mobile: String? = null

    init {
        hasForce = true
    }

    override fun getDataClazz(): Class<CaptchaInfo> {
        return CaptchaInfo::class.java
    }

}
