/*
 * Builds the police.powerbike.getBikeLocMap request from two corner coordinate pairs, adds the
 * current user's token and parses the reply into ActiveBikesResponse.
 */
package com.cytavel.patrol.business.findbike.model

import android.content.Context

import app.network.callback.ResultCallback
import app.network.callback.Task

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.api.BaseApiRequest2

class ActiveBikesRequest(
        var leftLat: Double,
        var leftLng: Double,
        var rightLat: Double,
        var rightLng: Double) : BaseApiRequest2<ActiveBikesResponse>("police.powerbike.getBikeLocMap") {

    override fun buildCmd(context: Context?, requireData: Boolean, callback: ResultCallback<ActiveBikesResponse>?): Task {
        // The token is read from the user info on every build, before the base class makes the
        // task.
        setToken(CytavelApp.getUserInfo().userToken)
        return super.buildCmd(context, requireData, callback)
    }

    /**
     * Tells the base request which class to parse the reply data into.
     */
    override fun getDataClazz(): Class<ActiveBikesResponse> {
        return ActiveBikesResponse::class.java
    }
}
