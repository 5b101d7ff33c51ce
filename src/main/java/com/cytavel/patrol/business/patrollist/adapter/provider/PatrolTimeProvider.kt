/*
 * Draws a patrol list time header that shows the entity's startTime. Tapping the header shows a
 * short toast through the base provider's mContext.
 */
package com.cytavel.patrol.business.patrollist.adapter.provider

import android.widget.Toast

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.cytavel.patrol.R
import com.cytavel.patrol.business.patrollist.adapter.PatrolListAdapter
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListMulitItem

class PatrolTimeProvider : BaseItemProvider<PatrolListMulitItem, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.layout_patrol_list
    }

    override fun viewType(): Int {
        return PatrolListAdapter.PATROL_TIME
    }

    override fun convert(helper: BaseViewHolder, data: PatrolListMulitItem, position: Int) {
        // Unlike DayPatrolProvider, this writes startTime to the view without passing it through
        // FormatUtils.
        helper.setText(R.id.tv_time, data.startTime)
    }

    override fun onClick(holder: BaseViewHolder?, item: PatrolListMulitItem?, position: Int) {
        // mContext is a field of the base provider, so this class needs no context in its own
        // constructor.
        Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show()
    }

}
