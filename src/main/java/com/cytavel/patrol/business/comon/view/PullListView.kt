/*
 * A ListView that loads further pages as the user scrolls to its last row, and shows the loading,
 * "load more" or "no more data" state in a footer row. The scroll listener finds two positions:
 * the top, which it reports through onRefreshEnabled only when it changes, and the bottom, where
 * it starts a load with onPullLoading and then calls onPull. After each load the caller must call
 * onPullFinish or onPullNoMoreData, because isPullFinish blocks new loads until one of them runs.
 * onReset clears the no-more-data state.
 */
package com.cytavel.patrol.business.comon.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.cytavel.patrol.R

class PullListView : ListView {

    /**
     * Set to true only by onPullNoMoreData and back to false only by onReset.
     */
    var isNoMoreData = false
        private set
    /**
     * Becomes true when the last row ends above the view's bottom edge and isOpenSingle is on,
     * meaning the content is shorter than the view. removeFooterView acts only while this is true.
     */
    private var isSingleScreen = false
    private var footerView: View? = null
    private var mHandler: Handler? = null

    private var isOpenPull = true
    private var isOpenSingle = true

    private var noMoreDataDetail: String = resources.getString(R.string.text_currentPage_over)

    /**
     * 0 means nothing has been reported yet, 1 means not at the top and 2 means at the top.
     * Comparing against it makes onRefreshEnabled fire once per change instead of on every scroll
     * event.
     */
    private var refreshEnable: Int = 0

    private val listener = PullListScrollListener()

    interface OnPullToRefreshListener {
        fun onPull()

        fun onRefreshEnabled(isEnabled: Boolean)
    }

    /**
     * Set to false by onPullLoading and to true by onPullFinish or onPullNoMoreData. A scroll to
     * the bottom starts a load only while this is true.
     */
    private var isPullFinish = true

    private var onPullToRefreshListener: OnPullToRefreshListener? = null

    constructor(context: Context) : super(context) {
        initContext(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initContext(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initContext(context)
    }

    /**
     * Registers the scroll listener, creates a main-looper handler for deferred footer changes,
     * and adds the footer once.
     */
    private fun initContext(context: Context) {
        setOnScrollListener(listener)
        mHandler = Handler(Looper.getMainLooper())
        footerView = LayoutInflater.from(context).inflate(R.layout.view_footer_normal, null)
        addFooterView(footerView)
    }

    /**
     * Re-adds the footer if removeFooterView took it out. It then shows the progress bar and
     * loading text, and clears the click listener so a tap cannot start a second load.
     */
    internal fun onPullLoading() {
        if (footerViewsCount == 0) {
            addFooterView(footerView)
        }
        isPullFinish = false
        footerView!!.findViewById<View>(R.id.footview_pb).visibility = View.VISIBLE
        footerView!!.findViewById<TextView>(R.id.btn_loadmore).text = resources
                .getString(R.string.text_loading)
        footerView!!.findViewById<View>(R.id.btn_loadmore).setOnClickListener(null)
    }

    /**
     * Does nothing unless the content fits on one screen. The drawable state is refreshed only
     * after the footer was actually removed.
     */
    internal fun removeFooterView() {
        if (isSingleScreen && footerViewsCount > 0 && removeFooterView(footerView)) {
            refreshDrawableState()
        }
    }

    /**
     * Unless no more data is flagged, turns the footer into a tappable "load more" button that
     * starts loading again and calls onPull.
     */
    fun onPullFinish() {
        isPullFinish = true
        if (isNoMoreData) {
            onPullNoMoreData()
            return
        }
        footerView!!.findViewById<View>(R.id.footview_pb).visibility = View.GONE
        footerView!!.findViewById<TextView>(R.id.btn_loadmore).text = resources.getString(R.string.text_loadmore)
        footerView!!.findViewById<View>(R.id.btn_loadmore).setOnClickListener {
            onPullLoading()
            if (onPullToRefreshListener != null) {
                onPullToRefreshListener!!.onPull()
            }
        }
    }

    fun onPullNoMoreData() {
        isPullFinish = true
        isNoMoreData = true
        footerView!!.findViewById<View>(R.id.footview_pb).visibility = View.GONE
        footerView!!.findViewById<TextView>(R.id.btn_loadmore).text = noMoreDataDetail
        footerView!!.findViewById<View>(R.id.btn_loadmore).setOnClickListener(null)
    }

    /**
     * Because this leaves isPullFinish false, scrolling to the bottom will not call onPull until
     * onPullFinish or onPullNoMoreData runs.
     */
    fun onReset() {
        isPullFinish = false
        isNoMoreData = false
    }

    fun setIsOpenSingle(isOpenSingle: Boolean) {
        this.isOpenSingle = isOpenSingle
    }

    fun setNoMoreDataDetail(noMoreDataDetail: String) {
        this.noMoreDataDetail = noMoreDataDetail
    }

    fun setOnPullToRefreshListener(onPullToRefreshListener: OnPullToRefreshListener) {
        this.onPullToRefreshListener = onPullToRefreshListener
    }

    /**
     * Only hides the footer's content; the footer stays attached to the list.
     */
    fun setOpenPull(isOpenPull: Boolean) {
        this.isOpenPull = isOpenPull
        footerView!!.visibility = if (isOpenPull) View.VISIBLE else View.GONE
    }

    /**
     * The top offset of the first row that counts as scrolled fully to the top.
     */
    fun setTopHeight(topHeight: Int) {
        this.topHeight = topHeight
    }

    private var topHeight = 0

    private inner class PullListScrollListener : AbsListView.OnScrollListener {

        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            if (onPullToRefreshListener == null) {
                return
            }

            //判断是否第一个条目是0，如果是0显示第一个发现刷新
            val childViewTemp = if (firstVisibleItem == 0) getChildAt(0) else null
            //childViewTemp.top == topHeight 表示滑动到顶部
            val refresh = if (childViewTemp != null && childViewTemp.top == topHeight) 2 else 1

            // Example: the list starts at the top (2), then the user scrolls down to 1, so
            // onRefreshEnabled(false) fires once. Further downward scrolls keep 1 and fire
            // nothing.
            if (refreshEnable == 0 || refreshEnable != refresh) {
                onPullToRefreshListener!!.onRefreshEnabled(refresh != 1)
                refreshEnable = refresh
            }

            // True when the last adapter position, which can be the footer, is on screen and
            // loading is enabled.
            if (firstVisibleItem + visibleItemCount == totalItemCount && isOpenPull) {
                val childViewTemp2 = getChildAt(childCount - 1)
                if (childViewTemp2 == null) {
                    return
                }

                var isBottom = false
                // If the bottom is below height, the content is not at its end yet, neither branch
                // runs, and no load starts.
                if (childViewTemp2.bottom < height) {
                    if (isOpenSingle) {
                        isSingleScreen = true
                    }
                    isBottom = true
                } else if (childViewTemp2.bottom == height) {
                    isSingleScreen = false
                    isBottom = true
                }

                if (isBottom && isPullFinish && !isNoMoreData) {
                    onPullLoading()
                    onPullToRefreshListener!!.onPull()
                } else if (isNoMoreData && isOpenSingle) {
                    // Runs on every bottom scroll event while no more data is flagged. The handler
                    // defers the footer removal until after this scroll callback.
                    mHandler!!.post {
                        removeFooterView()
                        onPullNoMoreData()
                    }
                }
            }
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
    }

}
