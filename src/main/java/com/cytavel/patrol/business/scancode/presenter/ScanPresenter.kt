/*
 * Defines the contract between the scan screen and its presenter: the presenter takes raw scanned
 * codes for four bike or helmet actions and reports back through the view's listener callbacks.
 */
package com.cytavel.patrol.business.scancode.presenter

import android.content.Intent
import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

interface ScanPresenter : ActivityLifecycle {

    interface ScanView : CompleteListener, LocationListener, MessageListener, ErrorListener {


        /**
         * Lets the presenter pass a result code and extras back to the launching screen before it
         * calls finish().
         */
        fun setResult(resultCode: Int, data: Intent)

        fun finish()
    }


    fun closeHelmet(code: String)

    fun unlockHelmet(code: String)

    fun unlockBike(code: String)

    fun findBike(code: String)
}
