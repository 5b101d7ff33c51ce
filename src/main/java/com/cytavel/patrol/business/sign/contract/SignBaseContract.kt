package com.cytavel.patrol.business.sign.contract

import com.amap.api.maps.AMap
import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.sign.model.entity.SignPoint

/**
 * Contract of the sign region map: the presenter draws the sign circles on a map. The view only
 * combines the shared listener callbacks.
 */
interface SignBaseContract : ActivityLifecycle {
    fun drawCircles(radius: Long, point: ArrayList<SignPoint>)
    fun setMap(map: AMap?)
    fun release()

    interface SignBaseView : CompleteListener,
            LocationListener,
            MessageListener, ErrorListener {

    }
}
