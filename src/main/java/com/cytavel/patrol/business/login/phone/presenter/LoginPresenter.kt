/*
 * Defines the contract between the phone login screen and its presenter. The view must accept
 * completion, location, message and error callbacks. The presenter adds sendCode to the activity
 * lifecycle hooks.
 */
package com.cytavel.patrol.business.login.phone.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

interface LoginPresenter : ActivityLifecycle {

    interface LoginView : CompleteListener, LocationListener, MessageListener, ErrorListener

    fun sendCode(phone: String)
}
