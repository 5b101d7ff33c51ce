/*
 * Defines the contract between the patrol detail screen and its presenter. The view receives the
 * order, its duration, tours and events, and through the inherited listeners also gets completion,
 * location, message and error callbacks. The presenter follows the activity lifecycle and offers
 * on-demand tour loading, event reloading and handling of event taps.
 */
package com.cytavel.patrol.business.patroldetail.view2

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.model.entity.PatrolTourInfo

interface PatrolDetailPresenter : ActivityLifecycle {


    /**
     * Every show method takes a nullable argument, so implementations must handle null results.
     */
    interface PatrolDetailView : CompleteListener, LocationListener, MessageListener, ErrorListener {


        fun showOrder(order: PatrolOrder?)

        fun showDuration(data: Int?)

        fun showTours(list: ArrayList<PatrolTourInfo>?)

        fun showEvents(list: java.util.ArrayList<EventInfo>?)

    }

    fun loadTours()


    fun onEventClicked(event: EventInfo)

    fun reloadEvents()
}
