package com.cytavel.patrol.business.comon

import android.view.View
import android.view.ViewGroup
import com.cytavel.patrol.business.comon.view.TopBar

/**
 * A screen with a [TopBar] in its layout: the bar's back arrow runs [goBack]; [setupAgentWeb] is the
 * set-up hook of web screens, run after [initViews].
 */
abstract class BaseBackActivity : BaseActivity() {

    var topBar: TopBar? = null
        private set

    override fun initViews() {
        super.initViews()
        // Searched after the layout is set; a screen without a TopBar leaves this null and the
        // calls below do nothing.
        topBar = findTopBar(window.decorView)
        topBar?.setOnLeftClickListener(object : TopBar.OnLeftActionClickListener {
            override fun onAction() {
                goBack()
            }
        })
        // Runs after topBar is found, so web screens can already use it.
        setupAgentWeb()
    }

    open fun setupAgentWeb() {}

    open fun goBack() {
        // Default back action just closes the screen; subclasses override it to do more.
        finish()
    }

    fun setTitleText(title: String) {
        // No effect before initViews or when the layout has no TopBar.
        topBar?.setTitle(title)
    }

    /**
     * Depth-first; the first TopBar found wins.
     */
    private fun findTopBar(view: View): TopBar? {
        if (view is TopBar) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findTopBar(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
