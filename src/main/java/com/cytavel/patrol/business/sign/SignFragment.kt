/*
 * Shows one day's attendance punch screen and relays the user's actions to SignPunchPresenter.
 * initView binds every view, creates and binds the presenter, registers the click listeners and
 * starts the first load. The presenter answers through two callbacks. showSignResult fills the
 * sign-in and sign-out panels and picks the main button's label from the time of day.
 * showLocationResult sets the button's selected state from whether the current position allows
 * punching, and the button's click handler needs both the selected state and the label. After a
 * punch, onSignFinished asks the presenter for the config again, and each resume reloads the data.
 */
package com.cytavel.patrol.business.sign

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import app.patrol.R
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.sign.contract.SignPunchContract
import com.cytavel.patrol.business.sign.contract.SignPunchPresenter
import com.cytavel.patrol.business.sign.model.entity.SignInfo
import com.cytavel.patrol.business.sign.model.entity.SignPoint
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper

class SignFragment : BaseFragment(), SignPunchContract.SignPunchView {

    private val handler = Handler()

    override fun getLayoutId(): Int = R.layout.fragment_sign

    private var topBar: TopBar? = null

    private var startTimeText: TextView? = null

    private var signInPanel: RelativeLayout? = null
    private var signInTimeText: TextView? = null
    private var signInAddressText: TextView? = null
    private var endTimeText: TextView? = null

    private var signOutPanel: LinearLayout? = null
    private var signOutTimeText: TextView? = null
    private var signOutAddressText: TextView? = null

    private var signInButton: ImageView? = null
    private var signInButtonText: TextView? = null


    private var refreshButton: LinearLayout? = null
    private var refreshIcon: ImageView? = null

    private var locationText: TextView? = null
    private var regionLink: TextView? = null
    private var locationIcon: ImageView? = null

    private var signInClosedText: TextView? = null
    private var signOutClosedText: TextView? = null

    /**
     * Holds the last SignInfo passed to showSignResult. It stays null until the first result, and
     * the region link does nothing while it is null.
     */
    private var signInfo: SignInfo? = null

    /**
     * Created on the first refresh tap and reused by every later tap.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Assigned only in initView, so onResumed and every callback rely on initView having run
     * first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SignPunchPresenter

    private var signInStatusText: TextView? = null
    private var signOutStatusText: TextView? = null
    private var signInButtonLayout: LinearLayout? = null
    private var signOutHintView: View? = null
    private var signOutHintLayout: LinearLayout? = null

    /**
     * Binds views and listeners, then loads data. The fragment must be attached here, because the
     * presenter is built from context!!.
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        topBar = rootView.findViewById<TopBar>(R.id.top_bar)
        startTimeText = rootView.findViewById<TextView>(R.id.startTimeText)

        signInPanel = rootView.findViewById<RelativeLayout>(R.id.signInPanel)
        signInTimeText = rootView.findViewById<TextView>(R.id.signInTimeText)
        signInAddressText = rootView.findViewById<TextView>(R.id.signInAddressText)
        endTimeText = rootView.findViewById<TextView>(R.id.endTimeText)

        signOutPanel = rootView.findViewById<LinearLayout>(R.id.signOutPanel)
        signOutTimeText = rootView.findViewById<TextView>(R.id.signOutTimeText)
        signOutAddressText = rootView.findViewById<TextView>(R.id.signOutAddressText)

        signInButton = rootView.findViewById<ImageView>(R.id.signInButton)
        signInButtonText = rootView.findViewById<TextView>(R.id.signInButtonText)

        refreshButton = rootView.findViewById<LinearLayout>(R.id.refreshButton)
        refreshIcon = rootView.findViewById<ImageView>(R.id.refreshIcon)

        locationText = rootView.findViewById<TextView>(R.id.locationText)
        regionLink = rootView.findViewById<TextView>(R.id.regionLink)
        locationIcon = rootView.findViewById<ImageView>(R.id.locationIcon)

        signInClosedText = rootView.findViewById<TextView>(R.id.signInClosedText)
        signOutClosedText = rootView.findViewById<TextView>(R.id.signOutClosedText)

        signInStatusText = rootView.findViewById<TextView>(R.id.signInStatusText)
        signOutStatusText = rootView.findViewById<TextView>(R.id.signOutStatusText)
        signInButtonLayout = rootView.findViewById<LinearLayout>(R.id.signInButtonLayout)
        val signButtonGroup = rootView.findViewById<LinearLayout>(R.id.signButtonGroup)
        signOutHintView = rootView.findViewById<View>(R.id.signOutHintView)
        signOutHintLayout = rootView.findViewById<LinearLayout>(R.id.signOutHintLayout)

        // The right top-bar action opens the sign history page through FlutterRouter, and does
        // nothing if the fragment has no context.
        topBar?.setOnRightActionClickListener(object : TopBar.OnRightActionClickListener {
            override fun onAction() {
                context?.let {
                    FlutterRouter.openUrl(
                        it,
                        URL(FlutterRouterConfig.page_sign_History)
                    )
                }
            }
        })
        val leftClick=object : TopBar.OnLeftActionClickListener {
            override fun onAction() {
                activity?.finish()
            }
        }
        topBar?.setOnLeftClickListener(leftClick)
        // The presenter takes this fragment as its SignPunchView, so its results arrive in
        // showSignResult and showLocationResult below.
        presenter = SignPunchPresenter(context!!, this)
        bindPresenter(presenter)

        signInButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The selected state comes only from showLocationResult, so the button stays
                // locked until a location result with canSign true arrives.
                if (signInButton?.isSelected!!) {
                    // The punch type comes from the label that showSignResult wrote: "上班打卡" sends
                    // 1, and any other text, including "下班打卡", sends 2.
                    val signText = signInButtonText?.text!!
                    presenter.submitSign(if ("上班打卡" == signText) 1 else 2)
                } else {
                    showToast("当前区域不可打卡")
                }
            }
        })

        refreshButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The single float target animates rotation from the icon's current value to 360
                // over 1000 ms. This listener only runs the animation and calls no presenter
                // method.
                if (rotateAnimator == null) {
                    rotateAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 360f)
                }
                rotateAnimator?.duration = 1000
                rotateAnimator?.start()
            }
        })
        regionLink?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Copies the points into an ArrayList for SignRegionActivity, together with the
                // config radius. Nothing opens while signInfo or its points are null.
                val pointInfoTos = ArrayList<SignPoint>()
                if (signInfo != null && signInfo?.points != null) {
                    pointInfoTos.addAll(signInfo?.points!!)
                    SignRegionActivity.start(context!!, signInfo?.radius, pointInfoTos)
                }
            }
        })
        // Unlike signInButton, this layout always submits type 1, whatever the button label says,
        // but it still needs the location to allow punching.
        signInButtonLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (signInButton?.isSelected!!) {
                    presenter.submitSign(1)
                } else {
                    showToast("当前区域不可打卡")
                }
            }
        })
        // This loads data immediately on view creation; onResumed loads again, so both paths
        // may fire on first display.
        presenter.loadData()

        // Records the HiUbtEvent.PATROL_PV_SIGN_IN event each time initView runs.
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_SIGN_IN)
    }

    /**
     * Renders a SignInfo and keeps it in signInfo for the region link. Both startTime and endTime
     * must be non-null, or the !! on them throws when the button label is chosen.
     */
    @SuppressLint("SetTextI18n")
    override fun showSignResult(it: SignInfo, hasNextSign: Boolean) {
        signInfo = it
        startTimeText?.text = getString(R.string.start_sign_time, it.startTime)
        // Codes 1, 2 and 3 all show the punch time and address, and 2 and 3 add the "迟到" or "早退"
        // tag. Code 4 shows only the closed text, and 0 hides everything. Every handled code hides
        // signInButtonLayout, and an unhandled code leaves all these views as they were.
        when (it.signInStatus) {
            1 -> {
                signInPanel?.visibility = View.VISIBLE
                signInStatusText?.visibility = View.GONE
                signInClosedText?.visibility = View.GONE
                signInTimeText?.text = "上班打卡时间 " + it.signInTime
                signInAddressText?.text = it.signInAddress
                signInButtonLayout?.visibility = View.GONE
            }
            2 -> {
                signInPanel?.visibility = View.VISIBLE
                signInStatusText?.visibility = View.VISIBLE
                signInClosedText?.visibility = View.GONE
                signInStatusText?.text = "迟到"
                signInTimeText?.text = "上班打卡时间 " + it.signInTime
                signInAddressText?.text = it.signInAddress
                signInButtonLayout?.visibility = View.GONE
            }
            3 -> {
                signInPanel?.visibility = View.VISIBLE
                signInStatusText?.visibility = View.VISIBLE
                signInClosedText?.visibility = View.GONE
                signInStatusText?.text = "早退"
                signInTimeText?.text = "上班打卡时间 " + it.signInTime
                signInAddressText?.text = it.signInAddress
                signInButtonLayout?.visibility = View.GONE
            }
            4 -> {
                signInPanel?.visibility = View.GONE
                signInStatusText?.visibility = View.GONE
                signInClosedText?.visibility = View.VISIBLE
                signInButtonLayout?.visibility = View.GONE
            }
            0 -> {
                signInPanel?.visibility = View.GONE
                signInStatusText?.visibility = View.GONE
                signInClosedText?.visibility = View.GONE
                signInButtonLayout?.visibility = View.GONE
            }
        }

        endTimeText?.text = getString(R.string.end_sign_time, it.endTime)

        // Codes 1 to 3 mirror the sign-in panel. For 0 and 4 the panel becomes INVISIBLE rather
        // than GONE, so it keeps its space in the layout. Code 4 does not touch the status text,
        // so it keeps whatever an earlier result set.
        when (it.signOutStatus) {
            1 -> {
                signOutPanel?.visibility = View.VISIBLE
                signOutStatusText?.visibility = View.GONE
                signOutClosedText?.visibility = View.GONE
                signOutTimeText?.text = "下班打卡时间 " + it.signOutTime
                signOutAddressText?.text = it.signOutAddress
            }
            2 -> {
                signOutPanel?.visibility = View.VISIBLE
                signOutStatusText?.visibility = View.VISIBLE
                signOutClosedText?.visibility = View.GONE
                signOutStatusText?.text = "迟到"
                signOutTimeText?.text = "下班打卡时间 " + it.signOutTime
                signOutAddressText?.text = it.signOutAddress
            }
            3 -> {
                signOutPanel?.visibility = View.VISIBLE
                signOutStatusText?.visibility = View.VISIBLE
                signOutClosedText?.visibility = View.GONE
                signOutStatusText?.text = "早退"
                signOutTimeText?.text = "下班打卡时间 " + it.signOutTime
                signOutAddressText?.text = it.signOutAddress
            }
            0 -> {
                signOutPanel?.visibility = View.INVISIBLE
                signOutStatusText?.visibility = View.GONE
                signOutClosedText?.visibility = View.GONE
            }
            4 -> {
                signOutPanel?.visibility = View.INVISIBLE
                signOutClosedText?.visibility = View.VISIBLE
            }
        }


        // Past the end time the button always reads "下班打卡". Otherwise the label switches at the
        // midpoint of start and end, measured in the same unit as currentTimeMillisOfDay.
        val time = presenter.currentTimeMillisOfDay()
        if (time > presenter.timeToMillis(it.endTime!!)) {
            signInButtonText?.text = "下班打卡"
            signOutHintView?.visibility = View.VISIBLE
            signOutHintLayout?.visibility = View.VISIBLE
        } else {
            val currentTime = presenter.currentTimeMillisOfDay()
            val startSignMillis = presenter.timeToMillis(it.startTime!!)
            val endSignMillis = presenter.timeToMillis(it.endTime!!)
            // Say start maps to 9:00 and end to 18:00, so the midpoint is 13:30. At 12:00 the
            // label reads "上班打卡" and the sign-out hint is hidden. At 14:00 it reads "下班打卡" and the
            // hint shows. At 19:00 the branch above already gave "下班打卡".
            if (currentTime < (startSignMillis + endSignMillis) / 2) {
                signInButtonText?.text = "上班打卡"
                signOutHintView?.visibility = View.GONE
                signOutHintLayout?.visibility = View.GONE
            } else {
                signInButtonText?.text = "下班打卡"
                signOutHintView?.visibility = View.VISIBLE
                signOutHintLayout?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Colors and text show whether punching is allowed. The location icon's selected state is
     * always the opposite of the sign button's.
     */
    override fun showLocationResult(address: String, canSign: Boolean) {
        if (canSign) {
            locationText?.setTextColor(Color.parseColor("#666666"))
            regionLink?.setTextColor(Color.parseColor("#0088ff"))
            locationText?.text = "当前位置" + address + "  可打卡"
            locationIcon?.isSelected = false
            // This selected flag is what both punch click handlers check before calling
            // submitSign.
            signInButton?.isSelected = true
        } else {
            locationText?.setTextColor(Color.parseColor("#FF8500"))
            regionLink?.setTextColor(Color.parseColor("#FF8500"))
            locationText?.text = "当前位置" + address + "  不可打卡"
            locationIcon?.isSelected = true
            signInButton?.isSelected = false
        }
    }

    override fun showAdjacentSign(signInfo: SignInfo, hasNextSign: Boolean) {

    }

    /**
     * Called after a punch. It reloads the sign config through the presenter instead of calling
     * loadData.
     */
    override fun onSignFinished() {
        presenter.loadSignConfig()
    }

    /**
     * Reloads on every resume. Together with the call in initView, the first display can start two
     * loads.
     */
    override fun onResumed() {
        super.onResumed()
        presenter.loadData()
    }
}
