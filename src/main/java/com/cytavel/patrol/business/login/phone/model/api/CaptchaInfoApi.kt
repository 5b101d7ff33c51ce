/*
 * Describes the send-code request to the authentication URL, carrying a mobile number and captcha
 * text, and has the shared request base decode replies into CaptchaInfo objects.
 */
package com.cytavel.patrol.business.login.phone.model.api

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.login.phone.model.entity.CaptchaInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 获取验证码
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CaptchaInfoApi : BaseApiRequest2<CaptchaInfo>(
      "user.account.sendCodeV2",
      CytavelApp.environment().authUrl
) {

  var mobile: String? = null
  var capText: String? = null

  init {
    hasForce = true
  }

  override fun getDataClazz(): Class<CaptchaInfo> {
    return CaptchaInfo::class.java
  }

}
