/*
 * Splash screen contract: requestInitClient starts client init, and onInitFinished reports
 * completion whether the call succeeded or failed.
 */
package com.cytavel.patrol.business.splash.presenter

import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle

/**
 * 闪屏
 */
interface SplashView : ActivityLifecycle {

    fun onStart()
    fun requestInitClient()

    interface SplashCallback : MessageListener {
        fun onInitFinished()
    }
}
