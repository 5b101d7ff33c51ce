/*
 * A compound view with a refresh icon, an animated line and a top bar that shows a message with an
 * optional left drawable next to a navigation button. init inflates the layout, caches the child
 * views, and sends message taps and navigation taps to two separate listeners. startAnim swaps in
 * a loading image and spins it. closeAnim stops the spin, hides the top bar while the line
 * drawable plays, then restores the static images and the top bar 300 ms later through the shared
 * Handler. startAnimForTime chains these two steps with a delay.
 */
package com.cytavel.patrol.business.usemoped.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.core.res.ViewIds
import com.cytavel.ui.util.DisplayUtils
import app.logging.Logger2
import com.cytavel.patrol.R

class TargetCenterView : LinearLayout {
    private var clickListener: OnNaviClickListener? = null
    private var messageListener: OnNaviClickListener? = null
    var refreshImgView: ImageView? = null
    var lineImgView: ImageView? = null
    var topLltView: LinearLayout? = null
    var infoLltView: LinearLayout? = null
    var msgTxtView: TextView? = null
    var naviTxtView: TextView? = null
    var splitView: View? = null
    var flTopInfo: FrameLayout? = null
    /**
     * Shared by the delayed restore in initCloseAnim and the delayed close in startAnimForTime;
     * posts run on the looper of the thread that built the view.
     */
    private val mHandler = Handler()
    private var animationDrawable: AnimationDrawable? = null
    private var count = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Called by every constructor; with no attrs the navigation button keeps the visibility set in
     * the layout.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_target_center, this)
        refreshImgView = findViewById<ImageView>(R.id.target_refresh_img)
        lineImgView = findViewById<ImageView>(R.id.view_bottom_img)
        topLltView = findViewById<LinearLayout>(R.id.view_top_llt)
        infoLltView = findViewById<LinearLayout>(R.id.target_top_info)
        msgTxtView = findViewById<TextView>(R.id.target_top_msg)
        msgTxtView?.setOnClickListener {
            onMessageClick()
        }
        naviTxtView = findViewById<TextView>(R.id.target_top_navi)
        naviTxtView?.setOnClickListener {
            onTargetNaviClick()
        }
        splitView = findViewById<View>(R.id.target_info_split)
        flTopInfo = findViewById<FrameLayout>(R.id.fl_top_info)

        // Attribute index 0 sets the navigation visibility and defaults to true when unset.
        val typedArray = attrs?.let {
            context.obtainStyledAttributes(it, ViewIds.TargetCenterView)
        }
        typedArray?.let {
            setTargetNaviVisible(it.getBoolean(0, true))
        }
    }

    /**
     * The cast requires target_line_anim to load as an AnimationDrawable, otherwise a
     * ClassCastException is thrown; a drawable that is still running from an earlier close is
     * stopped before the new one starts.
     */
    private fun initCloseAnim() {
        topLltView?.visibility = View.GONE
        lineImgView?.setImageResource(R.drawable.target_line_anim)
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable?.stop()
        }
        animationDrawable = lineImgView?.drawable as AnimationDrawable
        animationDrawable?.start()

        // After 300 ms the refresh icon and the line return to their static images and the top bar
        // reappears; a second close within that window posts a second restore.
        mHandler.postDelayed({
            refreshImgView?.setImageResource(R.drawable.target_refresh)
            lineImgView?.setImageResource(R.drawable.target_line)
            topLltView?.visibility = View.VISIBLE
        }, 300)
    }

    private fun startInit() {
        val annotation: Animation = AnimationUtils.loadAnimation(context, R.anim.target_refresh_rotate)
        val lin = LinearInterpolator() //设置插值器
        annotation.interpolator = lin
        refreshImgView?.startAnimation(annotation)
    }

    /**
     * clearAnimation stops the rotation started by startAnim before the line animation begins.
     */
    fun closeAnim() {
        refreshImgView?.clearAnimation()
        initCloseAnim()
    }

    fun destroy() {
        refreshImgView?.clearAnimation()
    }

    /**
     * Each call appends another child to the top info frame.
     */
    fun initTopInfoView(view: View) {
        flTopInfo?.addView(view)
    }

    /**
     * True when the info row is visible, or the message is visible with non-empty text, or the
     * message has any compound drawable whatever its visibility; && binds tighter than ||, so the
     * middle pair counts as one term.
     */
    fun isShowedMessage(): Boolean {
        return (infoLltView!!.visibility == View.VISIBLE
                || msgTxtView!!.visibility == View.VISIBLE && !TextUtils.isEmpty(msgTxtView!!.text)
                || msgTxtView!!.compoundDrawables.any { it != null })
    }

    /**
     * Message taps go to messageListener and navigation taps go to clickListener, although both
     * are OnNaviClickListener.
     */
    fun onMessageClick() {
        messageListener?.onNaviClick()
    }

    fun onTargetNaviClick() {
        clickListener?.onNaviClick()
    }

    fun setNearBikeCount(count: Int) {
        this.count = count
    }

    fun setOnMessageListener(listener: OnNaviClickListener) {
        messageListener = listener
    }

    fun setOnNaviClickListener(listener: OnNaviClickListener) {
        clickListener = listener
    }

    fun setTargetInfoVisible(isVisible: Boolean) {
        infoLltView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTargetMessage(msg: String) {
        msgTxtView?.text = msg
    }

    fun setTargetMsgAndLeftDrawable(msg: CharSequence, @DrawableRes resId: Int) {
        // The row is hidden only when the text is empty and resId is 0; for example, empty text
        // with a drawable still shows the row with just the icon, and the message view is forced
        // visible in that case.
        if (TextUtils.isEmpty(msg) && resId == 0) {
            infoLltView?.visibility = View.GONE
        } else {
            infoLltView?.visibility = View.VISIBLE
            msgTxtView?.visibility = View.VISIBLE
        }
        msgTxtView?.text = msg
        // A resId of 0 clears every compound drawable; otherwise the drawable goes on the left
        // with 5 dp padding.
        if (resId == 0) {
            msgTxtView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            val drawable = ContextCompat.getDrawable(msgTxtView!!.context, resId)
            msgTxtView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            msgTxtView?.compoundDrawablePadding = DisplayUtils.dpToPx(msgTxtView?.context, 5)
        }
    }

    fun setTargetMsgVisible(visible: Boolean) {
        msgTxtView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTargetNaviVisible(isVisible: Boolean) {
        naviTxtView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The split view always follows the navigation button's visibility.
        splitView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The loading image replaces the refresh icon here, and the delayed restore in closeAnim puts
     * the refresh image back.
     */
    fun startAnim() {
        refreshImgView?.setImageResource(R.drawable.target_loading)
        val annotation: Animation? = AnimationUtils.loadAnimation(context, R.anim.target_loading_rotate)
        val lin = LinearInterpolator() //设置插值器
        annotation?.interpolator = lin
        // Exceptions from starting the animation are logged instead of thrown.
        try {
            refreshImgView?.startAnimation(annotation)
        } catch (e: Exception) {
            Logger2.errorWithThrowable("TargetCenterView", e)
        }
    }

    /**
     * For example, a time of 2000 spins the loader for 2 s; then closeAnim runs, and the static
     * images return 300 ms after that.
     */
    fun startAnimForTime(time: Long) {
        startAnim()
        mHandler.postDelayed({ closeAnim() }, time)
    }

    interface OnNaviClickListener {
        fun onNaviClick()
    }
}
