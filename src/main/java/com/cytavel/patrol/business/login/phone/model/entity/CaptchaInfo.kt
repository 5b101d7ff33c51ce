/*
 * Holds a send-code reply: a success flag, an image-captcha status whose named values sit in the
 * companion, and the captcha image string.
 */
package com.cytavel.patrol.business.login.phone.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CaptchaInfo(
    var ok: Boolean = false,
    var imageStatus: Int? = 0,
    var imageCaptcha: String = ""
) : BaseEntity() {

  companion object {

    /**
     * 需要弹出图片验证码
     */
    val STATUS_IMAGE_POPUP = 1

    /**
     * 弹出图片验证码，并显示图片
     */
    val STATUS_IMAGE_ERROR = 2
  }

}
