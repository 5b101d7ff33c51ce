/*
 * Runs a paged, debounced search screen. Each text change resets to page 1 and schedules a search
 * after 300 ms, while clearing the field cancels the pending search and shows the empty state. The
 * presenter calls back into the view methods: appendItems builds a new adapter and hooks load-more
 * to request the next page, and showItems adds items to that adapter. page, firstLoad and keyword
 * are shared by the text watcher, the debounce job and the load-more listener.
 */
package com.cytavel.patrol.business.search

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.base.R
import app.common.CoroutineScopeHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.search.adapter.SearchAdapter
import com.cytavel.patrol.business.search.contract.SearchContract
import com.cytavel.patrol.business.search.contract.SearchPresenter
import com.cytavel.patrol.business.search.model.entity.PoliceItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchPoliceActivity : BaseActivity(), SearchContract.SearchView {

    private lateinit var presenter: SearchPresenter

    private var adapter: SearchAdapter? = null
    private var searchJob: CoroutineScopeHolder? = null
    /**
     * Page to request; reset to 1 for each new keyword and incremented by load-more.
     */
    private var page = 1
    /**
     * True until appendItems runs; passed to the presenter with every search.
     */
    private var firstLoad = true
    var keyword: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_search_police
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.search_cancle)!!.setOnClickListener { finish() }
        presenter = SearchPresenter(this, this)
        bindPresenter(presenter)
        findViewById<RecyclerView>(R.id.search_result_rv)?.layoutManager = LinearLayoutManager(this)
        val noDataView = findViewById<TextView>(R.id.search_result_count_tv)
        noDataView!!.visibility = View.GONE
        findViewById<EditText>(R.id.search_ed)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val noResult = findViewById<TextView>(R.id.no_result_tv)!!
                noResult.visibility = View.GONE
                keyword = s.toString().trim()
                // A keyword that is not blank after trimming starts a fresh search; for example, "
                // " trims to empty and clears the count and results instead.
                if (keyword?.length ?: 0 > 0) {
                    firstLoad = true
                    page = 1
                    startSearchDelayed()
                } else {
                    searchJob?.cancelScope()
                    showTotal(0)
                    showNoData(true)
                }
            }
        })

    }

    fun startSearchDelayed() {
        // Debounce: drop the pending search and run a new one after 300 ms
        searchJob?.cancelScope()
        // Each search gets its own scope, so cancelScope stops only the previous search that is
        // still waiting.
        searchJob = CoroutineScopeHolder(null)
        searchJob?.also {
            it.launch {
                delay(300L)
                // keyword is read after the delay, so the latest text is searched.
                presenter.searchUsers(page, firstLoad, keyword!!)
            }
        }

    }

    override fun showNoData(show: Boolean, error: Boolean) {
        if (show) {
            findViewById<ViewGroup>(R.id.search_result_rv)!!.visibility = View.GONE
            // The no-result text appears only for a non-empty keyword without an error, filled
            // from an HTML string resource, with the legacy mode flag on API 24 and above.
            if (TextUtils.isEmpty(keyword) || error) {
                findViewById<TextView>(R.id.no_result_tv)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.no_result_tv)!!.visibility = View.VISIBLE

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.no_result_tv)
                        ?.setText(Html.fromHtml(getString(R.string.search_no_result,keyword),Html.FROM_HTML_MODE_LEGACY))
                } else {
                    findViewById<TextView>(R.id.no_result_tv)
                        ?.setText(Html.fromHtml(getString(R.string.search_no_result,keyword)))
                }
            }
        }
        // Marks load-more as ended whether or not the empty state was shown.
        adapter?.loadMoreEnd(false)
    }

    override fun showTotal(count: Int) {
        // A count of -1 or an empty keyword hides the counter; for example, count 12 shows the
        // label ending in "(12)".
        if (TextUtils.isEmpty(keyword)||count == -1) {
            findViewById<TextView>(R.id.search_result_count_tv)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.search_result_count_tv)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.search_result_count_tv)!!
                .setText("搜索结果 ($count)")

        }
    }

    override fun showItems(list: ArrayList<PoliceItem>) {
        adapter?.addData(list)
        adapter?.loadMoreComplete()
    }

    override fun appendItems(list: ArrayList<PoliceItem>) {
        findViewById<ViewGroup>(R.id.search_result_rv)!!.visibility = View.VISIBLE
        firstLoad = false
        // The new adapter replaces the old one and drops earlier results; its load-more listener
        // advances page and searches with the current keyword.
        adapter = SearchAdapter(list)
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            presenter.searchUsers(page, firstLoad, keyword!!)
        }, findViewById(R.id.search_result_rv))
        findViewById<RecyclerView>(R.id.search_result_rv)?.adapter = adapter
        adapter?.loadMoreComplete()
    }
}
