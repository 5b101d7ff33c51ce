/*
 * Draws translucent circles on an AMap around each sign point and moves the camera through
 * CameraHelper on release. setMap must come before drawCircles, which does nothing while the
 * stored map is null; release passes that stored map, possibly null, to CameraHelper. Setting a
 * non-null map also clears its marker click listener.
 */
package com.cytavel.patrol.business.sign.contract

import android.content.Context
import android.graphics.Color
import app.common.CameraHelper
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.sign.model.entity.SignPoint

class SignCirclePresenter(context: Context, view: SignBaseContract.SignBaseView) : BasePresenter(context, view),
    SignBaseContract {

    private var map: AMap? = null

    override fun drawCircles(radius: Long, point: ArrayList<SignPoint>) {
        point.forEach {
            map?.apply {
                // Each point's lat and lng strings are forced with !! and parsed, so a null
                // coordinate or a non-numeric string throws and stops the remaining points.
                addCircle(
                    CircleOptions().center(LatLng(it.lat!!.toDouble(), it.lng!!.toDouble()))
                        .radius(radius.toDouble()).fillColor(Color.argb(100, 135, 206, 250))
                        .strokeColor(Color.argb(50, 11, 130, 241)).strokeWidth(5f)
                )
            }
        }
    }

    override fun setMap(map: AMap?) {
        this.map = map
        map?.apply {
            map.setOnMarkerClickListener(null)
        }
    }

    override fun release() {
        CameraHelper.moveToLocation(map)
    }
}
