/*
 * Shows sign-in records page by page for the user id taken from the intent. Each page arrives in
 * showSignList. That method appends the page to signList and to the adapter, and drops a leading
 * header row that repeats the last header already shown. Scrolling to the end calls loadNextPage,
 * which raises pageNumber and asks the presenter for that page. setLoadMoreEnabled(false) ends
 * paging.
 */
package com.cytavel.patrol.business.sign

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.comon.view.TopBar
import com.cytavel.patrol.business.patrollist.adapter.SignListAdapter
import com.cytavel.patrol.business.sign.contract.SignListContract
import com.cytavel.patrol.business.sign.contract.SignListPresenter
import com.cytavel.patrol.business.sign.model.entity.SignMuiltInfoList
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper

class SignListActivity : BaseActivity(), SignListContract.SignListView {

    private lateinit var presenter: SignListContract
    private var adapter: SignListAdapter? = null

    private var recyclerView: RecyclerView? = null

    private var topBar: TopBar? = null

    /**
     * The page last requested; it starts at 1 and is raised before each further request.
     */
    private var pageNumber = 1
    /**
     * Rows gathered across pages; they are read only to find the time of the last header row.
     */
    private val signList = ArrayList<SignMuiltInfoList>()
    /**
     * Stays true until the first non-null page, which is added without the duplicate-header check.
     */
    private var isFirst = true

    override fun initViews() {
        super.initViews()

        presenter = SignListPresenter(
            this, this, intent.getStringExtra(SignKeys.getUserIdKey()))
        topBar = findViewById(R.id.topBar)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        topBar?.setOnLeftClickListener(object : TopBar.OnLeftActionClickListener {
            override fun onAction() {
                finish()
            }
        })

        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_SIGN_IN_RECORDS)
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        if (!enabled) {
            adapter?.loadMoreEnd()
        }
    }

    override fun showEmptyView() {
    }

    override fun showSignList(list: ArrayList<SignMuiltInfoList>?) {
        // A null list ends load-more and leaves the data unchanged.
        list ?: let {
            adapter?.loadMoreEnd(false)
            return
        }

        // 避免重复添加
        if (isFirst) {
            isFirst = false
            signList.addAll(list)
        } else {
            var timeStr : String ?= null
            // Scans backward for the last header row (viewtype 1) to get its time; timeStr stays
            // null when there is none.
            loop@ for (index in signList.size -1 downTo 0) {
                if (signList[index].viewtype == 1){
                    timeStr = signList[index].signTime
                    break@loop
                }
            }
            // 如果新加载的item的第一个为头部，
            if (list.size > 0){
                // Example: if the shown rows end under a header with time T and the new page
                // starts with a header also at T, that header is removed so the group is not
                // headed twice.
                if (list[0].viewtype == 1 && list[0].signTime == timeStr){
                    // The row is removed from list itself, so the adapter below also receives the
                    // trimmed page.
                    list.remove(list[0])
                }
                signList.addAll(list)
            }
        }

        if (adapter == null) {
            // The first non-null page creates the adapter with that list and hooks up load-more;
            // later pages go through addData.
            adapter = SignListAdapter(this, list)
            adapter!!.setOnLoadMoreListener({
                // 上拉加载更多
                loadNextPage()
            }, recyclerView)

            recyclerView!!.adapter = adapter
        } else {
            adapter!!.addData(list)
        }
        adapter!!.loadMoreComplete()
    }

    private fun loadNextPage() {
        // Raised before the request, so the first scroll to the end asks for page 2.
        ++pageNumber
        presenter.loadPage(pageNumber)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_list
    }

    companion object {
        /** The sign records of [userId] (null: the logged-in user). */
        fun start(context: Context, userId: String?) {
            context.startActivity(Intent(context, SignListActivity::class.java).putExtra(SignKeys.getUserIdKey(), userId))
        }
    }
}
