/*
 * A singleton that can be passed as a success function for sign-ins. Each call logs and posts the
 * "refresh_must_patrol" event on RxBus for whatever is subscribed to it.
 */
package com.cytavel.patrol.business.patrol.service

import android.util.Log

import app.common.RxBus

import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo

/**
 *  打卡成功回调
 */
object ClockInSuccessCallback:(MustPatrolPointInfo) -> Unit {
    fun onSignSuccess(pointInfo: MustPatrolPointInfo){
        Log.e("auto","打卡成功")
        RxBus.getInstance().post("refresh_must_patrol")
    }

    override fun invoke(po: MustPatrolPointInfo) {
        onSignSuccess(po)
    }
}
