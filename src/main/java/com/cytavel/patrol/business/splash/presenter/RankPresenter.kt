/*
 * Loads one page of a rank list. The type selects the action, and the request carries the token,
 * org id, page number and a fixed page size of 15. A non-empty reply goes to showRankList for a
 * first load or to appendRankList when loading more.
 */
package com.cytavel.patrol.business.splash.presenter

import android.content.Context
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter
import com.cytavel.patrol.business.splash.model.api.RankRequest

class RankPresenter(context: Context, val view: RankView.RankListView,
                    private val orginId: String) : BasePresenter(context, view), RankView {

    private val pageSize = 15

    override fun getPatrolRank(pageNo: Int, loadmore: Boolean, type: Int) {
        // Type 2, like any value other than 0, 1 or 3, falls through to the alarm rank list.
        val rankApi = when (type) {
            0 -> RankRequest("police.powerbike.getRankList")
            1 -> RankRequest("police.powerbike.getDurationList")
            3 -> RankRequest("police.powerbike.getRewardRankList")
            else -> RankRequest("police.powerbike.getAlarmRankList")
        }

        rankApi.token = CytavelApp.getUserInfo().userToken
        rankApi.pageSize = pageSize
        rankApi.orgId = orginId
        rankApi.pageNo = pageNo

        rankApi.buildCmd(this,
                {
                    val rankList = it.rankList
                    if (rankList != null && rankList.size > 0) {
                        if (loadmore) {
                            view.appendRankList(rankList)
                        } else {
                            view.showRankList(rankList)
                        }
                    } else {
                        // Reached on a null or empty list; loadmore lets the view tell an empty
                        // first page from an exhausted later page.
                        view.showEmptyState(loadmore)
                    }
                }).execute()
    }

}
