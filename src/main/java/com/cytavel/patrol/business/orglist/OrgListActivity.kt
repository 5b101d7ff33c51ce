/*
 * Lets the user browse an organization hierarchy with two lists: a horizontal breadcrumb row of
 * visited organizations, and a vertical list of the current organization's sub-organizations
 * followed by its members. Every navigation step calls presenter.loadOrganization, and the result
 * comes back in showOrgStructure. The rootAllowed flag is set just before each load and decides
 * whether that result is appended to the breadcrumb (drilling down) or not (jumping back to a
 * crumb already shown). initViews must run first, because it creates the presenter and starts the
 * first load from the logged-in user's own organization.
 */
package com.cytavel.patrol.business.orglist

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ListView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.leader.adapter.OrgAdapter
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo
import com.cytavel.patrol.business.orglist.presenter.OrgListContract
import com.cytavel.patrol.business.orglist.presenter.OrgListPresenter
import com.cytavel.patrol.business.orglist.adapter.OrganizationAdapter
import com.cytavel.patrol.business.orglist.adapter.OrganizationListAdapter
import com.cytavel.patrol.business.orglist.model.entity.OrganizationBean
import com.cytavel.patrol.business.orglist.model.entity.OrganizationListBean
import com.cytavel.patrol.business.patrollist.PatrolListNavigator
import com.cytavel.patrol.business.search.SearchPoliceActivity
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper

import kotlinx.android.synthetic.main.patrol_activity_org_list.*

import org.jetbrains.anko.startActivity

class OrgListActivity : BaseBackActivity(), OrgListContract.OrgListView {

    companion object {

        /**
         * 启动组织列表页面
         * @param context Context
         */
        fun launch(context: Context) {
            val intent = Intent(context, OrgListActivity::class.java)
            context.startActivity(intent)

            // 巡检模块-组织列表页面展示pv统计
            UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_WORK_CHECK)
        }
    }
    /**
     * Backing list given to the OrgAdapter of orgListView; clicks index into it by position, so it
     * has to stay the same list the adapter holds.
     */
    private var orgPersonList: ArrayList<OrgAdapter.OrgPerson>? = null

    // 防止快速重复点击
    private var isFastClick = false

    private val handler = Handler()

    private val organizationAdapter by lazy { OrganizationAdapter(arrayListOf()) }

    /**
     * Breadcrumb path from the starting organization to the one currently shown; after a crumb
     * click it is replaced by the truncated list that is also handed to the adapter.
     */
    private var orgBeanList: MutableList<OrganizationBean> = arrayListOf()

    private val orgAndPersonList: MutableList<OrganizationListBean> by lazy { arrayListOf<OrganizationListBean>() }

    private val orgAndPersonAdapter by lazy { OrganizationListAdapter(orgAndPersonList) }

    /**
     * True when the next loaded organization should become a new crumb; false when the user jumped
     * back to a crumb that is already in the path.
     */
    private var rootAllowed = true
    private lateinit var presenter: OrgListPresenter
    override fun getLayoutId(): Int = R.layout.patrol_activity_org_list

    override fun initViews() {
        super.initViews()
        // Created before the listeners and the initial load below, all of which call it.
        presenter = OrgListPresenter(this, this)
        bindPresenter(presenter)
        search_police_layout.setOnClickListener {
            startActivity<SearchPoliceActivity>()

            // 巡检模块-在工作查岗页面搜索按钮的点击量
            UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_BTN_WORK_CHECK_SEARCH)
        }

        orgPersonList = arrayListOf()
        findViewById<ListView>(R.id.orgListView).adapter = OrgAdapter(this).apply { setItems(orgPersonList!!) }
        findViewById<ListView>(R.id.orgListView).setOnItemClickListener { _, _, position, _ ->
            if (!isFastClick) {
                presenter.onOrgItemClick(orgPersonList!![position])
                isFastClick = true
                // Clicks arriving within 1000 ms of an accepted click are ignored until the
                // handler resets the flag.
                handler.postDelayed({ isFastClick = false }, 1000)
            }

        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        RvOrganization.layoutManager = layoutManager
        RvOrganization.adapter = organizationAdapter
        organizationAdapter.setOnItemClickListener { adapter, _, pos ->
            if (pos != adapter.data.size - 1) {

                // Tapping the last crumb does nothing; otherwise every crumb after pos is dropped.
                // Example: with crumbs [A, B, C], tapping B at pos 1 keeps [A, B] and reloads B.
                val subList = (adapter.data as MutableList<OrganizationBean>).subList(0, pos + 1)
                organizationAdapter.setNewData(subList)

                orgBeanList = subList
                adapter.getItem(pos).run {
                    val item = this as OrganizationBean
                    item.apply {
                        // If the crumb lacks an id or level, the breadcrumb stays truncated but
                        // nothing reloads; the navigation event below is still logged.
                        if (orgId == null || level == null) {
                            return@apply
                        }
                        // False because the reloaded organization is already the last crumb of the
                        // trimmed path and must not be appended twice.
                        rootAllowed = false
                        presenter.loadOrganization(orgId!!, level!!)
                    }
                }

                // 巡检模块-在工作查岗页面导航的点击量
                UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_BTN_WORK_CHECK_NAVIGATION)
            }
        }

        RvOrganizationList.layoutManager = LinearLayoutManager(this)
        RvOrganizationList.adapter = orgAndPersonAdapter
        orgAndPersonAdapter.setOnItemClickListener { adapter, _, pos ->
            adapter.getItem(pos).run {
                val item = this as OrganizationListBean
                item.apply {
                    // Type 2 rows are sub-organizations and type 1 rows are members, matching what
                    // showOrgStructure assigns; any other type is ignored.
                    when (type) {
                        //组织
                        2 -> {
                            // A sub-organization without an id or level leaves the whole click
                            // handler, so nothing loads and no event is logged.
                            if (orgId == null || level == null) {
                                return@setOnItemClickListener
                            }
                            // Drilling down, so the loaded organization is appended as a new
                            // crumb.
                            rootAllowed = true
                            presenter.loadOrganization(orgId!!, level!!)

                            // 巡检模块-在工作查岗页面组织名称的点击量
                            UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_BTN_WORK_CHECK_OFFICE_NAME)
                        }
                        //警员
                        1 -> {
                            PatrolListNavigator.openTrailList(this@OrgListActivity, orgId, userId, userName, userPhone)

                            // 巡检模块-在工作查岗页面人员名片的点击量
                            UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_BTN_WORK_CHECK_PERSON_CARD)
                        }
                    }
                }
            }
        }
        // Shown when showOrgStructure leaves the list with neither organizations nor members.
        orgAndPersonAdapter.setEmptyView(R.layout.patrol_layout_empty, RvOrganizationList)

        // The first load starts at the logged-in user's own organization, which becomes the first
        // crumb; the !! operators throw if the user info lacks originId or level.
        rootAllowed = true
        presenter.loadOrganization(CytavelApp.getUserInfo().originId!!, CytavelApp.getUserInfo().level!!)


    }

    /**
     * Receives each load result. A null orgStructureInfo still appends a crumb with null fields
     * when rootAllowed is true, and leaves the list empty.
     */
    override fun showOrgStructure(orgStructureInfo: OrgStructureInfo?) {
        val userInfoList = orgStructureInfo?.userInfoList
        val orgInfoList = orgStructureInfo?.orgInfoList



        if (rootAllowed) {
            orgBeanList.add(OrganizationBean(orgStructureInfo?.orgId, orgStructureInfo?.orgLevel, orgStructureInfo?.orgName))
            organizationAdapter.setNewData(orgBeanList)
        }
        // Rebuilt from scratch on each result, with sub-organizations first and then members.
        orgAndPersonList.clear()

        orgInfoList?.run {
            orgInfoList.forEachIndexed { index, orgInfo ->
                OrganizationListBean().apply {
                    orgId = orgInfo.orgId
                    parentId = orgInfo.parentId
                    level = orgInfo.level
                    orgName = orgInfo.orgName
                    userAcount = orgInfo.userAcount
                    // Only the final organization row, the one directly before the member rows,
                    // gets showDecoration.
                    if (index == orgInfoList.size - 1) {
                        showDecoration = true
                    }
                    type = 2
                    orgAndPersonList.add(this)
                }
            }
        }

        userInfoList?.run {
            userInfoList.forEachIndexed { _, userInfo ->
                OrganizationListBean().apply {
                    userId = userInfo.userId
                    userPhone = userInfo.userPhone
                    orgId = userInfo.orgId
                    userName = userInfo.userName
                    level = userInfo.level
                    position = userInfo.position
                    type = 1

                    orgAndPersonList.add(this)

                }
            }
        }

        // The adapter receives the same list object it was created with, now cleared and refilled.
        orgAndPersonAdapter.setNewData(orgAndPersonList)
    }
}
