/*
 * Defines the must-patrol screen's two sides. The view receives a list of points along with the
 * completion, location, message and error callbacks it inherits. The presenter adds
 * requestTourPoints on top of the activity lifecycle.
 */
package com.cytavel.patrol.business.patrol.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo

interface MustPatrolContract : ActivityLifecycle {

    interface View2 : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun showPatrolList(patrolList: ArrayList<MustPatrolPointInfo>)
    }

    fun requestTourPoints()
}
