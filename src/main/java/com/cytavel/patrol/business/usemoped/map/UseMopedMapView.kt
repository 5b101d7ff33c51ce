/*
 * Declares the contracts for a moped-use screen built on an AMap map. The outer interface also
 * carries ActivityLifecycle. It covers binding the map, starting location, drawing start and end
 * points, clearing markers, toggling map input, and receiving activity results and back presses.
 * The nested UseMopedView is the screen-side contract.
 */
package com.cytavel.patrol.business.usemoped.map

import android.content.Intent
import android.graphics.Point

import com.amap.api.maps.AMap
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.findbike.model.ActiveBikeInfo

interface UseMopedMapView : ActivityLifecycle {

    fun bindMap(amap: AMap?)

    fun refreshMap()

    fun startLocation()

    /**
     * Both points are nullable, so callers may pass either end as null.
     */
    fun showPoints(start: Point?, end: Point?)

    fun clearMarkers()

    fun onMapLoaded()

    fun setMapEnabled(enable: Boolean)

    fun showMessage(message: String)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onBackPressed()


    /**
     * Screen-side contract that also receives completion, location, message and error callbacks.
     * It exposes page state, loading, dialogs, the bike details and the duration shown to the
     * rider.
     */
    interface UseMopedView : CompleteListener, LocationListener, MessageListener, ErrorListener {

        fun setPageState(state: Int)

        fun setLoading(enable: Boolean)

        fun setDuration(mils: Long)

        fun setButtonEnabled(enable: Boolean)

        fun isOpen(): Boolean

        fun finish()

        fun showToast(message: String)

        fun showBikeInfo(bikeInfo: ActiveBikeInfo?)

        fun showLocation(address: String, aLat: Int, aLng: Int)

        fun setPaused(paused: Boolean)

        fun dismissDialog()

        fun showUnlockDialog()

        fun showEndDialog()

        fun showBikeNo(bikeNo: String)
    }


}
