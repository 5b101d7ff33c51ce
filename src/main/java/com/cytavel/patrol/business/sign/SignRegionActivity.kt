/*
 * Draws sign-in areas on a map. The intent carries a radius and a list of SignPoint, which
 * SignCirclePresenter draws as circles on the map's AMap. setupMap creates the TextureMapView from
 * the saved state and sets a normal map type. onResume, onPause and onDestroy forward to the map
 * view.
 */
package com.cytavel.patrol.business.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.location.MapManager
import app.patrol.R
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.sign.contract.SignBaseContract
import com.cytavel.patrol.business.sign.contract.SignCirclePresenter
import com.cytavel.patrol.business.sign.model.entity.SignPoint
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import kotlinx.android.synthetic.main.activity_sign_region.*

class SignRegionActivity : BaseBackActivity(), SignBaseContract.SignBaseView {
    private var mapView: TextureMapView? = null
    var presenter: SignCirclePresenter? = null
        private set

    override fun initViews() {
        super.initViews()
        // When no radius value is stored under "radius", 1000 is used.
        val radius = intent.getLongExtra("radius", 1000L)
        // The cast is unchecked; start() always stores a list under "points".
        val points = intent.getSerializableExtra("points") as ArrayList<SignPoint>

        presenter = SignCirclePresenter(this, this)
        bindPresenter(presenter!!)

        // mapview is the same layout view that setupMap stored in mapView.
        val aMap = mapview?.map
        presenter?.setMap(aMap)

        // 生成范围圈
        presenter!!.drawCircles(radius, points)
        findViewById<ImageView>(R.id.back).setOnClickListener { presenter?.release() }

        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_SIGN_IN_LOCATION)
    }

    override fun setupMap(savedInstanceState: Bundle?) {
        super.setupMap(savedInstanceState)
        // onCreate receives the saved state before the map is used.
        mapView = findViewById<TextureMapView>(R.id.mapview).apply { onCreate(savedInstanceState) }
        MapManager(this, mapView?.map)
        // 标准地图
        mapview?.map?.apply {
            mapType = AMap.MAP_TYPE_NORMAL
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_region
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // The map view is paused before super.onPause, and in onDestroy it is destroyed before
        // super.onDestroy.
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, radius: Long?, points: ArrayList<SignPoint>) {
            context.startActivity(Intent(context, SignRegionActivity::class.java).apply {
                putExtra("radius", radius)
                putExtra("points", points)
            })
        }
    }
}
