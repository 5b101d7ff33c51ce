/*
 * Sends helmet close and unlock requests for a bike with the current user's token and reports the
 * outcome to the view. Both methods follow the same steps: fill in an API object, build a command
 * with this presenter and two callbacks, then execute it. Each callback calls onComplete first.
 */
package com.cytavel.patrol.business.helmet.presenter

import android.content.Context
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.StringRequest
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.usemoped.model.api.CloseHelmetApi
import com.cytavel.patrol.business.usemoped.model.api.UnlockHelmetApi

class HelmetPresenterImpl(context: Context, val view: HelmetPresenter.HelmetView) :
    BasePresenter(context, view), HelmetPresenter {
    override fun closeHelmet(bikeNmber: String) {
        val closeHelmetApi = CloseHelmetApi()
        closeHelmetApi.bikeNo = bikeNmber
        closeHelmetApi.token = CytavelApp.getUserInfo().userToken
        // The first lambda shows a fixed confirmation text; the second receives a code and a
        // message, and only the message is passed on.
        closeHelmetApi.buildCmd(this, {
            view.onComplete()
            // The success text is delivered through onError, while the second callback uses
            // onMessage.
            view.onError("头盔关闭成功")
        }, { code, message ->
            view.onComplete()
            view.onMessage(message!!)
        }).execute()
    }

    override fun unlockHelmet(bikeNmber: String) {
        val unlockHelmetApi = UnlockHelmetApi()
        unlockHelmetApi.bikeNo = bikeNmber
        unlockHelmetApi.token = CytavelApp.getUserInfo().userToken
        unlockHelmetApi.buildCmd(this, {
            view.onComplete()
            view.onError("头盔开锁成功")
        }, { code, message ->
            view.onComplete()
            view.onMessage(message!!)
        }).execute()
    }
}
