/*
 * Runs a paged search of users by name and routes the outcome to SearchView. Each call builds a
 * SearchRequest with the current user's token and a fixed page size of 20. isLoadMore decides
 * whether results replace or extend the list. Every failure ends in showNoData.
 */
package com.cytavel.patrol.business.search.contract

import android.content.Context
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.search.model.api.SearchRequest

class SearchPresenter(context: Context, val view: SearchContract.SearchView) : BasePresenter(context, view), SearchContract {

    fun searchUsers(pageIndex: Int, isLoadMore: Boolean, userName: String) {
        val request = SearchRequest("police.powerbike.user.search")
        request.setToken(CytavelApp.getUserInfo().userToken)
        request.userName = userName
        request.pageIndex = pageIndex
        request.pageSize = 20
        request.buildCmd(this,
                { data ->
                    if ((data.searchUserInfoList?.size ?: 0) > 0) {
                        view.showTotal(data.total!!)
                        if (isLoadMore) {
                            view.appendItems(data.searchUserInfoList!!)
                        } else {
                            view.showItems(data.searchUserInfoList!!)
                        }
                    } else {
                        view.showNoData(isLoadMore)
                    }
                },
                { code, message ->
                    when (code) {
                        // Code 102 sets the total to 0 and does not show the server message.
                        102 -> {
                            view.showTotal(0)
                            view.showNoData(isLoadMore)
                        }
                        -10001 -> {
                            // Only this code sets the total to -1 and marks the empty state as an
                            // error.
                            message?.let { view.onMessage(it) }
                            view.showTotal(-1)
                            view.showNoData(isLoadMore, isError = true)
                        }
                        else -> {
                            message?.let { view.onMessage(it) }
                            view.showTotal(0)
                            view.showNoData(isLoadMore)
                        }
                    }
                }).execute()
    }
}
