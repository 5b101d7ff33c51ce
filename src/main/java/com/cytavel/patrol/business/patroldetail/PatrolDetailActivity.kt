/*
 * Shows one patrol's details: a map and two tabbed lists, one of events and one of tours, for the
 * patrol and user IDs in the starting intent. initData reads those IDs, builds the tabs, creates
 * and starts the presenter with the map, then adds both list fragments. Each fragment hands its
 * loaded items and total count back here; the count relabels its tab and the items go to the
 * presenter to draw. currentTab holds which list is visible (0 for events, 1 for tours), and the
 * tab listeners keep it, the tab bindings and fragment visibility in step, while the map view gets
 * the activity's lifecycle callbacks.
 */
package com.cytavel.patrol.business.patroldetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.model.entity.PatrolTourInfo
import com.cytavel.patrol.business.patroldetail.view.DetailMapView
import com.cytavel.patrol.business.patroldetail.view2.EventListFragment
import com.cytavel.patrol.business.patroldetail.view2.PatrolDetailPresenter
import com.cytavel.patrol.business.patroldetail.view2.PatrolDetailPresenter2
import com.cytavel.patrol.business.patroldetail.view2.TourListFragment
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import com.dalvetor.plugin_update.dpToPx
import app.common.FormatUtils
import patrol.ui.binding.TabBinding

class PatrolDetailActivity : BaseBackActivity(), PatrolDetailPresenter.PatrolDetailView {

    override fun getLayoutId() = R.layout.layout_activity_patrol_detail2

    private lateinit var tabLayout: LinearLayout
    private lateinit var patrolEventFragment: EventListFragment
    private lateinit var patrolTourFragment: TourListFragment
    private lateinit var presenter: PatrolDetailPresenter2
    private var eventTabBinding: TabBinding? = null
    private var tourTabBinding: TabBinding? = null
    private var currentTab: Int = 0
    private var mapView: TextureMapView? = null

    /**
     * mapView stays null until this runs, and every later use goes through a safe call, so map
     * calls are skipped while it is null.
     */
    override fun setupMap(savedInstanceState: Bundle?) {
        super.setupMap(savedInstanceState)
        mapView = findViewById<TextureMapView>(R.id.map)
        mapView?.onCreate(savedInstanceState)
        DetailMapView(this, mapView?.map)
    }

    private fun initTabs() {
        tabLayout = findViewById<LinearLayout>(R.id.ll_tablayout)

        // Both tabs inflate the same layout; the tour tab gets a 50 dp left margin, converted to
        // pixels, so the two sit apart.
        val eventTabView = LinearLayout.inflate(this, R.layout.layout_tab, null)
        tabLayout.addView(eventTabView)

        val tourTabView = LinearLayout.inflate(this, R.layout.layout_tab, null)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = dpToPx(this, 50)
        tabLayout.addView(tourTabView, lp)

        // DataBindingUtil.bind attaches bindings to the views already inflated above; the bindings
        // stay nullable, so each later use is a safe call.
        eventTabBinding = DataBindingUtil.bind(eventTabView)
        tourTabBinding = DataBindingUtil.bind(tourTabView)

        // The event tab starts with binding variable 4 set to true, matching currentTab 0 and the
        // event fragment shown first by loadFragments.
        eventTabBinding?.setVariable(4, true)
        // A click on the tab that is already current returns at once. Otherwise currentTab
        // changes, variable 4 is swapped between the two bindings, and a single transaction hides
        // the other fragment and shows this one. The listeners read the lateinit fragments, which
        // loadFragments sets after initTabs.
        eventTabBinding?.root?.setOnClickListener {
            if (currentTab == 0) return@setOnClickListener
            currentTab = 0
            tourTabBinding?.setVariable(4, false)
            eventTabBinding?.setVariable(4, true)
            supportFragmentManager.beginTransaction()
                .hide(patrolTourFragment)
                .show(patrolEventFragment)
                .commit()
        }
        // Mirrors the event tab listener with the roles swapped, selecting index 1.
        tourTabBinding?.root?.setOnClickListener {
            if (currentTab == 1) return@setOnClickListener
            currentTab = 1
            eventTabBinding?.setVariable(4, false)
            tourTabBinding?.setVariable(4, true)
            supportFragmentManager.beginTransaction()
                .hide(patrolEventFragment)
                .show(patrolTourFragment)
                .commit()
        }
    }

    private fun loadFragments(orderId: String, userId: String) {
        patrolEventFragment = EventListFragment.newInstance(orderId, userId)
        // Each fragment's callback formats its total count into its own tab label and passes the
        // items to the presenter to draw.
        patrolEventFragment.setEventsListener { events, totalCount ->
            eventTabBinding?.setLabel(resources.getString(R.string.stay_string_24, totalCount))
            presenter.drawEvents(events)
        }

        patrolTourFragment = TourListFragment.newInstance(orderId, userId)
        patrolTourFragment.setTourListener { tours, totalCount ->
            presenter.drawTours(tours)
            tourTabBinding?.setLabel(resources.getString(R.string.stay_string_25, totalCount))
        }

        // Both fragments go into container R.id.fl in one transaction, with the tour list added
        // hidden, so only the event list shows, matching currentTab 0.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl, patrolEventFragment)
            .add(R.id.fl, patrolTourFragment)
            .hide(patrolTourFragment)
            .show(patrolEventFragment)
            .commit()
    }

    override fun initData() {
        super.initData()
        // A missing or empty patrolId finishes the activity before any tab, presenter or fragment
        // setup, while a missing userId becomes an empty string.
        val patrolId = intent.getStringExtra("patrolId")
        val userId = intent.getStringExtra("userId") ?: ""
        if (patrolId.isNullOrEmpty()) {
            finish()
            return
        }
        initTabs()
        // The presenter is bound and given the map before start, and the fragments are loaded only
        // after that.
        presenter = PatrolDetailPresenter2(this, this, patrolId, userId)
        bindPresenter(presenter)
        presenter.setMap(mapView?.map)
        presenter.start()
        loadFragments(patrolId, userId)

        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_PATROL_TRACK_DESC);
    }

    companion object {
        /**
         * Either ID may be null; a null patrolId makes initData finish the activity.
         */
        fun start(context: Context, patrolId: String?, userId: String?) {
            val intent = Intent(context, PatrolDetailActivity::class.java)
            intent.putExtra("patrolId", patrolId);
            intent.putExtra("userId", userId);
            context.startActivity(intent)
        }
    }

    override fun showEvents(events: ArrayList<EventInfo>?) {

    }

    override fun showTours(tours: ArrayList<PatrolTourInfo>?) {

    }

    /**
     * Writes the duration, formatted by FormatUtils.formatDuration, into tv_time.
     */
    override fun showDuration(count: Int?) {
        findViewById<View>(R.id.tv_time) as TextView
        findViewById<TextView>(R.id.tv_time).text = FormatUtils.formatDuration(count!!)
    }

    override fun showOrder(order: PatrolOrder?) {

    }

    /**
     * Each lifecycle callback from here down calls super first and then forwards the same event to
     * the map view, if one was found.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }
}
