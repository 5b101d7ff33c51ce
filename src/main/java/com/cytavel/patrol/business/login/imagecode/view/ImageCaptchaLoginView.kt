/*
 * A compound captcha view that inflates layout_captcha_view into this LinearLayout, shows a
 * captcha image decoded from Base64, and forwards user actions to one OnCaptchaImageListener. Text
 * finished in the InputEditTextGroup comes in through onInputFinished and goes out as
 * onInputFinish. The refresh and close icons call onCaptchaRefresh and onCaptchaClose. Until
 * setOnCaptchaImageListener is called, every event is dropped without error, because each call
 * goes through a null-safe listener.
 */
package com.cytavel.patrol.business.login.imagecode.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.cytavel.patrol.R

class ImageCaptchaLoginView @JvmOverloads constructor(
        context: Context
        , attrs: AttributeSet? = null
        , defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), InputEditTextGroup.OnInputFinishedListener {

    var captchaInputEditTextGroup: InputEditTextGroup? = null
    var captchaImgView: ImageView? = null

    private var imageListener: OnCaptchaImageListener? = null

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_captcha_view, this)

        captchaInputEditTextGroup = findViewById(R.id.etGroup_login_captcha)
        captchaImgView = findViewById<ImageView>(R.id.iv_login_captcha)

        // A tap on the image reaches the listener as onInputFinish with an empty string, not as a
        // refresh.
        findViewById<ImageView>(R.id.iv_login_captcha).setOnClickListener {
            imageListener?.onInputFinish("")
        }

        captchaInputEditTextGroup?.setOnInputFinishedListener(this)

        findViewById<ImageView>(R.id.iv_captcha_refresh).setOnClickListener {
            onCaptchaRefresh()
        }
        findViewById<ImageView>(R.id.iv_captcha_close).setOnClickListener {
            onCaptchaClose()
        }

    }

    fun active() {
        captchaInputEditTextGroup?.active()
    }

    fun inactive() {
        captchaInputEditTextGroup?.inactive()
    }


    fun onCaptchaClear() {
        captchaInputEditTextGroup?.clearInputString()
    }

    fun onCaptchaClose() {
        imageListener?.onCaptchaClose()
    }

    fun onCaptchaImage(base64Data: String) {
        // An empty or null string returns at once and leaves the current image showing.
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        // Any leading PNG data-URI prefix is removed first, so raw Base64 and prefixed strings
        // both load. Malformed Base64, or a null image view, throws an exception that is caught
        // and printed here.
        try {
            val bytes = Base64.decode(base64Data.replace("data:image/png;base64,", "")
                    , Base64.DEFAULT)
            val requestBuilder = Glide.with(context).load(bytes)
            requestBuilder.into(captchaImgView!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onCaptchaRefresh() {
        imageListener?.onCaptchaRefresh()
    }

    override fun onInputFinished(string: String) {
        imageListener?.onInputFinish(string)
    }

    fun setOnCaptchaImageListener(imageListener: OnCaptchaImageListener) {
        this.imageListener = imageListener
    }

    interface OnCaptchaImageListener {
        fun onInputFinish(content: String)

        fun onCaptchaClose()

        fun onCaptchaRefresh()
    }

}
