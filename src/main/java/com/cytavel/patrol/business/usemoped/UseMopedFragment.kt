/*
 * Shows the moped map screen's controls and bike details, and routes user actions to a
 * BikeMapPresenter held in mapView, which calls back through the UseMopedView methods. initView
 * reads the title, unlock and endOrder arguments, creates the presenter and binds it to the map,
 * then wires the back, scan, locate and clear buttons and the scan layout. On Android 6.0 and
 * later the scan layout first asks for location permission. Scan results come back through
 * onActivityResult and go to the presenter. The host activity sets the map's screen corners, and
 * they are passed to the presenter whenever either corner changes.
 */
package com.cytavel.patrol.business.usemoped

import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.battery.PatrolProgressStyle
import app.common.MainThreadPoster
import app.common.PermissionRequester
import app.common.hide
import app.common.show
import app.routeline.EBikeRouteLineExecute
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.findbike.model.ActiveBikeInfo
import com.cytavel.patrol.business.scancode.ScanCodeActivity
import com.cytavel.patrol.business.usemoped.map.BikeMapPresenter
import com.cytavel.patrol.business.usemoped.map.UseMopedMapView
import com.cytavel.patrol.business.usemoped.view.TargetCenterView
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import kotlinx.android.synthetic.main.fragment_use_moped.*
import kotlin.jvm.JvmStatic

class UseMopedFragment : BaseFragment(), UseMopedMapView.UseMopedView {

    var mapView: UseMopedMapView? = null
    private var permissionRequester: PermissionRequester? = null
    /**
     * This is set only when the screen opens for unlocking on Android 6.0 or later, and it is
     * never cleared, so every later permission completion also records the open-lock scan event.
     */
    private var unlocking = false
    // Each corner update passes the map's screen area on to the presenter
    var topLeft: Point? = null
        set(value) {
            field = value
            // The activity sets topLeft and then bottomRight, so showPoints runs twice. The first
            // call has the new topLeft and whatever bottomRight held, which is null on the first
            // layout; the second call has both corners.
            mapView?.showPoints(field, bottomRight)
        }
    var bottomRight: Point? = null
        set(value) {
            field = value
            mapView?.showPoints(topLeft, field)
        }
    private var title = ""

    override fun onResumed() {
        super.onResumed()
        // On every resume, any route lines drawn through the shared EBikeRouteLineExecute are
        // cleared, and the title read in initView is applied again.
        EBikeRouteLineExecute.getInstance().clearRoutes()
        topBar?.setTitle(title)
    }

    lateinit var scanCodeView: LinearLayout

    override fun setDuration(duration: Long) {
        // targetView is assigned in initView, so a call before that throws for the uninitialized
        // lateinit property.
        targetView.startAnimForTime(duration)
    }

    private var topBar: TopBar? = null

    companion object UseMopedFragmentCompanion {
        @JvmStatic
        fun newInstance(title: String, unlock: Boolean): UseMopedFragment {
            val bundle = Bundle().apply {
                putString("title", title)
                putBoolean("unlock", unlock)
            }
            return UseMopedFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_use_moped

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = arguments?.getString("title") ?: getString(R.string.app_name)
        // The presenter gets this fragment as its view, so its callbacks land on the UseMopedView
        // overrides below. The context and activity must be attached, or the !! throws.
        mapView = BikeMapPresenter(context!!, this)
        bindPresenter(mapView!!)

        permissionRequester = PermissionRequester(activity!!, permissionCallback)
        mapView?.bindMap(getMap())

        scanCodeView = rootView.findViewById<LinearLayout>(R.id.scan_code_layout)
        targetView = rootView.findViewById<TargetCenterView>(R.id.lock_view)
        topBar = rootView.findViewById<TopBar>(R.id.top_bar)
        topBar?.setTitle(title)
        topBar?.let {
            it.setOnLeftClickListener(object : TopBar.OnLeftActionClickListener {
                override fun onAction() {
                    activity?.finish()
                }
            })
        }

        val backView = rootView.findViewById<ImageView>(R.id.back_icon)
        backView.setOnClickListener {
            mapView?.onBackPressed()
        }
        val scanCodeIcon = rootView.findViewById<ImageView>(R.id.scan_code_icon)
        scanCodeIcon.setOnClickListener {
            // Both scan icons open the scanner with the shared ScanCodeActivity.requestCode, while
            // showEndDialog uses 101, so the request code that reaches the presenter differs
            // between the two flows.
            ScanCodeActivity.startForResult(this, ScanCodeActivity.requestCode, HiUbtEvent.PATROL_PV_FIND_BIKE_MAP_SCAN_CODE)
        }
        val scanCodeButton = rootView.findViewById<ImageView>(R.id.scan_code_bt)
        scanCodeButton.setOnClickListener {
            ScanCodeActivity.startForResult(this, ScanCodeActivity.requestCode, HiUbtEvent.PATROL_PV_FIND_BIKE_MAP_SCAN_CODE)
        }
        val close_paused_view = rootView.findViewById<ImageView>(R.id.close_paused_view)
        close_paused_view.setOnClickListener {
            mapView?.onBackPressed()
        }

        val locationView = rootView.findViewById<TextView>(R.id.location)
        locationView.setOnClickListener {
            mapView?.startLocation()
        }

        val clearView = rootView.findViewById<TextView>(R.id.clear_map)
        clearView.setOnClickListener {
            mapView?.clearMarkers()
        }
        scanCodeView.setOnClickListener {
            // Below Android 6.0 permissions are granted at install, so the map is refreshed at
            // once; otherwise refreshMap waits for permissionCallback.onFinish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionRequester?.requestPermissions()
            } else {
                mapView?.refreshMap()
            }
        }
        // A missing unlock argument counts as false and is still passed to setMapEnabled. When it
        // is true, the permission request or the direct refresh starts at once and the open-lock
        // scan event is recorded.
        val unlock = arguments?.getBoolean("unlock") ?: false
        mapView?.setMapEnabled(unlock)
        if (unlock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                unlocking = true
                permissionRequester?.requestPermissions()
            } else {
                UbtWraper.trackEvent(HiUbtEvent.PATROL_PV_OPEN_LOCK_SCAN_CODE)
                mapView?.refreshMap()
            }
        }
        // With endOrder, the end-of-ride scanner opens as soon as the view is built.
        if (arguments?.getBoolean("endOrder") == true) showEndDialog()
    }

    override fun showBikeInfo(bikeInfo: ActiveBikeInfo?) {
        if (bikeInfo == null) {
            bikeInfoLayout.hide()
            return
        }
        bikeInfoLayout.show()
        val batteryText = this.batteryText
        // A level shows only as the server gives it: a bike from nearBikes has none
        batteryText.visibility = if (bikeInfo.electAmount == null) View.GONE else View.VISIBLE
        // A missing level is formatted as 0 even though the text is then hidden, so the icon and
        // text are always set.
        val t = PatrolProgressStyle.INSTANCE.forPercent(bikeInfo.electAmount ?: 0)
        val spannable = SpannableString("剩余电量" + t.text)
        // Index 4 is the length of the fixed prefix, so only the level text from t gets t.color;
        // for a three-character level text the span covers 4 to 7.
        spannable.setSpan(ForegroundColorSpan(t.color), 4, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        batteryText.text = spannable
        batteryText.setCompoundDrawablesWithIntrinsicBounds(t.getIcon(), 0, 0, 0)
        val bikeView = bikeNoView
        bikeView.text = getString(R.string.bike_no, bikeInfo.bikeNo)
        // The listener is replaced on every call, so the bell always acts on the latest bike; when
        // the bike number is null, a tap does nothing.
        bellContainer.setOnClickListener {
            bikeInfo.bikeNo?.let {
                mapView?.showMessage(it)
            }
        }
    }

    override fun showLocation(value: String, backgroundRes: Int, textColorRes: Int) {
        val locationView = rootView.findViewById<TextView>(R.id.location)

        locationView.text = value
        locationView.setBackgroundResource(backgroundRes)
        locationView.setTextColor(locationView.resources.getColor(textColorRes))
    }

    /**
     * A refusal only shows a toast. onFinish refreshes the map only while the presenter exists,
     * and any exception from the refresh is printed rather than passed on.
     */
    private val permissionCallback = object : PermissionRequester.PermissionCallback {
        override fun onCancel() {
            showToast(getString(R.string.app_permission_fine_location_msg))
        }

        override fun onFinish() {
            if (this@UseMopedFragment.mapView != null) {
                try {
                    this@UseMopedFragment.mapView?.refreshMap()
                    if (unlocking) UbtWraper.trackEvent(HiUbtEvent.PATROL_PV_OPEN_LOCK_SCAN_CODE)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    lateinit var targetView: TargetCenterView

    override fun setPageState(remainPower: Int) {
        val remainPowerTv = usemoped_riding_energy_tv
        // Uses the same prefix and coloured span as the battery line in showBikeInfo, but with a
        // level that is always given.
        val t = PatrolProgressStyle.INSTANCE.forPercent(remainPower)
        val spannable = SpannableString("剩余电量" + t.text)
        spannable.setSpan(ForegroundColorSpan(t.color), 4, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        remainPowerTv.text = spannable
        remainPowerTv.setCompoundDrawablesWithIntrinsicBounds(t.getIcon(), 0, 0, 0)
    }

    override fun setLoading(show: Boolean) {
        val status = if (show) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.loadingview).visibility = status
    }

    override fun setButtonEnabled(enable: Boolean) {
        targetView.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun isOpen(): Boolean {
        // Fragment.isVisible is false before the fragment is added, while it is hidden, and after
        // it is detached.
        return isVisible
    }

    override fun finish() {
        requireActivity().finish()
    }

    override fun setPaused(pause: Boolean) {
        val view = rootView.findViewById<View>(R.id.paused_view)
        view.visibility = if (pause) View.VISIBLE else View.GONE
    }

    override fun dismissDialog() {
        // Only stops the targetView animation that setDuration started.
        targetView.closeAnim()
    }

    override fun showUnlockDialog() {
        bellLabel.text = getString(R.string.find_bike_message)
        bBell.startRinging()
        // After three seconds the label and bell animation go back to idle; nothing is done if the
        // view is gone by then.
        MainThreadPoster.postDelayed(3000) {
            if (isAdded && view != null) {
                bellLabel.text = getString(R.string.bell_tips_str)
                bBell.stopRinging()
            }
        }
    }

    override fun showEndDialog() {
        ScanCodeActivity.startForResult(this, 101, HiUbtEvent.PATROL_PV_FIND_BIKE_MAP_OPEN_LOCK_SCAN_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to the presenter after the base class has
        // handled it.
        mapView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun initData() {
        super.initData()
        // Binds the presenter to the map again; the host activity calls this right after passing
        // the map in through onMapReady.
        mapView?.bindMap(getMap())
    }

    override fun showBikeNo(bikeNo: String) {
        // Writes to the riding-state bike number view, which is separate from the bikeNoView
        // filled in showBikeInfo.
        val bikeView = currentBikeNoView
        bikeView.text = bikeNo
    }
}
