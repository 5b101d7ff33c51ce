/*
 * Shows the map screen for a single patrol task and relays user actions to a PatrolMapPresenter,
 * which calls back through the TaskPatrolContract.View2 methods to update the screen. Task data
 * arrives as fragment arguments, which newInstance writes and initView reads; the presenter is
 * then built from the task's record id and bound to the map. Starting a patrol first checks GPS
 * and, on API 23 and above, asks for runtime permissions before the presenter starts. A keep-alive
 * receiver is registered during view setup and unregistered in onDestroy.
 */
package com.cytavel.patrol.business.patrol

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.DeviceHelper
import app.common.FragmentUtil
import app.common.PermissionRequester
import app.util.DeviceInfo
import com.amap.api.maps.AMap
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.presenter.PatrolMapPresenter
import com.cytavel.patrol.business.patrol.presenter.TaskPatrolContract
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.utils.keeplive.MyJobService
import com.cytavel.patrol.utils.keeplive.activity.KeepAliveManager

class TaskPatrolFragment : BaseFragment(), TaskPatrolContract.View2 {


    /**
     * Created in initView with the task's record id, so it stays null until the view is set up;
     * every call site therefore uses a safe call.
     */
    private var presenter: TaskPatrolContract? = null
    private var permissionHelper: PermissionRequester? = null

    private var taskPatrolModel: TaskPatrolModel? = null
    private var isTaskPatrol: Boolean = false
    private var expanded: Boolean = false

    /**
     * Stops initView from refreshing twice. onResumed sets it to true whenever a presenter exists.
     */
    private var dataRequested: Boolean = false

    private var timeView: TextView? = null

    /**
     * Result of the runtime permission request. Refusal only shows a toast, and completion starts
     * the patrol; any exception thrown by startPatrol is printed and swallowed.
     */
    private val permissionListener = object : PermissionRequester.PermissionCallback {
        override fun onCancel() {
            showToast(getString(R.string.app_permission_fine_location_msg))
        }

        override fun onFinish() {
            if (presenter != null) {
                try {
                    presenter?.startPatrol()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun initView(rootView: View, savedInstanceState: Bundle?) {


        // Arguments must be read before the presenter is built, because the presenter takes
        // taskPatrolModel's record id.
        arguments?.let {
            isTaskPatrol = it.getBoolean("isTaskPatrol", false)
            taskPatrolModel = it.getParcelable("taskPatrolModel")
        }

        // context!! and activity!! throw if the fragment is not attached when the view is
        // initialised.
        presenter = PatrolMapPresenter(context!!, taskPatrolModel?.taskRecordId, this)
        permissionHelper = PermissionRequester(activity!!, permissionListener)
        presenter?.apply {
            bindPresenter(this)
            onMapReady(getMap())
        }

        rootView.findViewById<TopBar>(R.id.tb_task_patrol).setTitle("巡逻地图")

        // Cached because the presenter updates this text through setStatusText and setSummaryText.
        this.timeView = rootView.findViewById(R.id.tv_time) as TextView
        val xiWaiBt = rootView.findViewById<TextView>(R.id.bt_xiwai)
        xiWaiBt.setOnClickListener {
            val params = mutableMapOf<String, String>()
            // Throws if taskPatrolModel or its taskRecordId is null.
            params["taskRecordGuid"] = taskPatrolModel?.taskRecordId!!
            params["openWithFragment"] = "task_patrol"
            //创建一个URL对象，可以携带页面参数，相当于Android系统里的Intent
            // params 页面参数
            val url = URL(
                FlutterRouterConfig.patrol_event_upload_page, params
            )
            // requestCode 携带的请求值
            FlutterRouter.openPage(requireContext(), url, 101)
        }


        rootView.findViewById<ImageView>(R.id.iv_stop).setOnClickListener {
            presenter?.finishPatrol()
        }

        // The GPS check comes first. Below API 23 no runtime request is needed, so the patrol
        // starts directly; otherwise it starts from permissionListener.onFinish.
        rootView.findViewById<TextView>(R.id.tv_start).setOnClickListener {
            if (!DeviceInfo.isGpsEnabled(context)) {
                DeviceHelper.showLocationDisabledDialog(context)
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    permissionHelper?.requestPermissions()
                } else {
                    presenter?.startPatrol()
                }
            }

        }

        rootView.findViewById<TextView>(R.id.tv_task_name).text = "任务名称：${taskPatrolModel?.taskName}"
        rootView.findViewById<TextView>(R.id.tv_patrol_route).text =
            "巡逻路线：${taskPatrolModel?.routeName}"
        rootView.findViewById<TextView>(R.id.tv_patrol_start_point).text =
            "巡逻起点：${taskPatrolModel?.startPointName}"
        rootView.findViewById<TextView>(R.id.tv_patrol_end_point).text =
            "巡逻终点：${taskPatrolModel?.endPointName}"
        rootView.findViewById<TextView>(R.id.tv_must_patrol_punch).text =
            "必巡点打卡：${taskPatrolModel?.mustPatrolPunch}"
        val layoutTaskInfo = rootView.findViewById<View>(R.id.layout_task_info)
        val tvDetail = rootView.findViewById<TextView>(R.id.tv_detail)
        // expanded holds the state the next click applies. It starts false, so the first click
        // hides the info layout and sets the label to 展开, then flips the flag to true; the second
        // click shows the layout again.
        rootView.findViewById<View>(R.id.tv_detail).setOnClickListener {
            if (expanded) {
                layoutTaskInfo.visibility = View.VISIBLE
                tvDetail.text = "收起"
            } else {
                layoutTaskInfo.visibility = View.GONE
                tvDetail.text = "展开"
            }
            expanded = !expanded
        }
        //保活
        try {
            // The job is scheduled only above API 21. Failures in scheduling or in registering the
            // receiver are ignored, so the screen still opens without keep-alive.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                MyJobService.schedule(activity!!)
            }
            KeepAliveManager.instance.registerReceiver(context!!)
        } catch (ignore: Exception) {
        }
        rootView.findViewById<View>(R.id.layout_submit).setOnClickListener {
            val intent = Intent(context, PatrolTourListActivity::class.java)
            intent.putExtra("taskRecordId", taskPatrolModel?.taskRecordId)
            // Uses the companion requestCode 100. The result comes back through onActivityResult
            // and goes on to the presenter.
            startActivityForResult(intent, requestCode)
        }

        // Only tasks opened with isTaskPatrol get a refresh here, and only the first time.
        if (!dataRequested && isTaskPatrol) {
            presenter?.onRefresh()
            dataRequested = true
        }

        rootView.findViewById<TopBar>(R.id.tb_task_patrol)?.setOnLeftClickListener(object :
            TopBar.OnLeftActionClickListener {
            override fun onAction() {
                requireActivity().finish()
            }

        })
    }

    override fun onMapReady(aMap: AMap?) {
        super.onMapReady(aMap)
        presenter?.onMapReady(aMap)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_task_patrol_map
    }

    /**
     * Reloads data and refreshes the presenter on every resume, not only the first one.
     */
    override fun onResumed() {
        super.onResumed()
        initData()
        dataRequested = presenter != null
        presenter?.onRefresh()
    }


    /**
     * Replaces the punch-count line set in initView with the count from the presenter's order; a
     * null order gives the text null.
     */
    override fun showOrder(order: PatrolOrder?) {
        getContentView().findViewById<TextView>(R.id.tv_must_patrol_punch).text =
            "必巡点打卡：${order?.punchCardNumberStr}"
    }

    override fun showTip(value: String, tipBg: Int) {
        getContentView().findViewById<TextView>(R.id.tv_start).setBackgroundResource(tipBg)
        getContentView().findViewById<TextView>(R.id.tv_start).text = value
    }

    /**
     * Shows the overlay container and places the fragment there, tagged by its class's canonical
     * name; dismissDialog hides the container again.
     */
    override fun navigateTo(
        tag: String?,
        fragmentClass: Class<out Fragment>?,
        args: Bundle?
    ) {
        getContentView().findViewById<View>(R.id.frame_layout).visibility = View.VISIBLE
        FragmentUtil.showFragment(
            context,
            childFragmentManager,
            getContentView().findViewById<View>(R.id.frame_layout).id,
            fragmentClass,
            fragmentClass?.canonicalName,
            args,
            true
        )
    }

    /**
     * Sets the text even when hiding it, so the last value stays in the view.
     */
    override fun setStatusText(show: Boolean, time: String) {
        timeView?.text = time
        timeView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * An empty or null summary hides the time view without touching its text.
     */
    override fun setSummaryText(time: String) {
        if (TextUtils.isEmpty(time)) {
            timeView?.visibility = View.GONE
        } else {
            timeView?.visibility = View.VISIBLE
            timeView?.text = time
        }
    }

    override fun setPatrolEnabled(enabled: Boolean) {
        getContentView().findViewById<TextView>(R.id.bt_xiwai)
            .visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        getContentView().findViewById<View>(R.id.layout_submit)
            .visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun dismissDialog() {
        getContentView().findViewById<View>(R.id.frame_layout)
            .visibility = View.GONE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Matches the registerReceiver call in initView. It throws if the fragment has already lost
     * its context.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeepAliveManager.instance.unregisterReceiver(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * TextUtils.isEmpty counts null as empty, so a missing model or guid shows nothing. If the
     * presenter holds no valid task, it is given the model before the details are shown.
     */
    override fun showError() {
        if (TextUtils.isEmpty(taskPatrolModel?.taskGuid)) {
            return
        }
        if (presenter?.isTaskValid() != true) {
            presenter?.setTaskModel(taskPatrolModel)
        }
        presenter?.showTaskDetail(taskPatrolModel)
    }


    companion object {

        /**
         * Request code for PatrolTourListActivity, distinct from the 101 used for the event upload
         * page.
         */
        val requestCode = 100

        /**
         * 实例化
         * @param isTaskPatrol 是否从任务过来
         */
        @JvmStatic
        fun newInstance(
            isTaskPatrol: Boolean,
            taskModel: TaskPatrolModel?
        ): TaskPatrolFragment {
            // These keys must match the ones initView reads, or the fragment falls back to
            // isTaskPatrol = false and a null model.
            return TaskPatrolFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isTaskPatrol", isTaskPatrol)
                bundle.putParcelable("taskPatrolModel", taskModel)
                arguments = bundle
            }
        }
    }


}
