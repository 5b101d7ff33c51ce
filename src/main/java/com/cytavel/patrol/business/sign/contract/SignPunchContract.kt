/*
 * Defines what the sign-in screen shows for SignPunchPresenter: the chosen slot, the result of the
 * location check, and the end of a submit.
 */
package com.cytavel.patrol.business.sign.contract

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.sign.model.entity.SignInfo

interface SignPunchContract : ActivityLifecycle {
    interface SignPunchView : CompleteListener,
        LocationListener,
        MessageListener, ErrorListener {
        /**
         * canSign is false when the current time is before the slot's start.
         */
        fun showSignResult(signinfo: SignInfo,canSign: Boolean)
        fun showLocationResult(locationResult: String,Correct: Boolean)
        /**
         * May get the same slot as showSignResult, with canSign false, when no earlier slot
         * applies.
         */
        fun showAdjacentSign(signinfo: SignInfo,canSign: Boolean)
        fun onSignFinished()
    }
}
