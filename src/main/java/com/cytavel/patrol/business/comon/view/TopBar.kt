/*
 * A compound title bar built from one inflated layout: a back image, a close image, a title shown
 * as text or as an image, a right text action, two right images, a highlight strip and a bottom
 * divider. init reads the XML attributes once and passes each through the same public setters that
 * callers use at runtime. It then wires every clickable child to an onXxxClick method, which
 * forwards the click to the matching listener if one is set and otherwise does nothing. The image
 * and colour setters treat -1 as "none": image setters hide their view, and colour and size
 * setters leave the view unchanged.
 */
package com.cytavel.patrol.business.comon.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cytavel.patrol.R
import com.luck.picture.lib.R as PictureR

class TopBar : RelativeLayout {
    /**
     * Each listener stays null until its setter is called; the click methods check for null before
     * forwarding.
     */
    private var onBackClickListener: OnLeftActionClickListener? = null
    private var onLeftCloseClickListener: OnLeftCloseClickListener? = null
    private var onRightActionClickListener: OnRightActionClickListener? = null
    private var onRightImgActionClickListener: OnRightImgActionClickListener? = null
    private var onRightOtherImgClickListener: OnRightOtherImgClickListener? = null
    private var onTitleClickListener: OnTitleClickListener? = null

    /**
     * onAction has an empty default body, so an implementation does not have to override it.
     */
    interface OnLeftActionClickListener {
        fun onAction() {}
    }

    interface OnLeftCloseClickListener {
        fun onCloseClick()
    }

    /**
     * Declared as a fun interface so callers can pass a Kotlin lambda.
     */
    fun interface OnRightActionClickListener {
        fun onAction()
    }

    interface OnRightImgActionClickListener {
        fun onAction()
    }

    interface OnRightOtherImgClickListener {
        fun onAction()
    }

    interface OnTitleClickListener {
        fun onTitleClick()
    }


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * Inflates the layout with this view as parent. The code-only constructor passes null attrs,
     * so it skips attribute reading and only wires the clicks.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_topbar_layout, this)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar)
            if (typedArray != null) {
                //titleImg,rightAction,rightImg,rightOtherImg,leftImg
                //bottomsplit,rightActionColor,rightActionSize
                setTitle(typedArray.getString(R.styleable.TopBar_title))
                // Order matters here: setTitle hides the title image and shows the text, then a
                // titleImg attribute (anything but -1) hides the text again, so the image wins
                // when both are given.
                setTitleImage(typedArray.getResourceId(R.styleable.TopBar_titleImg, -1))
                setRightAction(typedArray.getString(R.styleable.TopBar_rightAction))
                setRightImage(typedArray.getResourceId(R.styleable.TopBar_rightImg, -1))
                setRightOtherImage(typedArray.getResourceId(R.styleable.TopBar_rightOtherImg, -1))
                // The back arrow shows icon_back by default; only a leftImg attribute replaces it.
                setLeftImage(typedArray.getResourceId(R.styleable.TopBar_leftImg, R.mipmap.icon_back))
                // Read as a resource id and passed to the overridden setBackgroundResource, so it
                // colours the inner layout.
                val resourceId = typedArray.getResourceId(R.styleable.TopBar_bgColor, -1)
                if (resourceId != -1) {
                    setBackgroundResource(resourceId)
                }
                setTitleColor(typedArray.getResourceId(R.styleable.TopBar_titleColor, -1))
                setRightActionColor(typedArray.getResourceId(R.styleable.TopBar_rightActionColor, -1))
                // Pixel value already converted by getDimensionPixelSize; -1 keeps the layout's
                // size.
                setRightActionSize(typedArray.getDimensionPixelSize(R.styleable.TopBar_rightActionSize, -1))
                // The divider is shown unless the attribute is set to false.
                setBottomSplit(typedArray.getBoolean(R.styleable.TopBar_bottomsplit, true))
                typedArray.recycle()
            }
        }
        findViewById<View>(R.id.btn_back).setOnClickListener {
            onLeftBackArrowClick()
        }
        findViewById<View>(R.id.right_action).setOnClickListener(View.OnClickListener {
            onRightActionClick()
        })
        findViewById<View>(PictureR.id.title).setOnClickListener {
            onTitleClick()

        }
        findViewById<View>(R.id.right_img).setOnClickListener {
            onRightImgClick()
        }
        findViewById<View>(R.id.right_other_img).setOnClickListener {
            onRightOtherImgClick()
        }
        findViewById<View>(R.id.left_close_img).setOnClickListener {
            onLeftCloseImgClick()
        }
    }

    /**
     * Uses COMPLEX_UNIT_PX because the value is already in pixels; any other unit would scale it a
     * second time.
     */
    private fun setRightActionSize(dimensionPixelSize: Int) {
        if (dimensionPixelSize != -1) {
            findViewById<TextView>(R.id.right_action).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize.toFloat())
        }
    }

    fun getCenterTextView(): TextView {
        return findViewById(PictureR.id.title)
    }


    fun onHighLightGone() {
        findViewById<View>(R.id.top_bar_light_view).visibility = View.GONE
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be a colour value, not a resource
     * id. 0 hides the strip.
     */
    fun onHighLightVisible(colorId: Int) {
        if (colorId != 0) {
            findViewById<View>(R.id.top_bar_light_view).setBackgroundColor(colorId)
            findViewById<View>(R.id.top_bar_light_view).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.top_bar_light_view).visibility = View.GONE
        }
    }

    /**
     * 点击向后箭头按钮
     */
    fun onLeftBackArrowClick() {
        if (onBackClickListener != null) {
            onBackClickListener!!.onAction()
        }
    }

    /**
     * 点击向后关闭按钮
     */
    fun onLeftCloseImgClick() {
        if (onLeftCloseClickListener != null) {
            onLeftCloseClickListener!!.onCloseClick()
        }
    }

    /**
     * 点击向右边按钮
     */
    fun onRightActionClick() {
        if (onRightActionClickListener != null) {
            onRightActionClickListener!!.onAction()
        }
    }

    fun onRightImgClick() {
        if (onRightImgActionClickListener != null) {
            onRightImgActionClickListener!!.onAction()
        }
    }

    fun onRightOtherImgClick() {
        if (onRightOtherImgClickListener != null) {
            onRightOtherImgClickListener!!.onAction()
        }
    }

    /**
     * 点击标题
     */
    fun onTitleClick() {
        if (onTitleClickListener != null) {
            onTitleClickListener!!.onTitleClick()
        }
    }


    /**
     * Both overrides colour the inner layout view instead of the TopBar itself.
     */
    override fun setBackgroundColor(color: Int) {
        findViewById<View>(R.id.layout).setBackgroundColor(color)
    }

    override fun setBackgroundResource(resid: Int) {
        findViewById<View>(R.id.layout).setBackgroundResource(resid)
    }


    fun setBottomSplit(isVisible: Boolean) {
        findViewById<View>(R.id.bottom_split).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * -1 hides the close image; any other id sets the image and shows it.
     */
    fun setLeftCloseImage(@DrawableRes rid: Int) {
        val view = findViewById<ImageView>(R.id.left_close_img)
        if (rid != -1) {
            view.setImageResource(rid)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun setLeftCloseVisible(isVisible: Boolean) {
        findViewById<View>(R.id.left_close_img).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setLeftImage(@DrawableRes rid: Int) {
        val view = findViewById<ImageView>(R.id.btn_back)
        if (rid != -1) {
            view.setImageResource(rid)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun setLeftImageVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.btn_back).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnLeftClickListener(onBackClickListener: OnLeftActionClickListener) {
        this.onBackClickListener = onBackClickListener
    }


    fun setOnLeftCloseClickListener(onLeftCloseClickListener: OnLeftCloseClickListener) {
        this.onLeftCloseClickListener = onLeftCloseClickListener
    }


    fun setOnRightActionClickListener(onRightActionClickListener: OnRightActionClickListener) {
        this.onRightActionClickListener = onRightActionClickListener
    }


    fun setOnRightImgActionClickListener(onRightImgActionClickListener: OnRightImgActionClickListener) {
        this.onRightImgActionClickListener = onRightImgActionClickListener
    }


    fun setOnRightOtherImgClickListener(onRightOtherImgClickListener: OnRightOtherImgClickListener) {
        this.onRightOtherImgClickListener = onRightOtherImgClickListener
    }


    fun setOnTitleClickListener(onTitleClickListener: OnTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener
    }

    /**
     * Loads the string resource and defers to the String overload, where an empty string hides the
     * action.
     */
    fun setRightAction(@StringRes rid: Int) {
        setRightAction(context.getString(rid))
    }

    fun setRightAction(action: String?) {
        val view = findViewById<TextView>(R.id.right_action)
        // A null or empty action hides the text view instead of showing blank text.
        if (TextUtils.isEmpty(action)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = action
        }
    }

    /**
     * Expects a colour resource id, not a colour value; -1 leaves the current colour.
     */
    fun setRightActionColor(rid: Int) {
        if (rid != -1) {
            val view = findViewById<TextView>(R.id.right_action)
            view.setTextColor(resources.getColor(rid))
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    fun setRightActionVisibility(visibility: Int) {
        findViewById<View>(R.id.right_action).visibility = visibility
    }

    fun setRightImage(@DrawableRes rid: Int) {
        val v = findViewById<ImageView>(R.id.right_img)
        if (rid != -1) {
            v.setImageResource(rid)
            v.visibility = View.VISIBLE
        } else {
            v.visibility = View.GONE
        }
    }

    /**
     * Unlike setRightImage, this never changes visibility, so a hidden image stays hidden.
     */
    fun setRightImageResId(@DrawableRes rid: Int) {
        val view = findViewById<ImageView>(R.id.right_img)
        if (rid != -1) {
            view.setImageResource(rid!!)
        }
    }

    fun setRightImgVisibility(visibility: Int) {
        findViewById<View>(R.id.right_img).visibility = visibility
    }

    fun setRightOtherImage(@DrawableRes rid: Int) {
        val view = findViewById<ImageView>(R.id.right_other_img)
        if (rid != -1) {
            view.setImageResource(rid)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun setRightOtherImgVisibility(visibility: Int) {
        findViewById<View>(R.id.right_other_img).visibility = visibility
    }

    fun setTitle(rid: Int) {
        setTitle(context.getString(rid))
    }

    /**
     * Always switches to text mode and hides the title image, even when title is null.
     */
    fun setTitle(title: String?) {
        val titleTV = findViewById<TextView>(PictureR.id.title)
        titleTV.text = title
        findViewById<View>(R.id.title_img).visibility = View.GONE
        titleTV.visibility = View.VISIBLE
    }

    fun setTitleColor(rid: Int) {
        if(rid != -1) {
            val view = findViewById<TextView>(PictureR.id.title)
            view.setTextColor(resources.getColor(rid))
        }
    }

    /**
     * Takes a packed colour value, unlike setTitleColor, which takes a resource id.
     */
    fun setTitleColorValue(@ColorInt color: Int) {
        val view = findViewById<TextView>(PictureR.id.title)
        view.setTextColor(color)
    }

    /**
     * -1 leaves the current mode unchanged; any other id switches the title to image mode and
     * hides the text.
     */
    fun setTitleImage(rid: Int) {
        if (rid != -1) {
            val view = findViewById<ImageView>(R.id.title_img)
            view.setImageResource(rid!!)
            view.visibility = View.VISIBLE
            findViewById<View>(PictureR.id.title).visibility = View.GONE
        }
    }

}
