/*
 * Pairs the presenter's actions for the event list screen (load, page and click) with the view
 * callbacks that receive the total count, the list so far and an end-of-data signal. The presenter
 * side also follows the activity lifecycle.
 */
package com.cytavel.patrol.business.eventlist.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.patrol.model.entity.EventInfo

interface EventListContract : ActivityLifecycle {

    fun loadData()

    fun loadMore()

    fun onEventClick(result: EventInfo)

    interface EventListView : CompleteListener, LocationListener, MessageListener, ErrorListener {

        fun showTotalCount(totalCount: Int)

        fun showEventList(result: ArrayList<EventInfo>)

        fun showNoMore()
    }
}
