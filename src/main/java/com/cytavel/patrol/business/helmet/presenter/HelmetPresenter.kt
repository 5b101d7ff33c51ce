/*
 * Defines the helmet screen's contract: the presenter sends close and unlock requests for a bike
 * number, and the view receives completion, location, message and error callbacks.
 */
package com.cytavel.patrol.business.helmet.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

interface HelmetPresenter : ActivityLifecycle {

    fun closeHelmet(bikeNo: String)

    fun unlockHelmet(bikeNo: String)

    interface HelmetView : CompleteListener, LocationListener, MessageListener, ErrorListener
}
