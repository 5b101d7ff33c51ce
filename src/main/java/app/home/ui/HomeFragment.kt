/*
 * Builds the patrol home screen: a scan-to-unlock or end-order entry, a banner, a grid of
 * functions filtered by the user's menu permissions, and a notice row. initView finds the views,
 * configures them and creates an UnlockPresenter with this fragment as its view, and initData then
 * calls the presenter's onResume. The presenter-facing callbacks showNotice and setHasOrder update
 * the notice row and choose between the two entries. Scan results come back through
 * onActivityResult and go to the presenter, and updateFunctions rebuilds the grid when permissions
 * change.
 */
package app.home.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.common.util.DensityUtils
import app.util.ScreenUtils
import app.common.FragmentTitleDelegate
import app.common.setVisible
import patrol.ui.banner.BannerHolder
import patrol.ui.unlock.UnlockContract
import patrol.ui.unlock.UnlockPresenter
import app.routeline.EBikeRouteLineExecute

import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.home.adapter.FunctionAdapter
import com.cytavel.patrol.business.home.model.entity.BannerBean
import com.cytavel.patrol.business.home.model.entity.FunctionHelp
import com.cytavel.patrol.business.usemoped.UseMopedActivity
import com.cytavel.patrol.business.usemoped.model.entity.Noticeinfo
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.enums.IndicatorSlideMode

/**
 * Acts as the UnlockPresenter's view and also supplies a new BannerHolder for each call to t().
 */
class HomeFragment : BaseFragment(), UnlockContract.UnlockView, com.zhpan.bannerview.h.a<BannerHolder> {
    private var topBar: TopBar? = null
    private var presenter: UnlockPresenter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * These lateinit views are assigned only in initView, so showNotice, updateFunctions and the
     * pause/resume hooks throw UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var mViewPager: BannerViewPager<BannerBean, BannerHolder>
    private lateinit var noticeLayout: RelativeLayout
    private lateinit var tvNoticeMessage: TextView
    private lateinit var dateLayout: RelativeLayout
    private lateinit var redPoint: View
    private lateinit var noticeDate: TextView
    private lateinit var functionAdapter: FunctionAdapter
    /**
     * Read on first use in showNotice and then cached for the life of the fragment.
     */
    private val screenWidth by lazy { ScreenUtils.getScreenWidth(context) }
    val title: String by FragmentTitleDelegate(this)

    override fun getLayoutId(): Int = R.layout.patrol_fragment_home

    override fun onResumed() {
        super.onResumed()
        EBikeRouteLineExecute.getInstance().clearRoutes()
        topBar?.setTitle(title)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        tvNoticeMessage = rootView.findViewById(R.id.tv_notice_message)
        noticeLayout = rootView.findViewById(R.id.notice_layout)
        dateLayout = rootView.findViewById(R.id.date_layout)
        redPoint = rootView.findViewById<View>(R.id.red_point)
        noticeDate = rootView.findViewById(R.id.tv_date)
        // The presenter is registered with bindPresenter, and onDestroy later releases it.
        presenter = UnlockPresenter(context!!, this).also { bindPresenter(it) }
        topBar = rootView.findViewById(R.id.top_bar)
        topBar?.setTitle(title)
        // Both entries open UseMopedActivity: the scan entry passes true and logs an event, while
        // end-order passes no flag; setHasOrder keeps only one of them visible.
        rootView.findViewById<ViewGroup>(R.id.scanUnLockLayout).setOnClickListener {
            UseMopedActivity.start(context!!, true)
            UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_BTN_HOME_SCAN_OPEN_LOCK)
        }
        rootView.findViewById<ViewGroup>(R.id.endOrderLayout).setOnClickListener {
            UseMopedActivity.start(context!!)
        }
        mViewPager = rootView.findViewById(R.id.banner_view)
        // The banner's data comes from createBanners, which holds a single BannerBean whose two
        // arguments are both null.
        mViewPager.a(true).b(true).c(5).b(resources.getDimension(R.dimen.s_54px).toInt())
            .a(ContextCompat.getColor(context!!, R.color.amap_navi_color_forbidden_red_line), ContextCompat.getColor(context!!, R.color.white))
            .a(IndicatorSlideMode.NORMAL).b(5, 5).a(this).a(createBanners())

        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        // The grid has three columns, so seven permitted functions fill three rows, with one item
        // in the last row.
        val functions = FunctionHelp.registerFunctions(context!!, CytavelApp.getUserInfo().menuPermissions)
        functionAdapter = FunctionAdapter(this, functions)
        recyclerView?.adapter = functionAdapter

        noticeLayout.setOnClickListener(NoticeClickListener(rootView))
    }

    override fun showNotice(noticeInfo: Noticeinfo?) {
        // With a null notice the whole row is hidden, and the early return leaves the earlier text
        // and red dot as they were.
        noticeLayout.setVisible(noticeInfo != null)
        noticeInfo ?: return
        redPoint.setVisible(noticeInfo.unRead)
        noticeDate.text = noticeInfo.showDate
        // Limit the message width to the space left beside the date once it is laid out
        dateLayout.post {
            // For example, a 1080px screen, a 200px date layout and 99dp at density 3 (297px) give
            // 1080 - 497 = 583px for the message.
            val dateWidth = dateLayout.width + DensityUtils.dp2px(context!!, 99f)
            tvNoticeMessage.maxWidth = screenWidth - dateWidth
            tvNoticeMessage.text = noticeInfo.title
        }
    }

    /**
     * Rebuilds the grid from the given list, which may be null. requireContext throws if the
     * fragment is detached.
     */
    fun updateFunctions(permissions: List<Int>?) {
        val functions = FunctionHelp.registerFunctions(requireContext(), permissions)
        functionAdapter.replaceData(functions)
    }

    /**
     * Always shows exactly one of the two entries: end-order while an order exists, scan-to-unlock
     * otherwise.
     */
    override fun setHasOrder(hasOrder: Boolean) {
        if (hasOrder) {
            rootView.findViewById<ViewGroup>(R.id.scanUnLockLayout).visibility = View.GONE
            rootView.findViewById<ViewGroup>(R.id.endOrderLayout).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ViewGroup>(R.id.scanUnLockLayout).visibility = View.VISIBLE
            rootView.findViewById<ViewGroup>(R.id.endOrderLayout).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        // Scan results: 258 for helmet management, 257 for e-bike unlocking
        when (requestCode) {
            258 -> {
                presenter?.startHelmetManage(this, data?.getStringExtra("scancode")!!)
            }
            257 -> {
                presenter?.unlockElectric(data?.getStringExtra("scancode")!!)
            }
        }
    }

    private fun createBanners(): List<BannerBean> {
        return ArrayList<BannerBean>().apply {
            add(BannerBean(null, null))
        }
    }

    /**
     * Holds only the root view, so the listener keeps no reference to the fragment. It uses the
     * view's context to open the notice list page with request code 1000.
     */
    private class NoticeClickListener(private val rootView: View) : View.OnClickListener {
        override fun onClick(view: View) {
            FlutterRouter.openPage(rootView.context, URL(FlutterRouterConfig.notice_list_page), 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the home page view once for each fragment creation, not on every resume.
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_HOME)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released only when the fragment itself is destroyed, not when its view
        // is.
        presenter?.onDestroy()
    }

    override fun initData() {
        super.initData()
        // Data loading starts through the presenter, whose results arrive in showNotice and
        // setHasOrder.
        presenter?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the banner call in onResume.
        mViewPager.c()
    }

    override fun onResume() {
        super.onResume()
        mViewPager.b()
    }

    override fun t(): BannerHolder = BannerHolder()
}
