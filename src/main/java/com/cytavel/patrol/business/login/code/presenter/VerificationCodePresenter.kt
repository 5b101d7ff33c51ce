package com.cytavel.patrol.business.login.code.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

/**
 * Sets the contract between the verification-code screen and its presenter: the presenter
 * requests, checks and cancels, while the view clears input and finishes.
 */
interface VerificationCodePresenter : ActivityLifecycle {

    fun requestCode()

    fun verifyCode(code: String)

    fun cancelPhoneEdit()

    interface VerificationCodeView : ErrorListener, CompleteListener, MessageListener, LocationListener {

        fun clearInput()

        // Same signature as Activity.finish, so an Activity implementing this view satisfies it
        // with no extra code.
        fun finish()
    }
}
