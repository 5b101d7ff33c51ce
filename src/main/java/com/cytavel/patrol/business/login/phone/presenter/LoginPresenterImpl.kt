/*
 * Drives the SMS-code request, which may need an image captcha. sendCode stores the phone and asks
 * the server for captcha info with no captcha text. On success, handleCaptchaInfo removes any
 * captcha UI and opens the verification-code screen. Otherwise it shows or refreshes an image
 * captcha in a dialog. Text entered there comes back through onInputFinish and repeats the same
 * request with the stored phone. The phone, dialog and captcha view are shared across these
 * callbacks, so sendCode must run first.
 */
package com.cytavel.patrol.business.login.phone.presenter

import android.content.Context
import android.content.DialogInterface
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.login.code.VerificationCodeActivity
import com.cytavel.patrol.business.login.imagecode.model.api.ImageCaptchaApi
import com.cytavel.patrol.business.login.imagecode.view.ImageCaptchaDialog
import com.cytavel.patrol.business.login.imagecode.view.ImageCaptchaLoginView
import com.cytavel.patrol.business.login.phone.model.api.CaptchaInfoApi
import com.cytavel.patrol.business.login.phone.model.entity.CaptchaInfo
import com.cytavel.patrol.business.login.phone.presenter.LoginPresenter.LoginView
import com.cytavel.patrol.dialog.EasyBikeDialog

class LoginPresenterImpl(context: Context, var view: LoginView) :
    BasePresenter(context, view), LoginPresenter, ImageCaptchaLoginView.OnCaptchaImageListener {

    /**
     * This value is null until sendCode runs. onInputFinish and onCaptchaRefresh reuse it for
     * every retry.
     */
    private var phone: String? = null

    private var imageCaptchaDialog: ImageCaptchaDialog? = null
    /**
     * This view persists across captcha retries. It is nulled on success, close or dialog
     * dismissal, so the next popup builds a fresh one.
     */
    private var imageCaptchaView: ImageCaptchaLoginView? = null

    private fun handleCaptchaInfo(captchaInfo: CaptchaInfo) {
        if (captchaInfo.ok) {
            view.onError(getStringById(R.string.sms_code_send))

            imageCaptchaDialog?.let { dialog ->
                if (dialog.isShowing) dialog.dismiss()
            }
            // The captcha view is deactivated and dropped before navigation, so a later popup does
            // not reuse it.
            imageCaptchaView?.inactive()
            imageCaptchaView = null

            VerificationCodeActivity.start(context, phone)
            return
        }
        // Any other status does nothing further, because completion has already been signalled to
        // the view.
        when (captchaInfo.imageStatus) {
            CaptchaInfo.STATUS_IMAGE_POPUP -> {
                // A view that already exists is reused, so the listener is registered once per
                // view.
                if (imageCaptchaView == null) {
                    imageCaptchaView = ImageCaptchaLoginView(context)
                    imageCaptchaView?.setOnCaptchaImageListener(this)
                }

                imageCaptchaView?.onCaptchaImage(captchaInfo.imageCaptcha)

                // The current dialog is reused only while it is still showing. A missing or
                // dismissed dialog is replaced.
                var dialog = imageCaptchaDialog
                if (dialog == null || !dialog.isShowing) {
                    dialog = ImageCaptchaDialog(context)
                }

                dialog.setContentView(imageCaptchaView)
                // The listeners are attached on every popup, so a reused or new dialog always
                // activates the view on show and clears it on dismiss.
                dialog.setOnShowListener { imageCaptchaView?.active() }
                dialog.setOnDismissListener {
                    imageCaptchaView?.inactive()
                    imageCaptchaView = null
                }
                dialog.show()
                imageCaptchaDialog = dialog
            }

            CaptchaInfo.STATUS_IMAGE_ERROR -> {
                val builder = EasyBikeDialog.Builder(context)
                builder.setTitle(getStringById(R.string.msg_err))
                builder.setConfirmButton(getStringById(R.string.ok), DialogDismissListener)
                builder.create().show()

                // This runs only while a captcha view is open. The old input is cleared and the
                // image from this response is loaded, so the user retries in the same dialog.
                imageCaptchaView?.let {
                    it.onCaptchaClear()
                    imageCaptchaView?.onCaptchaImage(captchaInfo.imageCaptcha)
                }
            }
        }
    }

    private fun requestCaptchaInfo(phone: String?, captchaText: String?) {
        val api = CaptchaInfoApi()
        api.mobile = phone
        api.capText = captchaText
        // The view gets onComplete before the response is processed. This pairs with the onLoading
        // call in sendCode.
        api.buildCmd(this, true,
            { data ->
                view.onComplete()
                handleCaptchaInfo(data)
            }).execute()
    }

    override fun sendCode(phone: String) {
        view.onLoading()
        this.phone = phone
        requestCaptchaInfo(phone, null)
    }

    override fun onCaptchaClose() {
        imageCaptchaDialog?.dismiss()
        // Nulling here also covers the case where no dialog exists, so no dismiss listener runs.
        imageCaptchaView = null
    }

    override fun onCaptchaRefresh() {
        val api = ImageCaptchaApi()
        api.mobile = phone
        // A refresh calls a separate API and only swaps the image in the open view. It does not go
        // through handleCaptchaInfo.
        api.buildCmd(this, { data ->
            view.onComplete()
            imageCaptchaView?.onCaptchaClear()
            imageCaptchaView?.onCaptchaImage(data.imageCaptcha)
        }).execute()
    }

    override fun onInputFinish(content: String) {
        requestCaptchaInfo(phone, content)
    }

    /**
     * This is a stateless, shared confirm handler for the error alert. It only closes that alert.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
