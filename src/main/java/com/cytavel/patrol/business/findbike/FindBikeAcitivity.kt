/*
 * Hosts the find-bike screen. launch starts it with the bike number in the "bikeNo" extra and logs
 * the given event. setupMap creates the map view in normal mode. initViews builds a
 * FindBikePresenter, gives it the map and asks it to load the bike's location. The map view's
 * lifecycle is forwarded in onResume, onPause and onDestroy, and the locator button re-centres the
 * camera through the presenter.
 */
package com.cytavel.patrol.business.findbike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import app.location.MapManager

import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.ubt.UbtWraper

class FindBikeAcitivity : BaseBackActivity(), FindBikeView.FindBikeCallbacks{


    companion object {
        fun launch(context: Context, bikeNo: String, event: BaseUbtEvent) {
            val intent = Intent(context, FindBikeAcitivity::class.java)
            intent.putExtra("bikeNo", bikeNo)
            context.startActivity(intent)
            // The event is logged right after the start request, whatever happens on the new
            // screen.
            UbtWraper.onHiUbtEvent(event)
        }
    }

    private var mapView: TextureMapView? = null

    private var presenter: FindBikePresenter? = null

    override fun setupMap(savedInstanceState: Bundle?) {
        super.setupMap(savedInstanceState)
        this.mapView = findViewById(R.id.mapview)
        // The map view needs onCreate with the saved state before its map is used; the overrides
        // below carry on that lifecycle.
        mapView?.onCreate(savedInstanceState)
        MapManager(this,mapView?.map)
        // The same map view is handed to the presenter in initViews.
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView?.map?.mapType = AMap.MAP_TYPE_NORMAL
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_bike
    }

    override fun initViews() {
        super.initViews()
        // This is null if the screen was started without the extra, and it is passed on unchanged.
        val bikeNo = intent.getStringExtra("bikeNo")
        val presenter = FindBikePresenter(this, this)
        this.presenter = presenter
        presenter?.let { this@FindBikeAcitivity.bindPresenter(it) }
        val mapView = findViewById<TextureMapView>(R.id.mapview)
        // The map must be set before loadBikeLocation, because the success callback draws the
        // marker with aMap!! and would throw without it.
        presenter?.setAMap(mapView?.map)
        presenter?.loadBikeLocation(bikeNo)
        val locator = findViewById<ImageView>(R.id.view_locator)
        // Moves the map camera back to the bike.
        locator.setOnClickListener {
            getPresenter()?.moveCameraToBike()
        }
    }

    fun getPresenter(): FindBikePresenter?{
        return presenter
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // The map view is paused and destroyed before the activity's own onPause and onDestroy
        // run.
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

}
