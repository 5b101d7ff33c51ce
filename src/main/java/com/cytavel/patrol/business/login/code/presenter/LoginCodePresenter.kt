/*
 * Runs phone-number login by verification code: it requests codes, escalates to an image captcha
 * when the server asks, and on a verified code saves login info, starts the TCP connection, loads
 * the user profile, configures event recording and opens the main screen. Each server call is
 * built with buildCmd on this presenter and run with execute, and its result arrives in a lambda
 * that updates the page view. Captcha state is shared between captchaDialog and imageCaptchaView,
 * and the presenter also listens to that view for refresh and close. Two delayed steps run on
 * handler in order: 400 ms after login, then 1000 ms after the user info arrives.
 */
package com.cytavel.patrol.business.login.code.presenter

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils

import app.location.LocationManager2 as LocationManager
import app.network.NetworkHelper
import app.util.AppInfo
import app.prefs.SharedPrefs

import com.talrelia.ckubt.UBTEventRecorder
import com.talrelia.ckubt.UBTGlobalInfoConfig
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.PatrolApiCallback
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.login.LoginInfo
import com.cytavel.patrol.business.login.code.model.api.LoginApi
import com.cytavel.patrol.business.login.code.model.api.VoiceVerificationCodeApi
import com.cytavel.patrol.business.login.imagecode.model.api.ImageCaptchaApi
import com.cytavel.patrol.business.login.imagecode.view.ImageCaptchaDialog
import com.cytavel.patrol.business.login.imagecode.view.ImageCaptchaLoginView
import com.cytavel.patrol.business.login.phone.model.api.CaptchaInfoApi
import com.cytavel.patrol.business.login.phone.model.entity.CaptchaInfo
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.business.main.model.api.UserInfoApi
import com.cytavel.patrol.business.main.model.entity.UserInfo
import com.cytavel.patrol.business.sign.model.api.SignInfoApi
import com.cytavel.patrol.business.sign.model.entity.SignConfigList
import com.cytavel.patrol.dialog.EasyBikeDialog
import com.cytavel.patrol.flutter.TopicCenterHelper

import java.util.UUID

class LoginCodePresenter(context: Context, page: VerificationCodePresenter.VerificationCodeView?, phone: String) : BasePresenter(context, page), VerificationCodePresenter,ImageCaptchaLoginView.OnCaptchaImageListener {

    val phone: String
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, and both
     * delayed login steps run on that thread.
     */
    private val handler: Handler

    /**
     * Set to null in onDestroy, so every page call uses ?. and is skipped once the screen is gone.
     */
    private var page: VerificationCodePresenter.VerificationCodeView? = null

    private var easyBikeDialog: EasyBikeDialog? = null
    private var captchaDialog: ImageCaptchaDialog? = null
    private var errorDialog: EasyBikeDialog? = null
    /**
     * Paired with captchaDialog. It is set back to null when the captcha passes or is closed, so
     * the next popup builds a fresh view.
     */
    private var imageCaptchaView: ImageCaptchaLoginView? = null

    private var token: String? = null

    init {
        this.page = page
        this.phone = phone
        handler = Handler()
    }

    fun getPage(): VerificationCodePresenter.VerificationCodeView? {
        return page
    }

    override fun requestCode() {

        // A null capText asks for a code without captcha text; onInputFinish repeats the same
        // request with the entered text.
        requestCaptchaInfo(phone,null)
    }

    override fun onInputFinish(content: String) {
        requestCaptchaInfo(phone,content)
    }

    override fun verifyCode(verCode: String) {
        // Shows the location placeholders before the login request; city, cityCode and adCode
        // below are read from whatever LocationManager currently holds.
        page?.onLocationUpdate(getStringById(R.string.location_failed), getStringById(R.string.location_fetching), "")
        val loginApi = LoginApi()
        loginApi.city = LocationManager.getInstance().city
        loginApi.cityCode = LocationManager.getInstance().cityCode
        loginApi.adCode = LocationManager.getInstance().adCode
        // The client id comes from the "systemid.cfg" preference, the same value later put into
        // NetData for the TCP start.
        loginApi.clientId = SharedPrefs.getInstance(context).getString("systemid.cfg")
        loginApi.appChannel = AppInfo.getUtmSource(context)
        loginApi.mobile = phone
        loginApi.code = verCode
        loginApi.buildCmd(this, {
            page?.onStateChanged(true)
            token = it.token
            // The success path waits 400 ms before saving login info and starting TCP; the sign
            // status is checked once the new login info (and so its token) is saved.
            handler.postDelayed({
                // The presenter's phone is copied into the login info before saving, so the event
                // config built later in onLoginSuccess can read token.mobile.
                it.mobile = phone
                CytavelApp.account().saveLoginInfo(it)
                /**
                 *  登录成功后判断用户状态
                 * */
                checkSignStatus()
                //启动tcp
                val netData = NetData()
                netData.guid = it.guid
                netData.clientId = SharedPrefs.getInstance(context).getString("systemid.cfg")
                netData.token = it.token
                netData.key = it.key
                val tcpInfo = TcpInfo()
                tcpInfo.tcpServer = CytavelApp.serverConfig().tcpServer
                tcpInfo.tcpPort = CytavelApp.serverConfig().tcpPort

                // TCP starts with the guid, token and key from this login response and the server
                // address from the app's server config.
                NetworkHelper.start(context, false, netData, tcpInfo)
                //登录成功方法
                onLoginSuccess(it)
            }, 400)
        }).execute()
    }

    /**
     * 登录成功后，拉取用户信息并进入首页
     * */
    private fun onLoginSuccess(token: LoginInfo) {
        val userInfoApi = UserInfoApi()
        // Reads the token from the account, so this must run after saveLoginInfo in verifyCode,
        // which happens earlier in the same delayed block.
        userInfoApi.token = CytavelApp.account().userToken
        userInfoApi.buildCmd(
            this,
            {
                // Clearing first means the saved profile is only the one just fetched, with
                // nothing kept from an earlier user.
                CytavelApp.account().clearUserInfo()
                CytavelApp.account().saveUserInfo(it)
                TopicCenterHelper.putVarParams(hashMapOf())
                handler.postDelayed(
                    {
                        var ssid: String? = SharedPrefs.getInstance(context).getString("sp_app_ssid")
                        // The session id is generated once and then reused from preferences on
                        // later logins; for example, a 36-character UUID becomes 32 hex characters
                        // once its four hyphens are removed.
                        if (TextUtils.isEmpty(ssid)) {
                            val uuid = UUID.randomUUID().toString()
                            ssid = uuid.replace("-","")
                            SharedPrefs.getInstance(context).putString("sp_app_ssid", ssid!!)
                        }
                        val globalInfoConfig = UBTGlobalInfoConfig().apply {
                            setSsid(ssid)
                            setUtmSource(AppInfo.getUtmSource(context))
                            setUserGuid(token.guid)
                        }
                            .setGlobalConfig("userPhone", token.mobile)
                            .setGlobalConfig("source", "android")
                            .setGlobalConfig("cityCode", LocationManager.getInstance().cityCode)
                            .setGlobalConfig("adCode", LocationManager.getInstance().adCode)
                        UBTEventRecorder.getInstance().config(globalInfoConfig)

                        //启动首页
                        MainActivity.startNewTask(context)
                        //登录成功关闭当前页面
                        page?.finish()
                    },
                    1000
                )
            },
            {code,msg ->
                when {
                    // Code 103 opens the login dialog with the message; any other code shows msg
                    // on the page, and a null msg with another code shows nothing.
                    code == 103 -> PatrolApiCallback.showLoginDialog(context, msg)
                    msg != null -> page?.onMessage(msg)
                }
            }
        ).execute()
    }


    /**
     * 请求签到数据，判断签到状态
     * */
    fun checkSignStatus() {
        val signInfoApi = SignInfoApi()
        signInfoApi.token = CytavelApp.account().userToken
        signInfoApi.buildCmd(
            this,
            {
                // "hasSigh" becomes true only for a non-empty sign config list; an empty list or a
                // failed request stores false, so the flag is always rewritten on login.
                if (it.isNotEmpty()) {
                    context.getSharedPreferences("Patrol", MODE_PRIVATE).edit().putBoolean("hasSigh", true).apply()
                } else {
                    context.getSharedPreferences("Patrol", MODE_PRIVATE).edit().putBoolean("hasSigh", false).apply()
                }
            },
            { code: Int, msg: String? -> context.getSharedPreferences("Patrol", MODE_PRIVATE).edit().putBoolean("hasSigh", false).apply() }
        )
            .execute()
    }

    override fun onFailed(errCode: Int, msg: String) {
        hideLoading()
        val builder = EasyBikeDialog.Builder(context)
            .setTitle(msg)
            .setConfirmButton(getStringById(R.string.common_knowned)) { dialogInterface, _ ->
                page?.clearInput()
                dialogInterface.dismiss()
            }
        // Only one error dialog is shown at a time; while the previous one is still visible, this
        // message is dropped, even though a builder was made for it.
        if (errorDialog == null || !(errorDialog as EasyBikeDialog).isShowing) {
            errorDialog = builder.create()
            errorDialog!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The handler's posted tasks are not removed here, so a pending login step still runs;
        // only its page calls are skipped.
        page = null
    }

    private fun requestCaptchaInfo(mobile: String,capText: String?) {
        //请求服务器
        CaptchaInfoApi().also {
            it.mobile = mobile
            it.capText = capText
        }.buildCmd(this,true,{
            page?.onComplete()
            showCaptcha(it)
        }).execute()
    }

    private fun showCaptcha(info: CaptchaInfo) {
        // A passed check shows the message, closes any open captcha popup and drops the view, so a
        // later popup starts clean.
        if (info.ok) {
            page?.onError(getStringById(R.string.login_success))
            captchaDialog?.let {
                if (it.isShowing) {
                    captchaDialog?.dismiss()
                }
            }
            imageCaptchaView = null
        } else if (CaptchaInfo.STATUS_IMAGE_ERROR == info.imageStatus) {
            // The error dialog is built once and reused; its listener only dismisses it.
            if (easyBikeDialog == null) {
                easyBikeDialog = EasyBikeDialog.Builder(context)
                        .setTitle(getStringById(R.string.common_captcha_error))
                        .setConfirmButton(getStringById(R.string.common_knowned), DismissClickListener)
                        .create()
            }
            if (!easyBikeDialog!!.isShowing) {
                easyBikeDialog?.show()
            }
            // When a popup already exists, its input is cleared and a new image loaded, so the
            // user can retry in place.
            if(imageCaptchaView != null) {
                imageCaptchaView!!.onCaptchaClear()
                imageCaptchaView!!.onCaptchaImage(info.imageCaptcha)
            }

        } else if (CaptchaInfo.STATUS_IMAGE_POPUP == info.imageStatus) {
            // The view is made once per popup session and registers this presenter for refresh and
            // close callbacks.
            if (imageCaptchaView == null) {
                imageCaptchaView = ImageCaptchaLoginView(context!!)
                imageCaptchaView!!.setOnCaptchaImageListener(this)
            }
            imageCaptchaView!!.onCaptchaImage(info.imageCaptcha)
            // If the popup is already open, updating the image above is enough; otherwise a new
            // dialog is made to hold the view.
            if (captchaDialog?.isShowing == true) {
                return
            }
            captchaDialog = ImageCaptchaDialog(context)
            captchaDialog!!.setContentView(imageCaptchaView)
            // The view is activated only once the dialog is actually on screen.
            captchaDialog!!.setOnShowListener { imageCaptchaView!!.active() }
            captchaDialog!!.show()
        }
    }


    override fun onCaptchaRefresh() {
        // Fetches a new image for the same phone and replaces the content of the current view;
        // nothing happens to the view if it has already been dropped.
        ImageCaptchaApi().also {
            it.mobile = phone
        }.buildCmd(this,{
            page?.onComplete()
            imageCaptchaView?.onCaptchaClear()
            imageCaptchaView?.onCaptchaImage(it.imageCaptcha)
        }).execute()
    }

    override fun onCaptchaClose() {
        if (captchaDialog != null && captchaDialog!!.isShowing) {
            captchaDialog!!.dismiss()
        }
        // Dropping the view means the next image-popup status creates a new view and a new dialog.
        imageCaptchaView = null
    }

    override fun cancelPhoneEdit() {
        page?.onLoading()

        // Shows loading, asks for a voice verification code for the same phone, then ends loading
        // and shows the request-success text through onError.
        VoiceVerificationCodeApi().also {
            it.mobile = phone
        }.buildCmd(this,{
            page?.onComplete()
            page?.onError(getStringById(R.string.voice_request_success))
        }).execute()
    }

    /**
     * Stateless, so one shared instance can serve every error dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
