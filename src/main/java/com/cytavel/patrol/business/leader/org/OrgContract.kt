/*
 * Ties the organization screen to its presenter, which also receives the screen's lifecycle calls.
 * The screen passes the org id and level through setOrgParams and forwards row taps to
 * onPersonClick. The presenter hands loaded data back through showOrgStructure, which accepts
 * null.
 */
package com.cytavel.patrol.business.leader.org

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.leader.adapter.OrgAdapter
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo

/**
 * Contract between the organization structure screen and its presenter.
 */
interface OrgContract : ActivityLifecycle {

    interface OrgView : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun showOrgStructure(orgStructure: OrgStructureInfo?)
    }

    /**
     * Must be called before the presenter's data load, since the request reads these stored
     * values.
     */
    fun setOrgParams(orgId: String, level: Int)

    fun onPersonClick(person: OrgAdapter.OrgPerson)
}
