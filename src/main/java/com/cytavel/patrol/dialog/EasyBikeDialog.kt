/*
 * Builds a confirm/cancel dialog from one inflated layout. A Builder collects the title, message,
 * button texts, listeners and styling values, and create() applies them all to the views in one
 * pass, choosing margins, colours and visibility by style and by which parts are present. The
 * pixel width is stored on the dialog and is applied to its window only when show() runs. An
 * optional countdown runs on a background thread that sleeps one second per tick and posts to a
 * Handler, which updates the label and, at zero, fires a listener. A static flag set by dismiss()
 * stops that loop.
 */
package com.cytavel.patrol.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnClickListener
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.logging.Logger2
import app.common.lib.util.DimenUtil
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.view.NoDoubleClickListener

/**
 * Dialog subclass that only adds a stored width and a show() that sizes the window first; in the
 * shown code, instances are made by Builder.create().
 */
class EasyBikeDialog protected constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Window width in pixels, set by create() and passed to window.setLayout in show(), so it must
     * be assigned before show() runs.
     */
    var width = 0

    /**
     * Holds every option until create(); each setter stores one value and returns this for
     * chaining. Most values are read only inside create(), but the click and countdown callbacks
     * read the listener and dialog fields when they fire.
     */
    class Builder(private val context: Context) {
        private var message: CharSequence? = null
        private var title: CharSequence? = null
        private var confirmText: String? = null
        private var cancelText: String? = null
        private var customView: View? = null
        private var canceledOnTouchOutside = false
        private var onKeyListener: DialogInterface.OnKeyListener? = null
        private var confirmListener: OnClickListener? = null
        private var cancelListener: OnClickListener? = null
        private var neutralListener: OnClickListener? = null
        private var titleTopMargin = 0
        private var messageLeftMargin = 0
        private var messageRightMargin = 0
        private var messageBottomMargin = 0
        private var confirmBackground = 0
        private var cancelBackground = 0
        private var confirmTextColor = 0
        private var cancelTextColor = 0
        /**
         * Fraction of screen width given to the dialog: on a 1080 px wide screen the default gives
         * (1080 * 0.735).toInt() = 793 px, and firstStyle raises it to 0.77, giving 831 px.
         */
        private var widthRatio = 0.735f
        private var buttonStyled = false
        /**
         * Defaults to secondStyle, which makes create() overwrite both button backgrounds and
         * colours.
         */
        private var dialogStyle = DialogStyle.STYLE.secondStyle
        private var leftMargin = 0
        private var rightMargin = 0
        private var bottomMargin = 0
        /**
         * 0 leaves the layout's own title size unless firstStyle fills it from a dimension.
         */
        private var titleTextSize = 0f
        private var leftIconResId = 0
        private var lineSpacingMultiplier = 1f
        /**
         * Always applied to the message view, in sp units through the TextView.textSize setter.
         */
        private var messageTextSize = 16f
        private var cancelable = true
        private var lineSpacingExtra = 0f
        /**
         * When true, confirm, cancel and right-icon clicks dismiss the dialog, and the confirm and
         * cancel clicks do so before calling their listeners.
         */
        private var autoDismiss = true
        /**
         * 0 for either gravity means create() leaves the layout's gravity in place.
         */
        private var titleGravity = 0
        private var messageGravity = 0
        private var headerIconResId = 0
        private var paddingTop = 0
        private var paddingLeft = 0
        private var paddingRight = 0
        private var paddingBottom = 0
        private var headerBackgroundColor = 0
        private var headerBackgroundRes = 0
        private var titleIconResId = 0
        private var titleIconVisible = false
        /**
         * Starting value and also the live remaining count: the countdown thread decrements this
         * same field, so after a full run it stays at 0 and a later run on this builder does not
         * loop.
         */
        private var countdownSeconds = 15

        // 是否显示倒计时
        private var hasCountdown = false

        // 倒计时控件
        private var countdownView: TextView? = null

        // 倒计时结束时是否回调确定按钮
        private var confirmOnly = false
        /**
         * Most recently created dialog; callbacks read this field when they fire, so after a
         * second create() they act on the newer dialog.
         */
        private var dialog: EasyBikeDialog? = null
        /**
         * TypedValue unit for the title size; a nonzero unit takes precedence over the plain sp
         * path in create().
         */
        private var titleTextSizeUnit = 0
        private var topMargin = 0
        private var titleTextColor = 0
        private var messageTextColor = 0
        private var titleBold = false

        /**
         * Countdown loop run on its own thread by create(); it only changes the counter and posts
         * messages, leaving every view update to the handler.
         */
        private val countdownRunnable: Runnable = object : Runnable {
            override fun run() {
                try {
                    // The dismissed flag is shared by every dialog, so a true value left by any
                    // earlier dismiss is cleared before counting starts.
                    if (dismissed) {
                        dismissed = false
                    }
                    // Stops as soon as any dialog is dismissed or the count reaches zero.
                    while (!dismissed && countdownSeconds > 0) {
                        // Blocks only this background thread; an interruption lands in the catch
                        // below and ends the loop.
                        Thread.sleep(1000)
                        countdownSeconds--
                        if (countdownSeconds == 0) {
                            handler.sendEmptyMessage(1)
                        } else {
                            handler.sendEmptyMessage(0)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        /**
         * Handler(Callback) binds to the Looper of the thread that builds the Builder, so messages
         * are handled there; the Builder must be created on a thread with a Looper, normally the
         * main thread, for these view updates.
         */
        private val handler: Handler = Handler(
            object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    when (msg.what) {
                        0 -> {
                            // Pads single digits: 9 becomes "09" and the label reads "( 09s )",
                            // while 12 reads "( 12s )".
                            val time = if (countdownSeconds < 10) "0" + countdownSeconds else countdownSeconds.toString()
                            if (countdownView != null) {
                                countdownView!!.text = "( " + time + "s )"
                            }
                        }
                        1 -> {
                            // A dismissed or unshown dialog gets no timeout callback; the callback
                            // itself does not dismiss the dialog.
                            if (dialog != null && dialog!!.isShowing) {
                                // confirmOnly picks the positive listener at timeout; otherwise
                                // the negative one is used, and a missing listener means nothing
                                // fires.
                                if (confirmOnly) {
                                    if (confirmListener == null) {
                                        return false
                                    }
                                    confirmListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                                } else {
                                    if (cancelListener == null) {
                                        return false
                                    }
                                    cancelListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                                }
                            }
                        }
                    }
                    return false
                }
            },
        )

        /**
         * Inflates the layout and configures it in order: size and style values, title and
         * message, countdown, style-specific buttons, icons, button texts and listeners, content
         * visibility, then margins that depend on what is present. Later steps can overwrite
         * earlier ones, so the order matters.
         */
        fun create(): EasyBikeDialog {
            // instantiate the dialog with the custom Theme
            val inflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Each call makes a new dialog and replaces the builder's dialog field.
            dialog = EasyBikeDialog(context, R.style.Dialog)
            val layout = inflater.inflate(R.layout.view_header_dialog, null)
            val point = DimenUtil.screenSize(context)
            val width = point.x
            // firstStyle replaces the ratio, both text sizes and the side margins, so any earlier
            // setter values for these are lost.
            if (dialogStyle == DialogStyle.STYLE.firstStyle) {
                widthRatio = 0.77F
                titleTextSize =
                    DimenUtil.pxToSp(context, context.resources.getDimensionPixelOffset(R.dimen.font_size_xlarge))
                messageTextSize =
                    DimenUtil.pxToSp(context, context.resources.getDimensionPixelOffset(R.dimen.font_size_regular))
                leftMargin = DimenUtil.dpToPxOffset(context, 20f)
                rightMargin = DimenUtil.dpToPxOffset(context, 20f)
            }
            // Only the dialog's stored width changes here; the window is resized later in show().
            dialog?.width = (width * widthRatio).toInt()
            // Width is MATCH_PARENT inside a window whose width show() fixes, so the layout
            // follows the computed pixel width.
            dialog?.addContentView(
                layout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ),
            )
            dialog?.setCancelable(cancelable)
            dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
            // Kept in a field because the handler writes countdown text into it.
            countdownView = layout.findViewById<TextView>(R.id.tv_countdown)
            val titleView = layout.findViewById<TextView>(R.id.title)
            val messageView = layout.findViewById<TextView>(R.id.message)
            titleView.text = title
            // Example: unit COMPLEX_UNIT_PX with size 40 gives 40 px; unit 0 with size 18 gives 18
            // sp; both 0 keeps the layout size.
            if (titleTextSizeUnit != 0) {
                titleView.setTextSize(titleTextSizeUnit, titleTextSize)
            } else if (titleTextSize != 0f) {
                titleView.textSize = titleTextSize
            }
            if (titleBold) {
                titleView.paint.isFakeBoldText = true
            }
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor)
            }
            if (titleGravity != 0) {
                titleView.gravity = titleGravity
            }
            // A null or empty title hides the title view and centres the message; a nonzero
            // messageGravity below replaces this centring.
            if (title == null || title!!.length == 0) {
                titleView.visibility = View.GONE
                messageView.gravity = Gravity.CENTER
            }
            //设置行距
            if (lineSpacingExtra != 0f) {
                // Applied only when the extra spacing is nonzero, so a multiplier set alone has no
                // effect.
                messageView.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            }
            if (messageGravity != 0) {
                // Gravity goes on the container as well as the text view so the whole message
                // block moves, not just its lines.
                val mLinearLayout = layout.findViewById<LinearLayout>(R.id.mLinearLayout)
                mLinearLayout.gravity = messageGravity
                messageView.gravity = messageGravity
            }
            messageView.textSize = messageTextSize
            if (messageTextColor != 0) {
                messageView.setTextColor(messageTextColor)
            }
            // The countdown starts when create() runs, not when the dialog is shown.
            if (hasCountdown) {
                countdownView?.visibility = View.VISIBLE
                if (countdownView != null) {
                    // The first label is not zero-padded: a start of 15 shows "( 15s )", but a
                    // start of 5 shows "( 5s )" until the first tick shows "( 04s )".
                    countdownView!!.text = "( " + countdownSeconds + "s )"
                }
                Thread(countdownRunnable).start()
            } else {
                countdownView?.visibility = View.GONE
            }
            if (onKeyListener != null) {
                dialog?.setOnKeyListener(onKeyListener)
            }
            //判断是否为新样式
            if (buttonStyled) {
                // Swaps the corner drawables between the two buttons; with the default secondStyle
                // the next block resets both backgrounds and colours, so this swap remains visible
                // only in the other styles.
                layout.findViewById<Button>(R.id.dialog_cancelbtn)
                    .setBackgroundResource(R.drawable.bg_btn_yesbtn_corners)
                layout.findViewById<Button>(R.id.dialog_cancelbtn).setTextColor(
                    context.resources.getColor(
                        R.color.color_ffffff,
                    ),
                )
                layout.findViewById<Button>(R.id.dialog_yesbtn)
                    .setBackgroundResource(R.drawable.bg_btn_cancelbtn_corners)
                layout.findViewById<Button>(R.id.dialog_yesbtn).setTextColor(
                    context.resources.getColor(
                        R.color.color_ff4157,
                    ),
                )
            }
            // Shows the horizontal and vertical divider lines, hides the blank spacer, and gives
            // both buttons transparent backgrounds with their own text colours.
            if (dialogStyle == DialogStyle.STYLE.secondStyle) {
                layout.findViewById<View>(R.id.button_line1).visibility = View.VISIBLE
                layout.findViewById<View>(R.id.line_v).visibility = View.VISIBLE
                layout.findViewById<View>(R.id.margingblank).visibility = View.GONE
                layout.findViewById<Button>(R.id.dialog_cancelbtn)
                    .setBackgroundColor(
                        Color.TRANSPARENT,
                    )
                layout.findViewById<Button>(R.id.dialog_cancelbtn).setTextColor(
                    context.resources.getColor(
                        R.color.color_45b9fd,
                    ),
                )
                layout.findViewById<Button>(R.id.dialog_yesbtn).setBackgroundColor(
                    Color.TRANSPARENT,
                )
                layout.findViewById<Button>(R.id.dialog_yesbtn).setTextColor(
                    context.resources.getColor(
                        R.color.color_333333,
                    ),
                )
            } else if (dialogStyle == DialogStyle.STYLE.thirdStyle) {
                // thirdStyle gives each button a separate rounded background, a 15 sp text size
                // and a 40 dp button row.
                val yesbtn = layout.findViewById<Button>(R.id.dialog_yesbtn)
                yesbtn.setBackgroundResource(R.drawable.bg_btn_yesbtn_separate_corners)
                yesbtn.setTextColor(context.resources.getColor(R.color.color_fffbfb))
                val yesparams = yesbtn.layoutParams as LinearLayout.LayoutParams
                // Side margins depend on whether the other button has a listener: with both
                // listeners each inner margin is 7 dp, leaving 14 dp between the buttons; with a
                // single button the inner margin is 15 dp, matching the outer one.
                yesparams.setMargins(
                    DimenUtil.dpToPx(context, (if (cancelListener == null) 15 else 7).toFloat()),
                    0,
                    DimenUtil.dpToPx(context, 15f),
                    0,
                )
                yesbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                yesbtn.layoutParams = yesparams
                val nobtn = layout.findViewById<Button>(R.id.dialog_cancelbtn)
                nobtn.setBackgroundResource(R.drawable.bg_btn_nobtn_separate_corners)
                nobtn.setTextColor(context.resources.getColor(R.color.color_098dee))
                val noparams = nobtn.layoutParams as LinearLayout.LayoutParams
                noparams.setMargins(
                    DimenUtil.dpToPx(context, 15f),
                    0,
                    DimenUtil.dpToPx(context, (if (confirmListener == null) 15 else 7).toFloat()),
                    0,
                )
                nobtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                nobtn.layoutParams = noparams
                val buttonLayout = layout.findViewById<LinearLayout>(R.id.button_layout)
                var layoutParams = buttonLayout.layoutParams
                layoutParams.height = DimenUtil.dpToPx(context, 40f)
                buttonLayout.layoutParams = layoutParams
                // Sets the height of the spacer below the buttons to 15 dp.
                val margingblank = layout.findViewById<LinearLayout>(R.id.margingblank)
                layoutParams = margingblank.layoutParams
                layoutParams.height = DimenUtil.dpToPx(context, 15f)
                margingblank.layoutParams = layoutParams
            }
            if (leftIconResId != 0) {
                layout.findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
                layout.findViewById<ImageView>(R.id.iv_left_icon).setImageResource(leftIconResId)
            }
            // Header padding and background are applied only when a header icon is set; when both
            // a colour and a resource are given, the resource is applied last and replaces the
            // colour.
            if (headerIconResId != 0) {
                layout.findViewById<ImageView>(R.id.header_icon).visibility = View.VISIBLE
                layout.findViewById<ImageView>(R.id.header_icon).setImageResource(headerIconResId)
                layout.findViewById<LinearLayout>(R.id.header_layout)
                    .setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                if (headerBackgroundColor != 0) {
                    layout.findViewById<LinearLayout>(R.id.header_layout)
                        .setBackgroundColor(headerBackgroundColor)
                }
                if (headerBackgroundRes != 0) {
                    layout.findViewById<LinearLayout>(R.id.header_layout)
                        .setBackgroundResource(headerBackgroundRes)
                }
            }
            // Visibility is set here before the title margins are computed, because the title's
            // top margin reads it.
            layout.findViewById<ImageView>(R.id.iv_right_icon).visibility =
                if (titleIconVisible) View.VISIBLE else View.GONE
            if (titleIconResId != 0) {
                layout.findViewById<ImageView>(R.id.iv_right_icon).setImageResource(titleIconResId)
            }
            // Right-icon click: when a neutral listener is set it is called and nothing is
            // dismissed; otherwise the dialog closes only when autoDismiss is true.
            layout.findViewById<ImageView>(R.id.iv_right_icon).setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    if (neutralListener != null) {
                        if (neutralListener != null) {
                            neutralListener!!.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
                        }
                    } else {
                        if (autoDismiss) {
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                        }
                    }
                }
            })
            // set the cancel button
            if (cancelText != null) {
                layout.findViewById<Button>(R.id.dialog_cancelbtn).text = cancelText
            }
            // set the confirm button
            if (confirmText != null) {
                // Confirm setup runs only with confirm text, so a listener alone does not show the
                // button.
                layout.findViewById<Button>(R.id.dialog_yesbtn).text = confirmText
                if (confirmBackground != 0) {
                    layout.findViewById<Button>(R.id.dialog_yesbtn).setBackgroundDrawable(
                        context.resources.getDrawable(
                            confirmBackground,
                        ),
                    )
                }
                if (confirmTextColor != 0) {
                    layout.findViewById<Button>(R.id.dialog_yesbtn).setTextColor(confirmTextColor)
                }
                if (confirmListener != null) {
                    layout.findViewById<Button>(R.id.dialog_yesbtn).setOnClickListener(
                        object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                                // Dismissal runs before the listener, so the listener already sees
                                // a closed dialog and the shared flag stops any countdown.
                                if (autoDismiss) {
                                    if (dialog != null) {
                                        dialog!!.dismiss()
                                    }
                                }
                                if (confirmListener != null) {
                                    confirmListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                                }
                            }
                        },
                    )
                } else {
                    // With text but no listener, a click always dismisses, whatever autoDismiss
                    // is.
                    layout.findViewById<Button>(R.id.dialog_yesbtn).setOnClickListener(
                        object : NoDoubleClickListener() {
                            override fun onNoDoubleClick(v: View) {
                                if (dialog != null) {
                                    dialog!!.dismiss()
                                }
                            }
                        },
                    )
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById<Button>(R.id.dialog_yesbtn).visibility = View.GONE
                // With no confirm button, firstStyle gives the remaining cancel button its own
                // corner background; the other styles hide the vertical divider instead.
                if (dialogStyle == DialogStyle.STYLE.firstStyle) {
                    layout.findViewById<Button>(R.id.dialog_cancelbtn)
                        .setBackgroundResource(R.drawable.bg_btn_cancelbtn_corners)
                } else {
                    layout.findViewById<View>(R.id.line_v).visibility = View.GONE
                }
            }

            // set the cancel button
            if (cancelText != null) {
                // Custom background and text colour are applied after the style blocks, so they
                // win over the style colours.
                val cancelBtn = layout.findViewById<Button>(R.id.dialog_cancelbtn)
                cancelBtn.text = cancelText
                if (cancelBackground != 0) {
                    cancelBtn.setBackgroundDrawable(context.resources.getDrawable(cancelBackground))
                }
                if (cancelTextColor != 0) {
                    cancelBtn.setTextColor(cancelTextColor)
                }
                // Same rule as confirm: with a listener, dismissal depends on autoDismiss and runs
                // first; without one, a click always dismisses.
                layout.findViewById<View>(R.id.dialog_cancelbtn).setOnClickListener(
                    if (cancelListener != null) object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View) {
                            if (autoDismiss) {
                                if (dialog != null) {
                                    dialog!!.dismiss()
                                }
                            }
                            if (cancelListener != null) {
                                cancelListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            }
                        }
                    } else object : NoDoubleClickListener() {
                        override fun onNoDoubleClick(v: View) {
                            if (dialog != null) {
                                dialog!!.dismiss()
                            }
                        }
                    },
                )
            } else {
                layout.findViewById<Button>(R.id.dialog_cancelbtn).visibility = View.GONE
                // With no cancel button, firstStyle gives confirm the full-corner background
                // unless a custom confirm background was set.
                if (dialogStyle == DialogStyle.STYLE.firstStyle) {
                    if (confirmBackground == 0) {
                        layout.findViewById<Button>(R.id.dialog_yesbtn)
                            .setBackgroundResource(R.drawable.bg_btn_yesbtn_corners)
                    }
                } else {
                    layout.findViewById<View>(R.id.line_v).visibility = View.GONE
                }
            }

            //当  两个按钮都没有文件的时候  隐藏按钮
            if (TextUtils.isEmpty(confirmText) && TextUtils.isEmpty(cancelText)) {
                layout.findViewById<View>(R.id.button_layout).visibility = View.GONE
                layout.findViewById<View>(R.id.button_line1).visibility = View.GONE
            }

            // set the content message
            if (message != null) {
                messageView.text = message
                layout.findViewById<LinearLayout>(R.id.mLinearLayout).visibility = View.VISIBLE
            } else {
                layout.findViewById<LinearLayout>(R.id.mLinearLayout).visibility = View.GONE
            }
            if (customView != null) {
                layout.findViewById<LinearLayout>(R.id.customcontentLinearLayout).visibility =
                    View.VISIBLE
                // Cleared before adding so that only the single custom view is in the container.
                layout.findViewById<LinearLayout>(R.id.customcontentLinearLayout).removeAllViews()
                layout.findViewById<LinearLayout>(R.id.customcontentLinearLayout).addView(
                    customView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                )
            } else {
                layout.findViewById<LinearLayout>(R.id.customcontentLinearLayout).visibility =
                    View.GONE
            }

            //内容为空的时候悬浮窗口显示大点 下右本身有下边距
            //当内容和图片都没有的情况下，实现高度占满，title也有边距
            if (TextUtils.isEmpty(message) && customView == null) {
                layout.findViewById<LinearLayout>(R.id.contentlayout).visibility = View.GONE
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f,
                )
                layoutParams.leftMargin =
                    if (leftMargin == 0) DimenUtil.dpToPx(context, 25f) else leftMargin
                layoutParams.rightMargin =
                    if (rightMargin == 0) DimenUtil.dpToPx(context, 25f) else rightMargin
                layoutParams.topMargin = if (topMargin == 0) DimenUtil.dpToPx(context, 20f) else topMargin
                layoutParams.bottomMargin = if (bottomMargin == 0) DimenUtil.dpToPx(context, 20f) else bottomMargin
                titleView.layoutParams = layoutParams
            } else {
                if (customView != null) {
                    // A custom view gets 10 dp of space above and below its container.
                    val layoutParams =
                        layout.findViewById<LinearLayout>(R.id.customcontentLinearLayout)
                    val layoutParams1 = layoutParams.layoutParams as LinearLayout.LayoutParams
                    layoutParams1.topMargin = DimenUtil.dpToPx(
                        context, 10f,
                    )
                    layoutParams1.bottomMargin = DimenUtil.dpToPx(context, 10f)
                    layoutParams.layoutParams = layoutParams1
                }
                if (!TextUtils.isEmpty(message)) {
                    val layoutParams = layout.findViewById<LinearLayout>(R.id.mLinearLayout)
                    val layoutParams1 = layoutParams.layoutParams as LinearLayout.LayoutParams
                    // Top margin: a nonzero titleTopMargin wins; otherwise 20 dp when there is no
                    // title and 0 when the title already gives spacing. Bottom margin below: 20 dp
                    // without a custom view and 0 with one.
                    layoutParams1.topMargin =
                        if (titleTopMargin == 0) if (TextUtils.isEmpty(title)) DimenUtil.dpToPx(context, 20f) else 0 else titleTopMargin
                    layoutParams1.leftMargin =
                        if (messageLeftMargin == 0) DimenUtil.dpToPx(context, 25f) else messageLeftMargin
                    layoutParams1.rightMargin =
                        if (messageRightMargin == 0) DimenUtil.dpToPx(context, 25f) else messageRightMargin
                    layoutParams1.bottomMargin =
                        if (messageBottomMargin == 0) if (customView == null) DimenUtil.dpToPx(context, 20f) else 0 else messageBottomMargin
                    layoutParams.layoutParams = layoutParams1
                }
                if (!TextUtils.isEmpty(title)) {
                    val layoutParams = titleView.layoutParams as LinearLayout.LayoutParams
                    // Title defaults are 28 dp at the sides, 13 dp on top when the right icon
                    // shows and 20 dp when it doesn't, and 10 dp below (11 dp in firstStyle); any
                    // nonzero margin set on the builder replaces each default.
                    layoutParams.leftMargin =
                        if (leftMargin == 0) DimenUtil.dpToPx(context, 28f) else leftMargin
                    layoutParams.rightMargin =
                        if (rightMargin == 0) DimenUtil.dpToPx(context, 28f) else rightMargin
                    val hasIcon = layout.findViewById<ImageView>(R.id.iv_right_icon).visibility == View.VISIBLE
                    layoutParams.topMargin =
                        if (topMargin == 0) DimenUtil.dpToPx(context, (if (hasIcon) 13 else 20).toFloat()) else topMargin
                    layoutParams.bottomMargin =
                        if (bottomMargin == 0) DimenUtil.dpToPx(
                            context,
                            (if (dialogStyle == DialogStyle.STYLE.firstStyle) 11 else 10).toFloat(),
                        ) else bottomMargin
                    titleView.layoutParams = layoutParams
                }
            }
            // Sets the configured layout as the dialog content once every view has been
            // configured.
            dialog?.setContentView(layout)
            return dialog as EasyBikeDialog
        }

        /**
         * Loads the title from a string resource, keeping any styling that getText returns.
         */
        fun setTitleRes(titleRes: Int): Builder {
            title = context.getText(titleRes)
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            this.message = message
            return this
        }

        /**
         * Stores both the text and the listener; create() reads them only if this is called before
         * it.
         */
        fun setConfirmButton(
            confirm_btnText: String,
            listener: OnClickListener,
        ): Builder {
            confirmText = confirm_btnText
            confirmListener = listener
            return this
        }

        fun setCancelButton(
            cancel_btnText: String,
            listener: OnClickListener,
        ): Builder {
            cancelText = cancel_btnText
            cancelListener = listener
            return this
        }

        fun setCancelButtonRes(
            cancelRes: Int,
            listener: OnClickListener,
        ): Builder {
            // getText returns a CharSequence, and this cast succeeds only for a resource without
            // styling spans; otherwise it throws ClassCastException.
            cancelText = context.getText(cancelRes) as String
            cancelListener = listener
            return this
        }

        fun setConfirmButtonRes(
            confirm_btnTextRes: Int,
            listener: OnClickListener,
        ): Builder {
            confirmText = context.getText(confirm_btnTextRes) as String
            confirmListener = listener
            return this
        }

        /**
         * Passed to Dialog.setCanceledOnTouchOutside in create(); defaults to false.
         */
        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun setConfirmTextColor(confirm_btnTextColor: Int): Builder {
            confirmTextColor = confirm_btnTextColor
            return this
        }

        fun setCancelTextColor(cancelTextColor: Int): Builder {
            this.cancelTextColor = cancelTextColor
            return this
        }

        /**
         * Defaults to true; false also blocks back-key cancel through Dialog.setCancelable.
         */
        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }
    }

    /**
     * Sets the shared flag after the dialog closes, which ends any countdown loop still running.
     */
    override fun dismiss() {
        super.dismiss()
        dismissed = true
    }

    /**
     * Skips showing when the context is a finishing Activity, and applies the stored width right
     * before the window appears.
     */
    override fun show() {
        if (context is Activity) {
            if ((context as Activity).isFinishing) {
                return
            }
        }
        try {
            // A width of 0 reaches setLayout unchanged, so create() must have run first.
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            super.show()
        } catch (e: Exception) {
            // Exceptions from resizing or showing are logged under this tag and not rethrown, so
            // callers get no sign of failure.
            Logger2.errorWithThrowable("CytaVelDialog", e)
        }
    }

    companion object {
        /**
         * One flag for all instances and builders: any dismiss sets it to true, and any countdown
         * start resets it to false.
         */
        private var dismissed = false
    }

    interface DialogStyle {
        object STYLE {
            /**
             * firstStyle widens the dialog to 0.77 of the screen, takes font sizes from dimensions
             * and uses 20 dp side margins.
             */
            const val firstStyle = 0

            //二级样式：取消在左，确定在右
            const val secondStyle = 1

            //三级样式：按钮文字大, 取消在上，确定在下
            const val thirdStyle = 2
        }
    }
}
