/*
 * Lists the user's reported events through a presenter. initViews creates the presenter, routes
 * pulls to loadMore and item clicks to onEventClick, then calls loadData. The presenter answers
 * through showEventList, showTotalCount, showError and showNoMore. showEventList keeps the latest
 * list for click lookup, creates the adapter only once and reuses it afterwards. showEventList and
 * showError end the pull with onPullFinish, while showNoMore uses onPullNoMoreData.
 */
package com.cytavel.patrol.business.eventlist

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.comon.view.PullListView
import com.cytavel.patrol.business.eventlist.adapter.EventListAdapter
import com.cytavel.patrol.business.eventlist.presenter.EventListContract
import com.cytavel.patrol.business.eventlist.presenter.EventListPresenter
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper

/**
 * 事件上报列表页
 */
class EventListActivity : BaseBackActivity(), EventListContract.EventListView, EventListAdapter.EventListAdapterListener {

    private lateinit var presenter: EventListPresenter
    private lateinit var eventListView: PullListView

    /**
     * Holds the latest list from showEventList, and a clicked row position indexes into it; it is
     * null until the first list arrives.
     */
    private var eventList: ArrayList<EventInfo>? = null
    /**
     * 下拉刷新监听
     */
    private val refreshListener = object : PullListView.OnPullToRefreshListener {

        override fun onRefreshEnabled(isRefreshEnable: Boolean) {

        }

        // A pull asks for the next page instead of reloading from the start.
        override fun onPull() {
            presenter.loadMore()
        }

    }

    private var adapter: EventListAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_event_list

    override fun initViews() {
        super.initViews()
        presenter = EventListPresenter(this, this)
        bindPresenter(presenter)
        eventListView = findViewById<PullListView>(R.id.event_list_lv)
        eventListView.setOnPullToRefreshListener(refreshListener)
        // 点击事件
        eventListView.setOnItemClickListener { parent, view, position, id ->
            val item = eventList?.get(position)
            // Row positions index eventList directly, so the list and the adapter must hold the
            // same items.
            presenter.onEventClick(item!!)
        }
        presenter.loadData()
        // 统计
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_ALARM_UPLOAD_RECORDS)
    }

    /**
     * 显示上报记录总数
     * @param count 总数
     */
    override fun showTotalCount(count: Int) {
        val countText = getString(R.string.hint_upload_event_count, count)
        val countTV = findViewById<TextView>(R.id.tv_event_count)
        countTV.text = countText
    }

    /**
     * Clicks reported by the adapter reach the same presenter handler as row clicks.
     */
    override fun onItemClick(result: EventInfo) {
        presenter.onEventClick(result)
    }

    /**
     * 显示错误
     * @param error 错误
     */
    override fun showError(error: String) {
        super.showError(error)
        // Ends the pull state on failure too, not only after a successful load.
        eventListView.onPullFinish()
    }

    /**
     * 显示事件上报记录列表
     * @param eventList 数据集合
     */
    override fun showEventList(eventList: ArrayList<EventInfo>) {
        this.eventList = eventList
        val tmp = adapter
        // The first list creates the adapter and registers this activity as its listener; later
        // lists replace the adapter's items and refresh the view.
        if (tmp == null) {
            adapter = EventListAdapter(this, eventList)
            eventListView.adapter = adapter
            adapter?.setListener(this)
        } else {
            tmp.setItems(eventList)
            tmp.notifyDataSetChanged()
        }
        eventListView.onPullFinish()
    }

    /**
     * 没有更多数据了
     */
    override fun showNoMore() {
        eventListView.onPullNoMoreData()
    }

    companion object
}
