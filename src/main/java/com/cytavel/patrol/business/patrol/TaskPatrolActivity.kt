/*
 * Hosts the task patrol map. onCreate sets up the map view and reads the TaskPatrolModel from the
 * intent. It then either reuses the TaskPatrolFragment that the fragment manager restored or adds
 * a new one, and in both cases gives the fragment the map first. The map view follows the
 * activity's resume, pause and destroy, and every page result is passed on to the fragment.
 */
package com.cytavel.patrol.business.patrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.R

/**
 * 任务巡逻：地图上承载 TaskPatrolFragment，页面结果交给它
 */
class TaskPatrolActivity : FragmentActivity() {

    private lateinit var mapView: TextureMapView
    private var fragment: TaskPatrolFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_patrol)
        mapView = findViewById(R.id.task_patrol_map)
        // The map view must receive onCreate with the saved state before mapView.map is handed to
        // the fragment below.
        mapView.onCreate(savedInstanceState)
        val model: TaskPatrolModel? = intent.getParcelableExtra("taskPatrolModel")
        // After a recreation the fragment manager has already put the old fragment back in the
        // container. Reusing it avoids adding a second one; it only needs the new map.
        val restored = supportFragmentManager.findFragmentById(R.id.task_patrol_container) as? TaskPatrolFragment
        fragment = restored?.also { it.onMapReady(mapView.map) } ?: TaskPatrolFragment.newInstance(true, model).also {
            it.onMapReady(mapView.map)
            // commitNow adds the fragment at once, so it is in place before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.task_patrol_container, it).commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on whatever its request code, so the fragment can handle results
        // of the pages it opens.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(activity: Activity, model: TaskPatrolModel) {
            val intent = Intent(activity, TaskPatrolActivity::class.java)
            intent.putExtra("taskPatrolModel", model)
            // Uses PatrolFragment's request code, the same code PatrolRequestCodes returns for the
            // must-patrol list.
            activity.startActivityForResult(intent, PatrolFragment.getRequestCode())
        }
    }
}
