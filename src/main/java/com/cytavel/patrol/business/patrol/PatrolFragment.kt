/*
 * Hosts the patrol map tab as the View side of TaskPatrolContract, while PatrolMapPresenter holds
 * the logic. initView creates the presenter, binds it, hands it the map, refreshes it and wires
 * the buttons to presenter calls. The presenter then drives the screen back through the View2
 * methods, which set the tip, the time text, button visibility and a child fragment container. The
 * map can arrive before the view and resume can run before it, so both calls check whether the
 * presenter exists yet. Keep-alive scheduling and a receiver are set up in initView, and the
 * receiver is released in onDestroy.
 */
package com.cytavel.patrol.business.patrol

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.DeviceInfo
import app.common.DeviceHelper
import app.common.FragmentTitleDelegate
import app.common.FragmentUtil
import app.common.PermissionRequester
import com.amap.api.maps.AMap
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import com.cytavel.patrol.business.patrol.presenter.PatrolMapPresenter
import com.cytavel.patrol.business.patrol.presenter.TaskPatrolContract
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import com.cytavel.patrol.utils.keeplive.MyJobService
import com.cytavel.patrol.utils.keeplive.activity.KeepAliveManager

class PatrolFragment : BaseFragment(), TaskPatrolContract.View2 {

    companion object {

        /**
         * Used for the tour list activity; onActivityResult passes every result to the presenter
         * whatever its code.
         */
        private val REQUEST_CODE = 100

        fun getRequestCode(): Int {
            return REQUEST_CODE
        }
    }

    private var locationHelper: PermissionRequester? = null

    private var timeView: TextView? = null
    val title: String by FragmentTitleDelegate(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_patrol
    }

    override fun onViewReady() {
        super.onViewReady()
        val topBar = getContentView().findViewById<TopBar>(R.id.topbar)
        topBar.setTitle(title)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // The presenter is lateinit and set only here: the tab host hands the map over and resumes
        // before the view exists, so both are applied here.
        presenter = PatrolMapPresenter(context!!, null, this)
        locationHelper = PermissionRequester(activity!!, permissionCallback)
        bindPresenter(presenter)
        presenter.onMapReady(getMap())
        presenter.onRefresh()
        timeView = rootView.findViewById(R.id.tv_time)

        rootView.findViewById<TextView>(R.id.btn_patrol).setOnClickListener { presenter.showRecordPage() }
        rootView.findViewById<ImageView>(R.id.iv_ended).setOnClickListener { presenter.finishPatrol() }
        // With GPS off only a dialog is shown. On Android M and later a runtime permission request
        // runs first, and the patrol starts from permissionCallback.onFinish. Older versions grant
        // permissions at install, so the patrol starts at once.
        rootView.findViewById<LinearLayout>(R.id.view_btn_patrol).setOnClickListener {
            if (!DeviceInfo.isGpsEnabled(context)) {
                DeviceHelper.showLocationDisabledDialog(context)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    locationHelper?.requestPermissions()
                } else {
                    presenter.startPatrol()
                }
            }
        }

        // The job service is scheduled only above API 21, and the receiver is registered on every
        // initView. Any exception here is swallowed, so the rest of the view setup still runs.
        try {
            //android 5.0 以上启动jobservice
            if (android.os.Build.VERSION.SDK_INT > 21) {
                MyJobService.schedule(activity!!)
            }
            KeepAliveManager.instance.registerReceiver(context!!)
        } catch (e: Exception) {

        }

        val submitBtn = rootView.findViewById<View>(R.id.btn_submit)
        submitBtn.setOnClickListener {
            val intent = Intent(context, PatrolTourListActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE)
        }
        // Records one page-view event each time the view is built.
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_PATROL)

    }

    private lateinit var presenter: TaskPatrolContract

    /**
     * onFinish starts the patrol once the permission request is done, and if that throws, the
     * trace is printed and nothing starts. onCancel only shows a toast that explains the location
     * permission.
     */
    private val permissionCallback = object : PermissionRequester.PermissionCallback {
        override fun onFinish() {
            if (presenter != null) {
                try {
                    presenter.startPatrol()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun onCancel() {
            showToast(getString(R.string.app_permission_fine_location_msg))
        }
    }

    override fun onMapReady(map: AMap?) {
        super.onMapReady(map)
        // If the map comes before initView, this call is skipped, and initView gives the presenter
        // the map from getMap() instead.
        if (::presenter.isInitialized) presenter.onMapReady(map)
    }

    override fun showError() {

    }

    override fun showOrder(order: PatrolOrder?) {

    }

    /**
     * The tip and its background go on the start-patrol area, which is the same view whose click
     * starts a patrol.
     */
    override fun showTip(tip: String, bgResId: Int) {
        getContentView().findViewById<LinearLayout>(R.id.view_btn_patrol).setBackgroundResource(bgResId)
        getContentView().findViewById<TextView>(R.id.tv_action).text = tip
    }


    /**
     * Shows the container and puts the requested fragment in it, tagged by its canonical class
     * name; dismissDialog hides the container again.
     */
    override fun navigateTo(title: String?, to: Class<out Fragment>?, bundle: Bundle?) {
        getContentView().findViewById<View>(R.id.view_container).visibility = View.VISIBLE
        FragmentUtil.showFragment(context, childFragmentManager,
                getContentView().findViewById<View>(R.id.view_container).id, to, to?.canonicalName, bundle, true)
    }

    /**
     * Shows or hides the time text by the flag alone, even when the text is empty. setSummaryText
     * instead hides it whenever the text is empty.
     */
    override fun setStatusText(isShowTime: Boolean, time: String) {
        timeView?.text = time
        timeView?.visibility = if (isShowTime) View.VISIBLE else View.GONE
    }

    override fun setSummaryText(time: String) {
        if (TextUtils.isEmpty(time)) {
            timeView?.visibility = View.GONE
        } else {
            timeView?.visibility = View.VISIBLE
            timeView?.text = time
        }
    }

    override fun setPatrolEnabled(enabled: Boolean) {
        getContentView().findViewById<View>(R.id.btn_patrol).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        getContentView().findViewById<View>(R.id.btn_submit).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onResumed() {
        super.onResumed()
        // Resume can come before initView; it is skipped then, because initView refreshes the
        // presenter itself.
        if (!::presenter.isInitialized) return
        initData()
        presenter.onRefresh()
    }

    override fun dismissDialog() {
        getContentView().findViewById<View>(R.id.view_container).visibility = View.GONE
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver registered in initView.
        KeepAliveManager.instance.unregisterReceiver(context!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
