/*
 * A singleton that can be passed as an (Int, String?) failure function; calling it only logs an
 * error.
 */
package com.cytavel.patrol.business.patrol.service

import android.util.Log

/**
 *  打卡失败回调
 */
object ClockInFailureCallback: (Int, String?) -> Unit {
    fun onSignFailure(code: Int, desc: String?) {
        Log.e("auto","打卡失败")
    }

    override fun invoke(code: Int, desc: String?) {
        onSignFailure(code,desc)
    }
}
