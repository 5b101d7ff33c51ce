/*
 * Shows one organisation's structure: up to five directly-under leaders as inflated rows, and
 * subordinate staff and sub-organisations in a ListView. initData reads orgId, orgName and level
 * from the Intent written by start, passes orgId and level to the presenter, and routes list taps
 * back to presenter.onPersonClick. showOrgStructure rebuilds the screen from an OrgStructureInfo
 * and refills the shared orgList, which the tap handler indexes by position. A Handler created
 * with the activity times the one-second tap lock.
 */
package com.cytavel.patrol.business.leader

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.leader.adapter.OrgAdapter
import com.cytavel.patrol.business.leader.model.entity.OrgStructureInfo
import com.cytavel.patrol.business.leader.org.OrgContract
import com.cytavel.patrol.business.leader.org.OrgPresenter
import com.cytavel.patrol.business.patrollist.PatrolListNavigator

class LeaderOrgActivity : BaseBackActivity(), OrgContract.OrgView {

    override fun getLayoutId(): Int {
        return R.layout.activity_leader_org
    }

    /**
     * Typed as OrgContract; the OrgPresenter built in initData gets this activity as its view and
     * is registered through bindPresenter.
     */
    private lateinit var presenter: OrgContract

    override fun initData() {
        super.initData()
        presenter = OrgPresenter(this, this)
        bindPresenter(presenter)

        // orgId and orgName are asserted non-null below, so the activity must be opened through
        // start or with both extras set; level falls back to -1 when absent.
        val orgId = intent.getStringExtra("orgId")
        orgName = intent.getStringExtra("orgName")
        val level = intent.getIntExtra("level",-1)

        presenter.setOrgParams(orgId!!,level)

        setTitleText(orgName!!)

        // List positions match orgList one to one because showOrgStructure hands that same list to
        // the adapter, staff first and then sub-organisations.
        findViewById<ListView>(R.id.orgListView).onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //防止重复点击，1秒后解锁
                if (!clickLocked){
                    presenter.onPersonClick(orgList!![position])
                    // The lock is set after the presenter call and released by uiHandler 1000 ms
                    // later, so any further taps in that second are ignored.
                    clickLocked = true
                    uiHandler.postDelayed(object :Runnable{
                        override fun run() {
                            clickLocked = false
                        }

                    }, 1000)
                }
            }

        }

    }

    companion object {
        /**
         * Writes the three extras that initData reads back under the same keys.
         */
        fun start(context: Context, orgId: String,level:Int,orgName:String) {
            val intent = Intent(context, LeaderOrgActivity::class.java)
            intent.putExtra("orgId",orgId)
            intent.putExtra("level",level)
            intent.putExtra("orgName", orgName)
            context.startActivity(intent)
        }
    }

    private var orgAdapter: OrgAdapter? = null
    /**
     * Backing list for the adapter, kept across refreshes and read by the item click handler.
     */
    private var orgList: ArrayList<OrgAdapter.OrgPerson>? = null

    private var clickLocked = false
    private var orgName: String? = null
    private val uiHandler = Handler()

    override fun showOrgStructure(orgInfo: OrgStructureInfo?) {
        // One list and one adapter are reused across calls; clearing the list makes a new result
        // replace the old rows rather than add to them.
        if (orgList == null) {
            orgList = ArrayList()
        } else {
            orgList?.clear()
        }

        if (orgAdapter == null) {
            orgAdapter = OrgAdapter(this)
            findViewById<ListView>(R.id.orgListView).adapter = orgAdapter
        }

        var leaderList = orgInfo?.leaderList
        var userList = orgInfo?.userInfoList
        var orglist = orgInfo?.orgInfoList

        // Old leader rows are removed first so a repeated call does not duplicate them.
        findViewById<LinearLayout>(R.id.ll_directly).removeAllViews()
        if (leaderList !=null && leaderList.size>0){
            findViewById<TextView>(R.id.tv_directly_under).text = orgName +resources.getString(R.string.leader_directly_under)
            findViewById<RelativeLayout>(R.id.rl_directly_under).visibility = View.VISIBLE
            // More than five leaders shows the link to the full list: 7 leaders give 5 rows plus
            // the link, while exactly 5 give 5 rows and no link.
            if (leaderList.size>5){
                findViewById<TextView>(R.id.tv_show_all_leader).visibility = View.VISIBLE

            }else{
                findViewById<TextView>(R.id.tv_show_all_leader).visibility = View.GONE
            }
            var leaders = leaderList
             // The link passes the whole leaderList to LeaderWindowActivity, not only the five
             // rows shown here.
             findViewById<TextView>(R.id.tv_show_all_leader).setOnClickListener(object : View.OnClickListener{
                 override fun onClick(v: View?) {
                     LeaderWindowActivity.start(this@LeaderOrgActivity,leaders,orgName!!)
                 }

             })

            // i is incremented before the check, so leaders 1 to 5 are inflated and the sixth ends
            // the loop.
            var i= 0
            for (leader in leaderList){
                i++
                if (i>=6) break
                var view = LayoutInflater.from(this).inflate(R.layout.item_leader,null)
                var name = view.findViewById<TextView>(R.id.item_leader_name)
                name.text = leader.userName
                findViewById<LinearLayout>(R.id.ll_directly).addView(view)

                var divid = view.findViewById<View>(R.id.view_leader_line)
                // Only the fifth row hides its divider; with fewer than five leaders every row,
                // the last included, keeps it.
                if (i==5){
                    divid.visibility = View.GONE
                }else{
                    divid.visibility = View.VISIBLE
                }
                view.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        PatrolListNavigator.openTrailList(this@LeaderOrgActivity, leader.orgId, leader.userId, leader.userName, leader.userPhone)
                    }
                })
            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_directly_under).visibility = View.GONE
        }

        //下属架构
        //员工   orgInfo.userInfoList
        //组织   orgInfo.orgInfoList



        var hasUser = userList!=null && userList.size> 0
        var hasOrg = (orglist!=null && orglist.size>0)

        // The subordinate heading is shown when either staff or sub-organisations exist.
        if (!hasOrg && !hasUser){
            findViewById<TextView>(R.id.tv_under_org).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_under_org).visibility = View.VISIBLE

        }

        // Staff rows go in before organisation rows; when both exist the heading is set twice and
        // ends as the organisation string.
        if (userList!=null && userList.size>0){
            findViewById<TextView>(R.id.tv_under_org).text = resources.getString(R.string.under_org_staff)
            for (item in userList){
                var person = OrgAdapter.OrgPerson()
                person.userPhone = item.userPhone
                person.personId = item.userId
                // isOrg separates staff entries from organisation entries that share the same
                // OrgPerson shape.
                person.isOrg = false
                person.position = item.position
                person.title = item.userName
                orgList?.add(person)
            }

        }

        if (orglist!=null && orglist.size>0){
            findViewById<TextView>(R.id.tv_under_org).text = resources.getString(R.string.under_org_org)

            for (item in orglist){
                var person = OrgAdapter.OrgPerson()
                person.personId = item.orgId
                person.isOrg = true
                person.title = item.orgName
                orgList?.add(person)
            }
        }

        // orgList is non-null here because it was created or cleared at the top of this method.
        orgAdapter?.setItems(orgList!!)
        orgAdapter?.notifyDataSetChanged()


        // The scroll to the top is posted with a 10 ms delay instead of run directly, so it
        // happens after this method returns and the new rows are in place.
        Handler().postDelayed(object :Runnable{
            override fun run() {
                findViewById<ScrollView>(R.id.scollview).scrollTo(0,0)
            }

        }, 10)
    }
}
