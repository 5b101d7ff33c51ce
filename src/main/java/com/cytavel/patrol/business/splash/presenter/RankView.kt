/*
 * Contract between a rank screen and RankPresenter: the screen calls getPatrolRank, and the
 * presenter answers through RankListView with a fresh list, an appended page or an empty state.
 */
package com.cytavel.patrol.business.splash.presenter

import com.cytavel.patrol.business.comon.callback.ErrorListener
import com.cytavel.patrol.business.comon.callback.MessageListener
import com.cytavel.patrol.business.comon.lifecycle.ActivityLifecycle
import com.cytavel.patrol.business.splash.model.entity.RankItem

interface RankView : ActivityLifecycle {

    /**
     * 获取骑巡排行数据
     * @param pageNo 页码
     * @param loadmore 是否加载更多
     * @param type 排行类型 0=骑巡总榜 1=在线时长 2=抓捕排行 3=咪币奖励
     */
    fun getPatrolRank(pageNo: Int, loadmore: Boolean, type: Int = 0)

    interface RankListView : MessageListener, ErrorListener {
        fun showRankList(rankList: ArrayList<RankItem>)
        fun appendRankList(rankList: ArrayList<RankItem>)
        // loadmore is the flag given to getPatrolRank, so an empty later page can be told apart
        // from an empty first page.
        fun showEmptyState(loadmore: Boolean)
    }

}
