/*
 * Defines what the organisation list presenter reports to its screen. This covers loading and
 * completion, location and message callbacks, errors, and the loaded structure through
 * showOrgStructure, which may receive null. The contract itself also carries activity lifecycle
 * hooks.
 */
package com.cytavel.patrol.business.orglist.presenter

import com.cytavel.patrol.business.comon.callback.CompleteListener
import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.LocationListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo

interface OrgListContract : ActivityLifecycle {
    interface OrgListView : CompleteListener, LocationListener, MessageListener, ErrorListener {
        fun showOrgStructure(orgStructure: OrgStructureInfo?)
    }
}
