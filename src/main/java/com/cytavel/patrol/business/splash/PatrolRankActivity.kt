/*
 * Shows a paged ranking list under four tabs. initViews builds the tabs, binds the presenter and
 * requests page 1, and the presenter answers through the RankView.RankListView callbacks.
 * appendRankList builds a new adapter from a page and clears firstLoad, while showRankList adds a
 * page to the adapter that already exists. Selecting a tab resets the page number, the flag and
 * the shown items, then requests again for that tab's position.
 */
package com.cytavel.patrol.business.splash

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.rank.adapter.PatrolRankAdapter
import com.cytavel.patrol.business.splash.model.entity.RankItem
import com.cytavel.patrol.business.splash.presenter.RankPresenter
import com.cytavel.patrol.business.splash.presenter.RankView
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper

class PatrolRankActivity : BaseBackActivity(), RankView.RankListView {
    private lateinit var presenter: RankView
    private var recyclerView: RecyclerView? = null
    private var adapter: PatrolRankAdapter? = null
    private var tabLayout: TabLayout? = null
    private var rankType = 0
    private var pageIndex = 1
    private var firstLoad = true

    // One page-view event per tab; an entry is cleared once it has been reported
    private val pvFlags = arrayListOf<String?>("1", "2", "3", "4")

    /**
     * Sends the page-view event with the tab's flag at most once per tab while this activity
     * lives. index must be 0..3 to match the four entries; selecting tab 2 again after leaving it
     * sends nothing, because pvFlags[2] is already null.
     */
    private fun trackPv(index:Int) {
        val flag = pvFlags[index]
        if (flag != null) {
            UbtWraper.trackEvent(HiUbtEvent.PATROL_PV_RANKING, "additionValue" to flag)
            pvFlags[index] = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.patrol_activity_patrol_rank
    }

    override fun initViews() {
        super.initViews()
        val orgId = intent.getStringExtra("orgId") ?: return
        presenter = RankPresenter(this, this, orgId)
        bindPresenter(presenter)
        recyclerView = findViewById(R.id.rv_rank) as RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this)
        tabLayout = findViewById(R.id.tab_layout) as TabLayout
        // Tabs are added in this order, so positions 0..3 are the rankType values passed to the
        // presenter and the adapter.
        tabLayout?.let {
            val tab = it.newTab()
            tab.setText("\u5de1\u903b\u91cc\u7a0b")
            it.addTab(tab)
        }
        tabLayout?.let {
            val tab = it.newTab()
            tab.setText("\u5de1\u903b\u65f6\u957f")
            it.addTab(tab)
        }
        tabLayout?.let {
            val tab = it.newTab()
            tab.setText("\u8b66\u60c5\u6570\u91cf")
            it.addTab(tab)
        }
        tabLayout?.let {
            val tab = it.newTab()
            tab.setText("\u7efc\u5408\u79ef\u5206")
            it.addTab(tab)
        }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab's items are cleared before the request, so a new tab starts empty from
                // page 1 with firstLoad set back to true.
                rankType = tab.position
                firstLoad = true
                adapter?.setNewData(null)
                pageIndex = 1
                presenter.getPatrolRank(pageIndex, firstLoad, rankType)
                trackPv(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // This first call passes no rankType, while rankType is still 0.
        presenter.getPatrolRank(pageIndex, firstLoad)
        trackPv(0)
    }

    /**
     * Adds the page to the current adapter; before appendRankList has created one, adapter is null
     * and the items are not added.
     */
    override fun showRankList(rankInfos: ArrayList<RankItem>) {
        adapter?.addData(rankInfos)
        adapter?.loadMoreComplete()
    }

    /**
     * Replaces any adapter with one built from this page and the current rankType. Clearing
     * firstLoad makes every later load-more request send false.
     */
    override fun appendRankList(rankInfos: ArrayList<RankItem>) {
        firstLoad = false
        adapter = PatrolRankAdapter(rankInfos, rankType)
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // After page 1, reaching the end of the list requests page 2 for the same
                // rankType.
                pageIndex++
                presenter.getPatrolRank(pageIndex, firstLoad, rankType)
            }

        }, recyclerView)
        recyclerView?.adapter = adapter
        adapter?.loadMoreComplete()
    }

    override fun showEmptyState(show: Boolean) {
        if (show) {
            val emptyView = getString(R.string.patrol_no_data)
            showMessage(emptyView)
        }
        // Runs whether or not the message is shown and marks load-more as finished on the current
        // adapter.
        adapter?.loadMoreEnd(false)
    }

    companion object
}
