/*
 * Asks TourPatrolPointApi for tour points, using the user token, the current coordinates from
 * LocationManager and the task record guid. It hands the returned list straight to the view's
 * showPatrolList. Only a success callback is given to buildCmd here.
 */
package com.cytavel.patrol.business.patrol.presenter

import android.content.Context
import app.location.LocationManager2 as LocationManager
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.patrol.model.api.TourPatrolPointApi

class TourPatrolPresenter constructor(context: Context, val view: MustPatrolContract.View2) : BasePresenter(context, view), MustPatrolContract {

    /**
     * Set this before calling requestTourPoints, which sends it unchanged, including null.
     */
    var taskRecordGuid: String? = null

    override fun requestTourPoints() {
        val api = TourPatrolPointApi()
        api.token = CytavelApp.getUserInfo().userToken
        // Both coordinates are read from the location the manager holds when the request is built.
        api.lat = LocationManager.getInstance().latLng.latitude
        api.lng = LocationManager.getInstance().latLng.longitude
        api.taskRecordGuid = taskRecordGuid
        api.buildCmd(context, {
            view.showPatrolList(it)
        }).execute()
    }
}
