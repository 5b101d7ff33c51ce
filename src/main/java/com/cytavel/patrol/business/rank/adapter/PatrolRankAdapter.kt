package com.cytavel.patrol.business.rank.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.patrol.R
import com.cytavel.patrol.business.splash.model.entity.RankItem

/**
 * Rows of one ranking: place, name and the figure the ranking goes by (rankType as in RankView: 0 mileage,
 * 1 duration, 2 alarms, 3 points).
 */
class PatrolRankAdapter(data: ArrayList<RankItem>, private val rankType: Int) :
    BaseQuickAdapter<RankItem, BaseViewHolder>(R.layout.item_patrol_rank, data) {

    override fun convert(helper: BaseViewHolder, item: RankItem) {
        // rankType 2 and any unknown value both show alarmNum.
        val value = when (rankType) {
            0 -> item.trailDistance
            1 -> item.trailDuration
            3 -> item.trailReward
            else -> item.alarmNum
        }
        // Place is the row position plus one, so the ranking follows list order; a null name or
        // value shows blank.
        helper.setText(R.id.tv_rank_no, (helper.layoutPosition + 1).toString())
            .setText(R.id.tv_rank_name, item.name ?: "")
            .setText(R.id.tv_rank_value, value ?: "")
    }
}
