/*
 * Shows one patrol task's details: it reads a TaskPatrolModel from the launching intent, fills the
 * header text views, and builds two custom tabs. The tabs switch between an event list fragment
 * and a tour list fragment that share one container. A PatrolDetailPresenter2 loads the task's
 * data and draws on a TextureMapView. Each fragment's listener hands its loaded list to the
 * presenter to draw and writes a formatted count into its tab label. initData passes mapView?.map
 * to the presenter, so the map view has to be found in setupMap first; otherwise the presenter
 * gets null.
 */
package com.cytavel.patrol.business.patroldetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import patrol.ui.R
import patrol.ui.binding.TabBinding

import com.amap.api.maps.TextureMapView
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.patrol.EditPatrolAdditionalActivity
import com.cytavel.patrol.business.patrol.TaskPatrolModel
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

class TaskPatrolDetailActivity : BaseBackActivity(), PatrolDetailPresenter.PatrolDetailView {

    companion object {
        /**
         * The extra key must match the "task_patrol" key that initData reads back with
         * getParcelableExtra.
         */
        fun start(context: Context, taskPatrolModel: TaskPatrolModel) {
            val intent = Intent(context, TaskPatrolDetailActivity::class.java)
            intent.putExtra("task_patrol", taskPatrolModel)
            context.startActivity(intent)
        }
    }

    private var patrolTask: TaskPatrolModel? = null
    private lateinit var presenter: PatrolDetailPresenter2
    private lateinit var tabLayout: LinearLayout
    private var eventTabBinding: TabBinding? = null
    private var tourTabBinding: TabBinding? = null
    /**
     * 0 means the event tab is shown and 1 the tour tab; the click handlers check it so that
     * tapping the current tab does nothing.
     */
    private var selectedTab: Int = 0

    private var mapView: TextureMapView? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 1000 reloads the presenter's data; other
        // codes and cancelled results are ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1000 -> {
                presenter.loadData()
            }
        }
    }

    private lateinit var patrolEventFragment: EventListFragment
    private lateinit var patrolTourFragment: TourListFragment

    override fun initData() {
        super.initData()
        patrolTask = intent.getParcelableExtra("task_patrol")
        // Without a task there is nothing to show, so the activity finishes before tabs, presenter
        // or fragments are created, and those lateinit fields stay unset.
        if (patrolTask == null) {
            finish()
            return
        }
        // Tabs are built before the fragments exist; their click listeners only touch the fragment
        // fields when tapped, after initFragments has assigned them.
        initTabs()
        presenter = PatrolDetailPresenter2(this, this, null, "", patrolTask?.taskId)
        bindPresenter(presenter)
        presenter.setMap(mapView?.map)
        presenter.loadData()
        initFragments()
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_PATROL_TRACK_DESC)
    }


    private fun initFragments() {
        // The listener's second value is formatted into the tab label string, and the list goes to
        // the presenter to be drawn on the map.
        patrolEventFragment = EventListFragment.newInstance(null, null, patrolTask?.taskId).apply {
            setEventsListener { eventInfos, i ->
                eventTabBinding?.setLabel(this@TaskPatrolDetailActivity.resources.getString(R.string.abnormal_event_h, i))
                presenter.drawEvents(eventInfos)
            }
        }
        patrolTourFragment = TourListFragment.newInstance(null, null, patrolTask?.taskId).apply {
            setTourListener { eventInfos, i ->
                presenter.drawTours(eventInfos)
                tourTabBinding?.setLabel(this@TaskPatrolDetailActivity.resources.getString(R.string.patrol_trail_h, i))
            }
        }

        // Both fragments are added once to the same container and then toggled with hide and show,
        // so each keeps its state while hidden. The event list starts visible to match selectedTab
        // = 0.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment_container, patrolEventFragment)
            add(R.id.fragment_container, patrolTourFragment)
            hide(patrolTourFragment)
            show(patrolEventFragment)
            commit()
        }

    }

    private fun initTabs() {
        tabLayout = findViewById(R.id.patrol_tab_layout)
        val eventTabView = LinearLayout.inflate(this, R.layout.layout_tab, null)
        tabLayout.addView(eventTabView)
        val tourTabView = LinearLayout.inflate(this, R.layout.layout_tab, null)
        // -2 is LayoutParams.WRAP_CONTENT for both width and height; the 50dp left margin sets the
        // tour tab apart from the event tab.
        tabLayout.addView(tourTabView, LinearLayout.LayoutParams(-2, -2).apply {
            leftMargin = dpToPx(this@TaskPatrolDetailActivity, 50);
        })
        eventTabBinding = DataBindingUtil.bind(eventTabView)
        tourTabBinding = DataBindingUtil.bind(tourTabView)
        // Binding variable 4 holds the tab's selected state
        eventTabBinding?.setVariable(4, true)
        eventTabBinding?.root?.setOnClickListener {
            if (selectedTab == 0) return@setOnClickListener
            selectedTab = 0
            tourTabBinding?.setVariable(4, false)
            eventTabBinding?.setVariable(4, true)

            val ts = supportFragmentManager.beginTransaction()
            ts.hide(patrolTourFragment)
            ts.show(patrolEventFragment)
            ts.commit()

        }
        tourTabBinding?.root?.setOnClickListener {
            if (selectedTab == 1) return@setOnClickListener
            selectedTab = 1
            eventTabBinding?.setVariable(4, false)
            tourTabBinding?.setVariable(4, true)
            val ts = supportFragmentManager.beginTransaction()
            ts.hide(patrolEventFragment)
            ts.show(patrolTourFragment)
            ts.commit()
        }


        findViewById<TextView>(R.id.name_tv).text = patrolTask?.name
        findViewById<TextView>(R.id.code_tv).text = patrolTask?.code
        findViewById<TextView>(R.id.status_tv).text = patrolTask?.statusText
        findViewById<TextView>(R.id.info_tv).text = patrolTask?.info
        findViewById<TextView>(R.id.patrol_time_tv).text = "任务日期：${patrolTask?.taskDate}"
        findViewById<TextView>(R.id.patrol_remark).text = patrolTask?.remarks

        // Text colour follows status: 0 and 1 get their own colours, and any other value,
        // including null, falls to the else branch.
        findViewById<TextView>(R.id.status_tv).setTextColor(
                resources.getColor(
                        when (patrolTask?.status) {
                            0 -> R.color.ns_white
                            1 -> R.color.ns_gray_light_night
                            else -> com.amap.api.navi.R.color.ns_radio_group_text_color_selector_night
                        }
                ))

        // Status 0 shows the remark container and text; setRemarks, called next, hides the text
        // again if the remark is empty.
        if (patrolTask?.status == 0) {
            findViewById<ViewGroup>(R.id.remark_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.patrol_remark).visibility = View.VISIBLE
        } else {
            findViewById<ViewGroup>(R.id.remark_layout).visibility = View.GONE
            findViewById<TextView>(R.id.patrol_remark).visibility = View.GONE
        }
        setRemarks(patrolTask?.remarks)
        // The editor receives the remark view's current text rather than the model's remarks, so a
        // remark replaced later by showOrder is the one that gets edited.
        findViewById<TextView>(R.id.tv_patrol_edit).setOnClickListener {
            EditPatrolAdditionalActivity.start(
                    this,
                    patrolTask?.taskId,
                    findViewById<TextView>(R.id.patrol_remark).text.toString()
            )
        }

    }

    // Remarks are only shown for tasks in status 0
    private fun setRemarks(remark: String?) {
        // For any status other than 0 the remark views stay hidden, so later remarks from
        // showOrder are dropped too.
        if (patrolTask?.status != 0) return
        findViewById<TextView>(R.id.patrol_remark).text = remark
        findViewById<TextView>(R.id.patrol_remark).visibility =
                if (TextUtils.isEmpty(remark)) View.GONE else View.VISIBLE

    }


    override fun getLayoutId(): Int = R.layout.act_task_patrol_detail

    override fun setupMap(savedInstanceState: Bundle?) {
        super.setupMap(savedInstanceState)
        mapView = findViewById(R.id.map_view)
        mapView?.onCreate(savedInstanceState)
        // The DetailMapView instance is not stored.
        DetailMapView(this, mapView?.map)
    }


    /**
     * Each lifecycle override passes the event on to the map view, which relies on these calls to
     * pause, resume and release its rendering.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Presenter callback: the loaded order's remarks replace the ones taken from the intent,
     * subject to the status check in setRemarks.
     */
    override fun showOrder(order: PatrolOrder?) {
        setRemarks(order?.remarks)
    }


    /**
     * Left empty; tour and event lists reach the map through the fragment listeners set in
     * initFragments.
     */
    override fun showTours(list: ArrayList<PatrolTourInfo>?) {
    }

    override fun showDuration(count: Int?) {
    }

    override fun showEvents(list: ArrayList<EventInfo>?) {
    }


}
