/*
 * Loads the organization structure for one org id and level, and routes taps on its rows.
 * setOrgParams must run before onResume, because each onResume sends a new OrgStructureApi request
 * with the stored values and the user's token. The reply is cached and passed to the view.
 * onPersonClick uses that cache to open a sub-organization screen, or opens a person's patrol
 * list.
 */
package com.cytavel.patrol.business.leader.org

import android.content.Context
import android.text.TextUtils
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.leader.LeaderOrgActivity
import com.cytavel.patrol.business.leader.adapter.OrgAdapter
import com.cytavel.patrol.business.leader.model.api.OrgStructureApi
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo
import com.cytavel.patrol.business.patrollist.PatrolListNavigator

class OrgPresenter(context: Context, val view: OrgContract.OrgView) : BasePresenter(context, view), OrgContract {

    /**
     * Stays null until the first reply arrives; until then, tapping an organization row does
     * nothing.
     */
    private var orgStructure: OrgStructureInfo?= null

    private var orgId: String ?= null

    private var level: Int ?= null

    override fun onResume() {
        super.onResume()

        // The load runs on every resume, so returning from a sub-screen refreshes the list.
        loadOrgStructure()
    }

    private fun loadOrgStructure() {
        val request = OrgStructureApi().apply {
            token = CytavelApp.getUserInfo().userToken
            orgId = this@OrgPresenter.orgId
            level = this@OrgPresenter.level
        }

        request.buildCmd(this, { data ->
            orgStructure = data
            view.showOrgStructure(data)
        }).execute()
    }

    override fun onPersonClick(person: OrgAdapter.OrgPerson) {
        // An organization entry opens its sub-organization; a person entry opens that person's patrol list.
        if (person.isOrg!!) {
            orgStructure?.orgInfoList?.takeIf { it.isNotEmpty() }?.let {
                for (org in it) {
                    if (org.orgId.equals(person.personId)) {
                        // A matching organization must have orgId, level and orgName all non-null,
                        // or the !! calls throw.
                        LeaderOrgActivity.start(context, org.orgId!!, org.level!!, org.orgName!!)
                        break
                    }
                }
            }
        } else {
            // A null or empty position selects the overload that passes no position.
            if (TextUtils.isEmpty(person.position)) {
                PatrolListNavigator.openTrailList(context, orgId, person.personId, person.title, person.userPhone)
            } else {
                PatrolListNavigator.openTrailList(context, orgId, person.personId, person.title, person.userPhone, person.position)
            }

        }
    }

    override fun setOrgParams(orgId: String, level: Int) {
        this.orgId = orgId
        this.level = level
    }

}
