/*
 * Lists the must-patrol points of one task record and returns the point the user picks. initViews
 * creates the presenter with the record id from the intent, and initData asks it for the points.
 * The answer arrives in showPatrolList, which fills the list. Its click handler puts the chosen
 * point's guid into the result and closes the screen.
 */
package com.cytavel.patrol.business.patrol

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.patrol.adapter.MustPatrolPointAdapter
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import com.cytavel.patrol.business.patrol.presenter.MustPatrolContract
import com.cytavel.patrol.business.patrol.presenter.TourPatrolPresenter

/**
 * 必巡点列表：点选一个未打卡的必巡点，把它的 guid 交回巡逻地图
 */
class PatrolTourListActivity : BaseBackActivity(), MustPatrolContract.View2 {

    private lateinit var presenter: TourPatrolPresenter

    override fun getLayoutId(): Int = R.layout.activity_patrol_tour_list

    override fun initViews() {
        super.initViews()
        presenter = TourPatrolPresenter(this, this)
        // If the intent carries no taskRecordId, the presenter gets null here.
        presenter.taskRecordGuid = intent.getStringExtra("taskRecordId")
        bindPresenter(presenter)
    }

    override fun initData() {
        presenter.requestTourPoints()
    }

    override fun showPatrolList(patrolList: ArrayList<MustPatrolPointInfo>) {
        // Each answer builds a new adapter that replaces the earlier one. The click handler
        // indexes the same list the adapter shows, so a position always maps to the tapped point.
        val adapter = MustPatrolPointAdapter(this, patrolList)
        adapter.setOnItemClickListener { position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("guid", patrolList[position].guid))
            finish()
        }
        findViewById<ListView>(R.id.patrol_tour_list).adapter = adapter
    }
}
