/*
 * Loads the alarm event list page by page. loadData clears the paging state, then starts a count
 * request and the first page request. Each loadMore fetches 20 events, adds them to one list and
 * passes that whole list back to the view. Clicking an event opens its detail screen.
 */
package com.cytavel.patrol.business.eventlist.presenter

import android.content.Context
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.eventdetail.EventDetailActivity
import com.cytavel.patrol.business.eventlist.model.api.AlarmEventListApi
import com.cytavel.patrol.business.eventlist.model.api.EventTotalCountApi
import com.cytavel.patrol.business.patrol.model.entity.EventInfo

class EventListPresenter constructor(context: Context, val view: EventListContract.EventListView) :
    BasePresenter(context, view), EventListContract {
    /**
     * 1-based number of the next page to request. loadData() resets it.
     */
    private var pageNo = 1
    /**
     * Holds every event loaded since the last loadData. A null value means no page has arrived
     * yet.
     */
    private var eventList: ArrayList<EventInfo>? = null

    private fun loadTotalCount() {
        val api = EventTotalCountApi()
        api.token = CytavelApp.getUserInfo().userToken

        // This count request runs separately from the page request started next to it, and neither
        // one waits for the other.
        api.buildCmd(this, {
            view.showTotalCount(it)
        }).execute()
    }

    override fun loadMore() {
        val api = AlarmEventListApi()
        api.token = CytavelApp.getUserInfo().userToken
        api.pageNo = pageNo
        api.pageSize = 20
        api.buildCmd(this, {
            if (eventList == null) {
                // The list object returned for the first page becomes the list that later pages
                // are added to.
                eventList = it
            } else {
                eventList?.addAll(it)
            }

            view.showEventList(eventList!!)
            // A page shorter than the page size means there is nothing more to load
            if (it.size < 20) {
                view.showNoMore()
            }
            // pageNo only advances inside the success callback, so after a failed request the next
            // loadMore asks for the same page again.
            pageNo++
        }).execute()
    }

    override fun loadData() {
        pageNo = 1
        eventList = null
        loadTotalCount()
        loadMore()
    }

    override fun onEventClick(result: EventInfo) {
        EventDetailActivity.start(context, result)
    }
}
