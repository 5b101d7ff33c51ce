/*
 * Builds the parts of an alert dialog from an AlertParams: an optional centred title TextView as
 * the top view, an optional close ImageView as the button view, and a LinearLayout of buttons as
 * the bottom view. The nested Builder creates AlertParams lazily through the overridable
 * createAlertParams and fills in default sizes and paddings in its init block. setupDialog stores
 * the dialog, and both setViewTag and the button click listener read it. So setupDialog and the
 * assignment of alertParams have to come before any create method runs. Every created view is
 * tagged with a string and with the dialog, and a button click dismisses the dialog only when its
 * config is enabled.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.res.Dimens
import app.res.Drawables
import app.res.Ids
import com.cytavel.ui.util.TouchDelegateHelper
import com.cytavel.ui.view.HMUINoDoubleOnClickListenerWrapper
import com.cytavel.ui.widget.HMUIButton
import com.cytavel.ui.widget.HMUIFillButton
import com.cytavel.ui.widget.HMUIStrokeButton

/**
 * 区别只是button数量是多个，水平或者竖直放置
 */
abstract class BaseTopicAndButtonAlertDialogProvider : IDialogContentProvider {

    /**
     * Read by every create method; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var alertParams: AlertParams
    /**
     * Assigned in setupDialog; setViewTag and ButtonClickListener.onClick both read it.
     */
    protected lateinit var dialog: ContentDialog

    override fun setupDialog(
        context: Context,
        dialog: ContentDialog,
        rootView: RelativeLayout,
        topContainer: FrameLayout,
        contentContainer: FrameLayout,
        bottomContainer: FrameLayout
    ) {
        this.dialog = dialog
        val topGroup: ViewGroup = rootView.findViewById(Ids.topContainer)
        val contentGroup: ViewGroup = rootView.findViewById(Ids.contentContainer)
        val bottomGroup: ViewGroup = rootView.findViewById(Ids.bottomContainer)
    }

    override fun layoutViews(
        context: Context,
        rootView: RelativeLayout,
        topView: View?,
        contentView: View?,
        bottomView: View?,
        buttonView: View?
    ) {
        // The top padding and the enlarged touch area apply only when a close button exists;
        // without it the top view keeps its own padding.
        if (buttonView != null) {
            // Gives the top view 24dp of padding on the left, top and right and none at the
            // bottom, so the title starts below the close icon's area.
            topView?.setPadding(
                context.resources.getDimensionPixelSize(Dimens.hmui_size_24dp),
                context.resources.getDimensionPixelSize(Dimens.hmui_size_24dp),
                context.resources.getDimensionPixelSize(Dimens.hmui_size_24dp),
                0
            )

            TouchDelegateHelper.expandTouchArea(buttonView, 20)
        }
    }

    /**
     * Type 0 makes a filled button and type 1 a stroked one; any other value throws
     * IllegalArgumentException before any text or listener is set.
     */
    private fun createButton(context: Context, buttonConfig: IDialogContentProvider.ButtonConfig):
            HMUIButton {
        val button = when (buttonConfig.buttonType) {
            0 -> HMUIFillButton(context)
            1 -> HMUIStrokeButton(context)
            else -> throw IllegalArgumentException("unknown button type -> ${buttonConfig.buttonType}")
        }
        button.setText(buttonConfig.text)
        button.setOnClickListener(ButtonClickListener(buttonConfig.onClickListener, this, buttonConfig))
        return button
    }

    /**
     * Used for vertical stacking: every button except the first gets the full gap as its top
     * margin, so with three buttons only indices 1 and 2 are pushed down.
     */
    private fun applyTopMargin(
        params: LinearLayout.LayoutParams,
        topMargin: Int,
        index: Int,
        firstIndex: Int
    ) {
        if (index != firstIndex) {
            params.topMargin = topMargin
        }
    }

    /**
     * Splits the gap between neighbours into half margins on their facing sides. With three
     * buttons and a margin of 5: index 0 gets right 5, index 1 gets left 5 and right 5, and index
     * 2 gets left 5, so each adjacent pair is 10 apart. A lone button gets no margins, and the
     * outer edges never get one.
     */
    private fun applyHorizontalMargins(
        params: LinearLayout.LayoutParams,
        index: Int,
        firstIndex: Int,
        lastIndex: Int,
        count: Int,
        margin: Int
    ) {
        if (count == 1) {
            // 单个按钮
            return
        }
        if (index == firstIndex) {
            params.rightMargin = margin
        } else {
            params.leftMargin = margin
            if (index != lastIndex) {
                params.rightMargin = margin
            }
        }
    }

    /**
     * Hands the config's own listener to the wrapper, then adds dismissal on top of whatever the
     * wrapper runs.
     */
    class ButtonClickListener(
        listener: View.OnClickListener?,
        private val provider: BaseTopicAndButtonAlertDialogProvider,
        private val buttonConfig: IDialogContentProvider.ButtonConfig
    ) : HMUINoDoubleOnClickListenerWrapper(listener) {
        override fun onClick(v: View?) {
            super.onClick(v)
            // A disabled config leaves the dialog open after the click.
            if (buttonConfig.isEnabled) {
                provider.dialog.dismiss()
            }
        }
    }

    /**
     * Besides the string tag, stores the dialog under Ids.hmui_tag_dialog, so code that holds only
     * the view can reach its dialog; it needs dialog to be assigned already.
     */
    protected fun setViewTag(view: View, tag: String) {
        view.tag = tag
        view.setTag(Ids.hmui_tag_dialog, dialog)
    }

    override fun createButtonView(context: Context): View? {
        // With showCloseButton false there is no button view, so layoutViews skips both the top
        // padding and the touch-area change.
        return if (alertParams.showCloseButton) {
            val imageView = ImageView(context)
            imageView.setImageResource(Drawables.hmui_dialog_pop_icon_close)
            setViewTag(imageView, "tag_button_close")
            val layoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // ALIGN_PARENT_END only exists from API 17, so older devices fall back to
            // ALIGN_PARENT_RIGHT.
            layoutParams.addRule(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) RelativeLayout.ALIGN_PARENT_END else RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            // The 15dp inset is set as rightMargin rather than an end margin.
            layoutParams.rightMargin = context.resources.getDimensionPixelSize(Dimens.hmui_size_15dp)
            layoutParams.topMargin = context.resources.getDimensionPixelSize(Dimens.hmui_size_15dp)
            imageView.layoutParams = layoutParams
            imageView
        } else {
            null
        }
    }

    /**
     * create bottom container
     */
    override fun createBottomView(context: Context): View? {
        // No buttons means no bottom container at all; the padding branch in layoutViews depends
        // on the close button, not on this container.
        if (alertParams.buttons.isEmpty()) {
            return null
        }
        // The container padding comes from AlertParams, which Builder's init sets by default to
        // 15dp on the sides, 0 on top and 17dp at the bottom.
        val buttonContainer = LinearLayout(context)
        buttonContainer.setPadding(
            alertParams.paddingLeft, alertParams.paddingTop,
            alertParams.paddingRight, alertParams.paddingBottom
        )
        buttonContainer.orientation = alertParams.orientation

        // The 10dp value is the full gap between buttons; horizontal rows give each side half of
        // it. The halving is integer division, so a 25px value gives 12 per side and a 24px gap.
        val bottomPadding = buttonContainer.resources.getDimensionPixelSize(Dimens.hmui_size_10dp)
        val halfPadding = bottomPadding / 2

        val count = alertParams.buttons.size
        val firstIndex = 0
        // firstIndex and lastIndex let the margin helpers tell the edge buttons from the middle
        // ones.
        val lastIndex = alertParams.buttons.lastIndex

        alertParams.buttons.forEachIndexed { index, button ->
            val view = createButton(context, button)
            // Tags are 1-based, so the first button is "tag_button_1".
            setViewTag(view, "tag_button_${index + 1}")
            // Every button is 41dp tall; with equal weights and MATCH_PARENT widths, the buttons
            // in a horizontal row split the width equally.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(Dimens.hmui_size_41dp)
            )
            params.weight = 1.0f

            // An orientation value other than HORIZONTAL or VERTICAL adds buttons with no margins
            // at all.
            when (buttonContainer.orientation) {
                LinearLayout.HORIZONTAL -> {
                    applyHorizontalMargins(params, index, firstIndex, lastIndex, count, halfPadding)
                }

                LinearLayout.VERTICAL -> {
                    applyTopMargin(params, bottomPadding, index, firstIndex)
                }

                else -> {
                    // ignore
                }
            }
            buttonContainer.addView(view, params)
        }
        return buttonContainer
    }

    /**
     * create top container
     */
    override fun createTopView(context: Context): View? {
        val title = alertParams.title

        // A null or empty title yields no top view.
        return if (title.isNullOrEmpty()) {
            null
        } else {
            val textView = TextView(context)
            setViewTag(textView, "tag_title_text_view")
            textView.setPadding(
                alertParams.titlePaddingLeft,
                alertParams.titlePaddingTop,
                alertParams.titlePaddingRight,
                alertParams.titlePaddingBottom
            )
            textView.text = alertParams.title
            // titleTextSize is taken as raw pixels; Builder's init fills it from the 18sp
            // dimension already converted to pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertParams.titleTextSize.toFloat())
            // The colour is fixed to black and the text is centred; AlertParams has no field for
            // either.
            textView.setTextColor(Color.BLACK)
            textView.gravity = Gravity.CENTER
            textView
        }
    }

    /**
     * Open so that a Builder's createAlertParams override can return a subclass with extra fields.
     * Until Builder's init runs, orientation is VERTICAL and every padding is 0.
     */
    open class AlertParams {
        var title: CharSequence? = null
        var titleTextSize: Int = 0
        /**
         * A fixed list that is only added to; its order is the on-screen order and sets the tag
         * numbering.
         */
        val buttons = ArrayList<IDialogContentProvider.ButtonConfig>()
        var orientation = LinearLayout.VERTICAL

        /**
         *容器左右缩进
         */
        var paddingLeft: Int = 0
        var paddingRight: Int = 0

        /**
         * 容器上下缩进
         */
        var paddingTop: Int = 0
        var paddingBottom: Int = 0

        var titlePaddingLeft: Int = 0
        var titlePaddingRight: Int = 0
        var titlePaddingTop: Int = 0
        var titlePaddingBottom: Int = 0

        var showCloseButton: Boolean = false
    }

    /**
     * Holds one AlertParams, created on first access. init calls getAlertParams during base
     * construction, so an overriding createAlertParams runs before the subclass's own properties
     * are initialised and must not depend on them.
     */
    abstract class Builder(val context: Context) {

        private var alertParams: AlertParams? = null

        open fun createAlertParams(): AlertParams {
            return AlertParams()
        }

        protected fun getAlertParams(): AlertParams {
            if (alertParams == null) {
                alertParams = createAlertParams()
            }
            // Never null here, because the branch above has just created the params if they were
            // missing.
            return alertParams!!
        }

        init {
            // Defaults that later setter calls overwrite: title size 18sp, title padding 20dp
            // left, top and right and 0 at the bottom.
            getAlertParams().titleTextSize = context.resources.getDimensionPixelSize(Dimens.hmui_size_18sp)
            setTitlePadding(
                context.resources.getDimensionPixelSize(Dimens.hmui_size_20dp),
                context.resources.getDimensionPixelSize(Dimens.hmui_size_20dp),
                context.resources.getDimensionPixelSize(Dimens.hmui_size_20dp),
                0
            )
            setPadding(
                context.resources.getDimensionPixelSize(Dimens.hmui_size_15dp),
                0,
                context.resources.getDimensionPixelSize(Dimens.hmui_size_15dp),
                context.resources.getDimensionPixelSize(Dimens.hmui_size_17dp)
            )
        }

        /**
         * Reads and writes the same field as setOrientation; the function form exists for chained
         * calls.
         */
        var orientation: Int
            get() = getAlertParams().orientation
            set(value) {
                getAlertParams().orientation = value
            }

        public open fun setOrientation(orientation: Int): Builder {
            getAlertParams().orientation = orientation
            return this
        }

        public open fun addButton(hmuiButton: IDialogContentProvider.ButtonConfig): Builder {
            getAlertParams().buttons.add(hmuiButton)
            return this
        }

        /**
         * Writes the same title field as setTitle, so whichever of the two is called last decides
         * the text.
         */
        public open fun setMessage(s: CharSequence): Builder {
            getAlertParams().title = s
            return this
        }

        open fun setTitle(s: CharSequence): Builder {
            getAlertParams().title = s
            return this
        }

        open fun setShowCloseButton(show: Boolean): Builder {
            getAlertParams().showCloseButton = show
            return this
        }

        /**
         * Returns Unit, unlike the other setters, so it cannot sit in a call chain.
         */
        fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
            getAlertParams().paddingLeft = left
            getAlertParams().paddingTop = top
            getAlertParams().paddingRight = right
            getAlertParams().paddingBottom = bottom
        }

        fun setTitlePadding(left: Int, top: Int, right: Int, bottom: Int) {
            getAlertParams().titlePaddingLeft = left
            getAlertParams().titlePaddingTop = top
            getAlertParams().titlePaddingRight = right
            getAlertParams().titlePaddingBottom = bottom
        }
    }
}
