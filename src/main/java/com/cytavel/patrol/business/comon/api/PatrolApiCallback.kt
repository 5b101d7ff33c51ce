/*
 * Base network result callback that sends loading, destroyed checks and failures either to a
 * BasePresenter or, when there is none, to a plain Context. When a presenter is given it takes
 * priority, and the context is read from it. Failures with code 103 wipe the stored user, login
 * and patrol trail info, stop networking and open the login screen. Other failures go to the
 * presenter or become a toast. The companion's showLoginDialog does the same wipe but waits for
 * the user to confirm in a dialog before opening login.
 */
package com.cytavel.patrol.business.comon.api

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.common.AppManager
import app.network.NetworkHelper
import app.network.callback.ResultCallback
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.comon.view.MidToast
import com.cytavel.patrol.business.login.phone.LoginActivity
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.dialog.EasyBikeDialog

abstract class PatrolApiCallback<Result> : ResultCallback<Result> {

    private var context: Context? = null
    private var presenter: BasePresenter? = null

    /**
     * The context comes from the presenter, so it is null when the presenter or its getContext()
     * is null.
     */
    constructor(presenter: BasePresenter?) {
        this.presenter = presenter
        context = presenter?.getContext()
    }

    constructor(context: Context) {
        this.context = context
    }

    /**
     * The network start hook runs onCompleteLoadingDialog, which calls presenter.start() or
     * LocationListener.onComplete().
     */
    override fun start() = onCompleteLoadingDialog()

    /**
     * Loading has ended: told to the presenter, or to a context that is a LocationListener.
     */
    open fun onCompleteLoadingDialog() {
        if (presenter != null) {
            presenter?.start()
        } else {
            if (context is LocationListener) {
                (context as LocationListener).onComplete()
            }
        }
    }

    open fun isToastNetworkError(): Boolean = true

    /**
     * Without a presenter this is always false, so a callback built only on a context never stops
     * delivery on its own.
     */
    override fun isDestroyed(): Boolean {
        if (presenter != null) {
            return presenter?.isDestroyed()!!
        }
        return false
    }

    override fun onFailed(errCode: Int, msg: String?) {

        try {
            // Any exception thrown while handling a failure is caught at the end and dropped.
            when (errCode) {
                103 -> {
                    CytavelApp.userManager().clearUserInfo()
                    CytavelApp.userManager().clearLoginInfo()
                    CytavelApp.patrolManager().clearPatrolTrailInfo()
                    NetworkHelper.stop(context)
                    // A null context returns from onFailed here, after the stored info has been
                    // cleared but before any login screen or message appears.
                    LoginActivity.start(context ?: return)
                    try {
                        AppManager.getInstanceLazy().finish(MainActivity::class.java)
                    } catch (ex: Exception) {
                    }
                    val likelyReason = context?.resources?.getString(R.string.error_103_likely_reason)
                    if (!likelyReason.isNullOrEmpty()) {
                        // The 103 message goes to the presenter's callback when there is one,
                        // otherwise it is shown as a toast on the context.
                        if (presenter != null) {
                            presenter?.callback?.onMessage(likelyReason)
                        } else {
                            MidToast.makeText(context, likelyReason, Toast.LENGTH_SHORT)?.show()
                        }
                    }
                }
                else -> {

                    // With a presenter, the failure is handed to its onFailed. A null msg returns
                    // from onFailed at once, so nothing is reported. With no presenter, the block
                    // after ?: runs.
                    presenter?.let { it.onFailed(errCode, msg ?: return) } ?: let {

                        if (context is LocationListener) {
                            (context as LocationListener).onComplete()
                        }
                        // A null msg returns before the toast, so only the LocationListener
                        // completion above happens.
                        MidToast.makeText(context, msg ?: return, Toast.LENGTH_SHORT)?.show()
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    companion object PatrolApiCallbackCompanion {

        /**
         * Holds the context so that the confirm button can open the login screen after the dialog
         * is built.
         */
        private class LoginClickListener(private val context: Context) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                LoginActivity.start(context)
                // The running main screen closes once the login screen is opened.
                try {
                    AppManager.getInstanceLazy().finish(MainActivity::class.java)
                } catch (ex: Exception) {
                }
            }
        }

        /**
         * 清除登录信息，并弹出去登录的对话框

         * @param msg 提示信息，为空时使用默认提示
         */
        fun showLoginDialog(context: Context, msg: String?) {
            // An empty string is used only when resources is null, and the text only shows when
            // msg is null.
            val likelyReason = context.resources?.getString(R.string.error_103_likely_reason) ?: ""
            // The session data is cleared and networking stopped before the dialog appears, so the
            // user is logged out even before confirming.
            CytavelApp.userManager().clearUserInfo()
            CytavelApp.userManager().clearLoginInfo()
            CytavelApp.patrolManager().clearPatrolTrailInfo()
            NetworkHelper.stop(context)

            // The dialog cannot be cancelled or dismissed by touch, so its confirm button is the
            // only way out.
            val dialog = EasyBikeDialog.Builder(context)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMessage(msg ?: likelyReason)
                    .setConfirmButton("去登录",  LoginClickListener(context))
                    .create()
            dialog.show()
        }

    }


}
