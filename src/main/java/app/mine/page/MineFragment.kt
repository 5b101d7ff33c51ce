/*
 * Shows the profile tab. It holds a title bar with a settings action and the user's name, position
 * and phone. It also has entries that open the organization list, trip list, a Flutter task list
 * and a web service center. initView creates the presenter, which fills the user fields at once
 * through setUserInfo and setPhone; onResumed asks it to refresh again. The organization entry is
 * shown only for users whose level is above zero, and opening the page sends a page-view event.
 */
package app.mine.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.FragmentTitleDelegate
import app.common.show
import app.mine.page.contract.MineContract
import app.mine.page.contract.MinePresenter
import app.server.ServiceCenterUrl
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.orglist.OrgListActivity
import com.cytavel.patrol.business.patrollist.PatrolListNavigator
import com.cytavel.patrol.business.setting.SettingActivity
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import com.cytavel.patrol.web.WebActivity

class MineFragment : BaseFragment(), MineContract.MineView {
    private lateinit var presenter: MineContract

    /**
     * title is read through this delegate on each access; onViewReady copies it onto the top bar,
     * so it is not kept in sync afterwards.
     */
    private val titleDelegate = FragmentTitleDelegate(this)
    val title: String by titleDelegate


    override fun onViewReady() {
        super.onViewReady()
        rootView.findViewById<TopBar>(R.id.top_bar).setTitle(title)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // MinePresenter calls refresh from its init block, so setUserInfo and setPhone already run
        // here, before any of the click listeners below are attached.
        presenter = MinePresenter(context!!, this).also {
            bindPresenter(it)
        }
        rootView.findViewById<TopBar>(R.id.top_bar).setOnRightActionClickListener {
            SettingActivity.start(context!!)
        }

        //组织列表
        //行程列表
        //在线客服
        rootView.findViewById<RelativeLayout>(R.id.rl_org).setOnClickListener {
            OrgListActivity.launch(context!!)
        }
        rootView.findViewById<RelativeLayout>(R.id.rl_trip).setOnClickListener {
            PatrolListNavigator
                    .openTrailList(context!!, CytavelApp.userInfo.originId, CytavelApp.userInfo.userId, CytavelApp.userInfo.userName, null)
        }
        rootView.findViewById<RelativeLayout>(R.id.traffic_task_list).setOnClickListener {
            FlutterRouter.openUrl(context!!, URL(FlutterRouterConfig.page_patrol_list))
        }
        rootView.findViewById<ViewGroup>(R.id.rl_service_center).setOnClickListener {
            WebActivity.start(requireContext(), "", ServiceCenterUrl.INSTANCE.url)
        }
        // A null level is treated like zero. For example, level 1 shows the organization entry,
        // while level 0 or null removes it from the layout.
        val level = CytavelApp.userInfo.level
        if (level != null && level > 0) {
            rootView.findViewById<RelativeLayout>(R.id.rl_org).setVisibility(View.VISIBLE)
        } else {
            rootView.findViewById<RelativeLayout>(R.id.rl_org).setVisibility(View.GONE)
        }

        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_MINE)
    }

    override fun setUserInfo(name: String?, position: String?) {
        rootView.findViewById<TextView>(R.id.mTxvName).text = name
        // A null position leaves the department view untouched; a non-null one makes it visible
        // before its text is set.
        position?.let {
            rootView.findViewById<TextView>(R.id.mTxvDepartment).run {
                show()
                text = position
            }
        }
    }

    /**
     * A null phone leaves the field showing no text.
     */
    override fun setPhone(phone: String?) {
        rootView.findViewById<TextView>(R.id.mTxvPhone).text = phone
    }

    override fun onResumed() {
        super.onResumed()
        // Refreshes every time the fragment becomes visible, not only on first creation. A tab
        // host may call this before the view (and so the presenter) exists; initView shows it then.
        if (::presenter.isInitialized) presenter.refresh()
    }
}
