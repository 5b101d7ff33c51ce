/*
 * Contract between the settings screen and its presenter: the presenter loads insurance info and
 * runs logout, and it drives the view back through the agreement show and hide calls and finish.
 */
package com.cytavel.patrol.business.setting.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

interface SettingPresenter : ActivityLifecycle {
    fun loadInsuranceInfo()

    fun showLogoutConfirm()

    interface SettingView : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun showAgreement()

        fun hideAgreement()

        fun finish()
    }
}
