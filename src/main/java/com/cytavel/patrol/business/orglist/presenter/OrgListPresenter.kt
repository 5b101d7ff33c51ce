/*
 * Loads an organisation's structure for a given orgId and level, and routes taps on its entries.
 * loadOrganization must run first: it stores orgId and level, which loadOrgStructure sends along
 * with the user token. A successful result is cached in orgStructure. onOrgItemClick then opens a
 * nested organisation screen found in that cached list, or opens a person's trail list scoped to
 * the stored orgId.
 */
package com.cytavel.patrol.business.orglist.presenter

import android.content.Context
import android.text.TextUtils
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.leader.LeaderOrgActivity
import com.cytavel.patrol.business.leader.adapter.OrgAdapter
import com.cytavel.patrol.business.leader.model.api.OrgStructureApi
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo
import com.cytavel.patrol.business.patrollist.PatrolListNavigator

class OrgListPresenter(context: Context, val orgView: OrgListContract.OrgListView) :
    BasePresenter(context, orgView), OrgListContract {

    /**
     * Stays null until a load succeeds; while it is null, tapping an organisation entry opens
     * nothing.
     */
    private var orgStructure: OrgStructureInfo? = null
    private var orgId: String? = null
    private var level: Int? = null

    private fun loadOrgStructure() {
        orgView.onLoading()
        val api = OrgStructureApi()
        api.setToken(CytavelApp.getInstance().userToken)
        api.orgId = orgId
        api.level = level
        // Both callbacks call onComplete to end the loading state started by onLoading. On
        // failure, onError is called only when a message exists, so a null message leaves no
        // visible error.
        api.buildCmd(this,
            { orgStructureInfo ->
                orgView.onComplete()
                orgStructure = orgStructureInfo
                orgView.showOrgStructure(orgStructure)
            }, { code, msg ->
                orgView.onComplete()
                if (msg != null) {
                    orgView.onError(msg)
                }
            }).execute()

    }


    fun onOrgItemClick(orgPesrson: OrgAdapter.OrgPerson) {
        // isOrg is forced non-null. An organisation tap is matched by comparing personId with each
        // cached orgId, and only the first match starts LeaderOrgActivity.
        if (orgPesrson.isOrg!!) {
            val orgList = orgStructure?.orgInfoList
            if (orgList != null && orgList.isNotEmpty()) {
                for (orgInfo in orgList) {
                    if (orgInfo.orgId == orgPesrson.personId) {
                        LeaderOrgActivity.start(context,
                            orgInfo.orgId!!,
                            orgInfo.level!!,
                            orgInfo.orgName!!)
                        break
                    }
                }
            }
        } else {
            // The position argument is passed only when the person has a non-empty position.
            if (TextUtils.isEmpty(orgPesrson.position)) {
                PatrolListNavigator.openTrailList(context,
                    orgId,
                    orgPesrson.personId,
                    orgPesrson.title,
                    orgPesrson.userPhone)
            } else {
                PatrolListNavigator.openTrailList(context,
                    orgId,
                    orgPesrson.personId,
                    orgPesrson.title,
                    orgPesrson.userPhone,
                    orgPesrson.position)
            }
        }
    }

    /**
     * Storing orgId here also sets the orgId that person taps later pass to the trail list.
     */
    fun loadOrganization(orgId: String, level: Int) {
        this.orgId = orgId
        this.level = level
        loadOrgStructure()
    }

    override fun onResume() {
        super.onResume()
    }

}
