/*
 * Loads insurance info and handles logout for the settings screen. loadInsuranceInfo sends
 * InsuranceInfoApi with the cached user id and maps the returned flag to showAgreement or
 * hideAgreement. showLogoutConfirm builds a dialog whose confirm button runs logout. Logout clears
 * the cached user, login and patrol-trail data, stops networking, opens the login screen, and
 * closes MainActivity and then this view.
 */
package com.cytavel.patrol.business.setting.presenter

import android.content.Context
import android.content.DialogInterface
import app.common.AppManager
import app.network.NetworkHelper
import app.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.login.phone.LoginActivity
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.business.setting.model.InsuranceInfoApi
import com.cytavel.patrol.dialog.EasyBikeDialog

class SettingPresenterImpl(context: Context, val view: SettingPresenter.SettingView) :
        BasePresenter(context, view), SettingPresenter {
    override fun loadInsuranceInfo() {
        val api = InsuranceInfoApi()
        api.userNewId = CytavelApp.getUserCache().userId
        api.buildCmd(this, { insuranceInfo ->
            if (insuranceInfo.flag == true) {
                view.showAgreement()
            } else {
                view.hideAgreement()
            }
        }, ApiErrorHandler).execute()
    }

    override fun showLogoutConfirm() {
        val builder = EasyBikeDialog.Builder(context)
        // The confirm message is formatted with the app name filled in.
        builder.setTitle(formatString(R.string.logout_confirm_msg, getStringById(com.talrelia.ckubt.R.string.app_name)))
        builder.setConfirmButton(getStringById(R.string.logout_confirm_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    logout()
                })
        builder.setCancelButton(getStringById(R.string.logout_confirm_cancel),
                DialogDismissListener)
        builder.create().show()
    }

    /**
     * 退出账号
     */
    private fun logout() {
        CytavelApp.getUserCache().clearUserInfo()
        CytavelApp.getUserCache().clearLoginInfo()
        CytavelApp.getPatrolCache().clearPatrolTrailInfo()

        NetworkHelper.stop(context)
        // 回到登陆界面
        LoginActivity.start(context)

        // Finishing MainActivity may throw; any exception is dropped so that view.finish() still
        // runs.
        try {
            AppManager.getInstanceLazy().finish(MainActivity::class.java)
        } catch (e: Exception) {
            //ignore...
        }

        view.finish()
    }

    /**
     * Errors are swallowed, so on a failed request the agreement link keeps whatever visibility
     * the layout gave it.
     */
    private object ApiErrorHandler : (Int, String?) -> Unit {
        override fun invoke(errorCode: Int, errorMsg: String?) {}
    }

    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
