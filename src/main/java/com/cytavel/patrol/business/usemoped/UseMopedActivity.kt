/*
 * Runs the moped map screen. The activity owns the AMap TextureMapView and its lifecycle, while
 * UseMopedFragment, placed into contentView, drives what the map shows. The title, unlock and
 * endOrder launch extras go into the fragment's arguments. The fragment then gets the map and
 * loads its data, and after layout it gets the map's screen rectangle. Each lifecycle callback is
 * forwarded to the map view, and the activity pushes itself onto AppManager on every resume and is
 * finished there on destroy.
 */
package com.cytavel.patrol.business.usemoped

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.View
import app.common.AppManager
import app.location.MapManager
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.main.manager.FragmentHelper
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import kotlinx.android.synthetic.main.usemoped_activity.*
import org.jetbrains.anko.startActivity

class UseMopedActivity : BaseActivity() {
    private var mapView: TextureMapView? = null
    lateinit var mapManager: MapManager

    /**
     * Each launcher sets the title extra, defaulting to the app title or, when that is null, the
     * app_name string; initViews reads missing unlock and endOrder extras as false.
     */
    companion object UseMopedLauncher {

        fun start(context: Context, title: String = CytavelApp.instance.appTitle ?: context.getString(R.string.app_name)) {
            context.startActivity<UseMopedActivity>("title" to title)
        }

        fun start(context: Context, unlock: Boolean, title: String = CytavelApp.instance.appTitle ?: context.getString(R.string.app_name)) {
            context.startActivity<UseMopedActivity>("title" to title, "unlock" to unlock)
        }

        /** Opens the map straight on the scan that ends the current ride. */
        fun startEndOrder(context: Context, title: String = CytavelApp.instance.appTitle ?: context.getString(R.string.app_name)) {
            context.startActivity<UseMopedActivity>("title" to title, "endOrder" to true)
        }
    }

    override fun initViews() {
        // endOrder is added to the arguments that newInstance created, so the fragment finds it in
        // initView next to title and unlock.
        val f = FragmentHelper.switchFragment(supportFragmentManager, R.id.contentView,
                UseMopedFragment.newInstance(intent.getStringExtra("title"), intent.getBooleanExtra("unlock", false))
                        .apply { arguments?.putBoolean("endOrder", intent.getBooleanExtra("endOrder", false)) },
                "usemoped")
        f.onMapReady(mapview.map)
        f.initData()

        // Once the map is laid out, hand its on-screen bounds to the fragment
        mapView?.let {
            // Posting waits until the map view is laid out, so its width and height are real. For
            // example, a view at (0, 200) sized 1080x1600 gives topLeft (0, 200) and bottomRight
            // (1080, 1800). If mapView is still null here, no bounds are sent.
            it.post {
                val location = IntArray(2)
                mapView?.getLocationOnScreen(location)
                (f as UseMopedFragment).topLeft = Point(location[0], location[1])
                (f as UseMopedFragment).bottomRight = Point(location[0] + mapView!!.width, location[1] + mapView!!.height)
            }
        }

        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_FIND_BIKE_MAP)
    }


    override fun getLayoutId(): Int =R.layout.usemoped_activity

    override fun setupMap(savedInstanceState: Bundle?) {
        super.setupMap(savedInstanceState)
        mapView = findViewById<TextureMapView>(R.id.mapview)
        mapView?.let {
            // The map view gets onCreate with the saved state before MapManager below uses its
            // map.
            it.onCreate(savedInstanceState)
        }
        mapManager = MapManager(this, mapView?.map)
        mapview?.map?.mapType = AMap.MAP_TYPE_NORMAL
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.let {
            it.onDestroy()
        }
        AppManager.getInstanceLazy().finish(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.let {
            it.onLowMemory()
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.let {
            it.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.let {
            it.onResume()
        }
        AppManager.getInstanceLazy().push(this)
    }
}
