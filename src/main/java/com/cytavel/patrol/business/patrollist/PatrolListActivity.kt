/*
 * Shows one person's patrol history as a paged list built from nested maps that
 * PatrolListPresenter hands back. initViews reads the intent extras, closes the screen when orgId
 * is missing, then creates and binds the presenter and asks it for the sign config. showPatrolList
 * flattens each page into three row types: type 0 for group headers, type 1 for organizations and
 * type 2 for single patrols. It keeps the last row's start time as the cursor for the next page
 * and appends later pages to the same adapter. lastGroupKey carries over between pages, so a group
 * that spans two pages gets only one header.
 */
package com.cytavel.patrol.business.patrollist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.FormatUtils

import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.patrollist.adapter.PatrolListAdapter
import com.cytavel.patrol.business.patrollist.model.entity.PatrolDateItem
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListMulitItem
import com.cytavel.patrol.business.patrollist.presenter.PatrolListContract
import com.cytavel.patrol.business.patrollist.presenter.PatrolListPresenter
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * 巡逻历史列表
 */
class PatrolListActivity : BaseBackActivity(), PatrolListContract.PatrolListView {

    private lateinit var presenter: PatrolListContract

    private var recyclerView: RecyclerView? = null
    private var adapter: PatrolListAdapter? = null

    /**
     * Outer map key of the latest header, compared as an integer. It starts as the current year,
     * so keys equal to that year get no header. If it holds N, a key of N-1 adds a header and
     * becomes the new value.
     */
    private var lastGroupKey: String? = null
    /**
     * Paging cursor. It is set from the last row of each page before the load-more listener is
     * attached, so loadNextPage never reads it unset.
     */
    private var lastStartTime: Long? = null
    var userId: String? = null
        private set
    private var userPhone: String? = null

    /**
     * Map from org ID to name, taken again from the presenter on every non-null page. A missing ID
     * gives a null name on the organization row.
     */
    private var orgNames: LinkedHashMap<String, String>? = null

    override fun getLayoutId(): Int = R.layout.patrol_list_activity

    override fun initViews() {
        super.initViews()
        // Without an org ID the activity finishes right away, and the presenter and list are never
        // set up.
        val orgId = intent.getStringExtra("orgId")
        if (orgId.isNullOrEmpty()) {
            finish()
            return
        }
        val userName = intent.getStringExtra("userName")
        userPhone = intent.getStringExtra("userPhone")
        userId = intent.getStringExtra("userId")
        val position = intent.getStringExtra("position")
        findViewById<TextView>(R.id.user_name).text = userName
        // Only an exactly empty position hides the label. Any other value is shown.
        if (position.equals("")) {
            findViewById<TextView>(R.id.position).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.position).visibility = View.VISIBLE
            findViewById<TextView>(R.id.position).text = position
        }

        presenter = PatrolListPresenter(this, this, orgId, userId, userPhone)
        bindPresenter(presenter)
        presenter.loadSignConfig()
        recyclerView = findViewById(R.id.list_view)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        // Seeds the grouping key with the current year from the default clock and locale.
        lastGroupKey = SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())

        // Logs the patrol-track page view.
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_PATROL_TRACK)
    }

    private fun loadNextPage() {
        // The last row's start time is passed through FormatUtils.formatYesterday to build the key
        // for the next page request.
        presenter.loadPatrolList(FormatUtils.formatYesterday(lastStartTime!!))
    }

    override fun showPatrolList(map: LinkedHashMap<String, LinkedHashMap<String, ArrayList<PatrolDateItem>>>?) {
        val list = ArrayList<PatrolListMulitItem>()
        // A null map means no more pages: the adapter, if it exists, stops load-more and no rows
        // are added.
        if (map == null) {
            adapter?.loadMoreEnd(false)
            return
        }
        orgNames = presenter.getDayDurations()
        for ((tempDateKey, value1) in map) {
            val timeIntValue = tempDateKey.toInt()
            if (timeIntValue < lastGroupKey!!.toInt()) {
                lastGroupKey = tempDateKey
                // This is always true right after the assignment above, so every key below the
                // previous header adds exactly one header.
                if (lastGroupKey.equals(tempDateKey)) {
                    val headItem = PatrolListMulitItem(0, "", tempDateKey, "", "", "")
                    list.add(headItem)
                }
            }
            for ((tempOrgIdKey, value2) in value1) {
                val tempOrgName = orgNames!![tempOrgIdKey]
                val listPatrol = value2
                val organizationItem = PatrolListMulitItem(1, "", tempOrgIdKey, "", tempOrgName)
                list.add(organizationItem)
                for (item in listPatrol) {
                    // The start time is stored as a string here and parsed back to Long when the
                    // cursor is taken.
                    val dateItem = PatrolListMulitItem(2, item.guid,
                            item.startTime.toString(), item.patrolDuration, item.patrolDistance + "",
                            item.userId)
                    list.add(dateItem)
                }
            }
        }

        // Relies on the map yielding at least one row. The cursor comes from whichever row ends
        // the page.
        val last = list[list.size -1]
        lastStartTime = last.startTime!!.toLong()
        // The first page creates the adapter and wires load-more to loadNextPage. Later pages are
        // only appended.
        if (adapter == null) {
            adapter = PatrolListAdapter(this, list)
            adapter!!.setOnLoadMoreListener({ loadNextPage() }, recyclerView)
            recyclerView!!.adapter = adapter
            adapter!!.loadMoreComplete()
        } else {
            adapter!!.addData(list)
            adapter!!.loadMoreComplete()
        }
    }

    override fun setLoadingVisible(loading: Boolean) {
        // Only a false value is acted on: it marks the current load-more as failed. True is
        // ignored.
        if (!loading) {
            adapter?.loadMoreFail()
        }
    }

    override fun showEmpty() {
        // Empty state: shows the placeholder text and hides the list.
        findViewById<TextView>(R.id.tv_list_empty).visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    override fun setOrgName(orgName: String) {
        findViewById<TextView>(R.id.org_name).text = orgName
        // The org name is used both as the label and as the screen title.
        setTitleText(orgName)
    }

    override fun setTotalText(recorder: String) {
        findViewById<TextView>(R.id.total_text).text = recorder
    }

    override fun setSignVisible(visible: Boolean) {
        // A false value does not hide an already shown entry. A click opens the Flutter sign
        // history page, adding userId as a parameter only when it is known.
        if (visible) {
            findViewById<View>(R.id.sign_history).visibility = View.VISIBLE
            findViewById<View>(R.id.sign_history).setOnClickListener {
                if (userId == null) {
                    FlutterRouter.openUrl(this, URL(FlutterRouterConfig.page_sign_History))
                } else {
                    val params = LinkedHashMap<String, Any>()
                    params["userId"] = userId!!

                    FlutterRouter.openUrl(this, URL(FlutterRouterConfig.page_sign_History, params))
                }
            }
        }
    }

    companion object
}
