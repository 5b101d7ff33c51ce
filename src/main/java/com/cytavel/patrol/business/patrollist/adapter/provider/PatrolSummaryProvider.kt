/*
 * Draws the summary row of the patrol list by reusing the entity's startTime and patrolDistance
 * fields as the total time and total kilometres. Its click handler is empty, so tapping a summary
 * row has no effect.
 */
package com.cytavel.patrol.business.patrollist.adapter.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.cytavel.patrol.R
import com.cytavel.patrol.business.patrollist.adapter.PatrolListAdapter
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListMulitItem

class PatrolSummaryProvider : BaseItemProvider<PatrolListMulitItem, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.layout_patrol_summary
    }

    override fun viewType(): Int {
        return PatrolListAdapter.PATROL_SUMMARY
    }

    override fun convert(helper: BaseViewHolder, data: PatrolListMulitItem, position: Int) {
        // Both values are written to the views as they are, with no formatting.
        helper.setText(R.id.tv_total_time, data.startTime)
        helper.setText(R.id.tv_total_kilometers, data.patrolDistance)
    }

    override fun onClick(holder: BaseViewHolder?, item: PatrolListMulitItem?, position: Int) {

    }
}
