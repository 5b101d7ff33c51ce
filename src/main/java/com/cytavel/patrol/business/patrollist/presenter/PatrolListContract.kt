/*
 * Declares the patrol list screen's two sides. The presenter side loads the sign-in config, pages
 * of patrols and per-day totals. The view side takes loading, empty, org name, total, sign and
 * grouped-list updates, plus completion, location, message and error callbacks.
 */
package com.cytavel.patrol.business.patrollist.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.patrollist.model.entity.PatrolDateItem

import java.util.ArrayList
import java.util.LinkedHashMap

interface PatrolListContract : ActivityLifecycle {

    interface PatrolListView : CompleteListener, LocationListener, MessageListener, ErrorListener {

        fun setLoadingVisible(flag: Boolean)

        fun showEmpty()

        fun setOrgName(orgName: String)

        fun setTotalText(totalText: String)

        fun setSignVisible(flag: Boolean)

        /**
         * The outer key is the year and the inner key the month-day. The presenter passes null
         * when a reply has no trails.
         */
        fun showPatrolList(dateListMap: LinkedHashMap<String, LinkedHashMap<String, ArrayList<PatrolDateItem>>>?)

    }

    fun loadSignConfig()

    fun loadPatrolList(page: String)

    fun getDayDurations(): LinkedHashMap<String, String>?

}
