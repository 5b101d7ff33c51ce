/*
 * Shows a dialog whose whole view is built once, when the dialog is constructed, from an inflated
 * layout with top, content and bottom frame containers that a provider fills. At construction the
 * layout is inflated, the containers are bound, the provider's setupDialog runs, then its create
 * methods supply views, and layoutViews places them. Only when show is called is that root view
 * set as content and the window given a dimmed backdrop and a width inset from the screen edges.
 * Containers are lateinit and are bound before any provider call reads them.
 */
package com.cytavel.ui.app.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.res.Ids
import app.res.Layouts
import app.res.ViewIds

class ContentDialog constructor(
    context: Context,
    iDialogContentProvider: IDialogContentProvider
) : AlertDialog(context) {

    /**
     * Declared above the init block, so Kotlin assigns it before initView runs and the provider
     * can be called from the constructor.
     */
    private val contentProvider: IDialogContentProvider = iDialogContentProvider

    private lateinit var rootView: View
    private lateinit var topContainer: FrameLayout
    private lateinit var contentContainer: FrameLayout
    private lateinit var bottomContainer: FrameLayout

    init {
        initView()
    }

    /**
     * 调整dialog大小
     */
    private fun adjustWindow() {
        // Runs after super.show, so the window's attributes are changed only once it is on screen;
        // with no window nothing is adjusted.
        window?.let {
            it.attributes.let { lp ->
                lp.dimAmount = 0.5f
                lp.horizontalMargin = 0f
                val point = Point()
                it.windowManager.defaultDisplay.getSize(point)
                // Width is the screen width minus the dimension on both sides; for a 1080 px
                // screen and a 100 px dimension this gives 880 px.
                lp.width =
                    point.x - (it.context.resources.getDimensionPixelSize(ViewIds.hmui_size_38dp) * 2)
                // Assigning the attributes back is what applies the changed dim and width to the
                // window.
                it.attributes = lp

                it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                // AlertDialog can set this flag when no view needs focus; clearing it lets
                // editable views in the provided content bring up the soft keyboard.
                it.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                // Drops the default dialog background so only the inflated layout's own drawing
                // shows.
                it.setBackgroundDrawable(null)
            }
        }
    }

    /**
     * Must run before setupDialog and fillContent, which read these lateinit fields and would
     * throw if they were unbound.
     */
    private fun bindViews(rootView: View) {
        topContainer = rootView.findViewById(Ids.topContainer)
        contentContainer = rootView.findViewById(Ids.contentContainer)
        bottomContainer = rootView.findViewById(Ids.bottomContainer)
    }

    private fun fillContent(
        rootView: RelativeLayout,
        topContainer: FrameLayout,
        contentContainer: FrameLayout,
        bottomContainer: FrameLayout
    ) {
        // A view without layout params is added at full container width and wrap-content height;
        // one with params keeps them.
        val topView = contentProvider.createTopView(context)
        if (topView != null) {
            if (topView.layoutParams == null) {
                topContainer.addView(topView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            } else {
                topContainer.addView(topView)
            }
        }
        val contentView = contentProvider.createContentView(context)
        if (contentView != null) {
            if (contentView.layoutParams == null) {
                contentContainer.addView(
                    contentView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            } else {
                contentContainer.addView(contentView)
            }
        }
        val bottomView = contentProvider.createBottomView(context)
        if (bottomView != null) {
            if (bottomView.layoutParams == null) {
                bottomContainer.addView(
                    bottomView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            } else {
                bottomContainer.addView(bottomView)
            }
        }
        // The button goes straight into the root layout, not a container, and its click listener
        // becomes dismiss, replacing any listener the provider set on it.
        val buttonView = contentProvider.createButtonView(context)
        if (buttonView != null) {
            rootView.addView(buttonView)
            buttonView.setOnClickListener { dismiss() }
        }

        // Called last with every created view, any of which may be null, so the provider can
        // position views already added to the root.
        contentProvider.layoutViews(context, rootView, topView, contentView, bottomView, buttonView)
    }

    private fun initView() {
        // Inflated with no parent, so the layout's root gets no layout params from a parent.
        rootView =
            LayoutInflater.from(context).inflate(Layouts.hmui_alert_dialog_layout, null)
        bindViews(rootView)
        // The cast requires the layout's root to be a RelativeLayout, or a ClassCastException is
        // thrown during construction.
        contentProvider.setupDialog(
            context,
            this,
            (rootView as RelativeLayout),
            topContainer,
            contentContainer,
            bottomContainer
        )
        fillContent(
            (rootView as RelativeLayout),
            topContainer,
            contentContainer,
            bottomContainer
        )
        setCanceledOnTouchOutside(false)
    }

    /**
     * On each show, the root view is set as content and the window is resized after the base
     * dialog has been shown.
     */
    override fun show() {
        super.show()
        setContentView(rootView)
        adjustWindow()
    }
}
