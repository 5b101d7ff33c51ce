/*
 * Lists every leader of an organisation, with no five-row cap, as a column of tappable rows. start
 * puts the leader list and organisation name into the Intent, and initData reads them back and
 * titles the screen with the name followed by the all-leader string. It inflates one item_leader
 * row per entry, and tapping a row opens that leader's trail list.
 */
package com.cytavel.patrol.business.leader

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.leader.model.entity.Leader
import com.cytavel.patrol.business.patrollist.PatrolListNavigator

class LeaderWindowActivity : BaseBackActivity() {
    private var leaders:java.util.ArrayList<Leader>? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_all_leader
    }

    override fun initData() {
        super.initData()

        // A missing extra leaves leaders null and no rows are built, but orgName is asserted and
        // must be present.
        leaders = intent.getSerializableExtra("leaders") as (java.util.ArrayList<Leader>?)
        var orgName = intent.getStringExtra("orgName")!!
        setTitleText("$orgName${resources.getString(R.string.all_leader)}")
        leaders?.let {
            if (leaders!!.size>0){
                for (leader in leaders!!){
                    var view = LayoutInflater.from(this).inflate(R.layout.item_leader,null)
                    var name = view.findViewById<TextView>(R.id.item_leader_name)
                    name.text = leader.userName
                    findViewById<LinearLayout>(R.id.ll_all_leader).addView(view)

                    view.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            PatrolListNavigator.openTrailList(this@LeaderWindowActivity, leader.orgId, leader.userId, leader.userName, leader.userPhone);
                        }
                    })
                }
            }
        }

    }


    companion object {
        fun start(context: Context, leaderList: ArrayList<Leader>,orgName:String) {
            val intent = Intent(context, LeaderWindowActivity::class.java)
            // ArrayList is Serializable, which lets the list travel as the extra that initData
            // reads with getSerializableExtra.
            intent.putExtra("leaders",leaderList)
            intent.putExtra("orgName", orgName)
            context.startActivity(intent)
        }
    }

}
