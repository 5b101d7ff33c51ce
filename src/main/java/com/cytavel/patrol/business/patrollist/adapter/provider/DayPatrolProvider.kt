/*
 * Draws one day's patrol row in the patrol list and opens that patrol's detail screen when tapped.
 * convert builds a single summary line from the entity's start time, duration and distance, and
 * onClick chooses which user id to pass to the detail screen.
 */
package com.cytavel.patrol.business.patrollist.adapter.provider

import android.content.Context
import android.text.TextUtils

import app.common.FormatUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patroldetail.PatrolDetailActivity
import com.cytavel.patrol.business.patrollist.adapter.PatrolListAdapter
import com.cytavel.patrol.business.patrollist.model.entity.PatrolListMulitItem

class DayPatrolProvider(private val context: Context) : BaseItemProvider<PatrolListMulitItem, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.layout_day_patrol_item
    }

    override fun viewType(): Int {
        return PatrolListAdapter.DAY_PATROL_ITEM
    }

    override fun convert(helper: BaseViewHolder, data: PatrolListMulitItem, position: Int) {
        // Builds a line such as "time · duration · distance" followed by the kilometre unit.
        // startTime, patrolDuration and patrolDistance must all be non-null, because the !!
        // operator throws on null.
        helper.setText(R.id.tv_patrol_time,
                FormatUtils.formatTime(data.startTime!!) +
                        " \u00b7 " + FormatUtils.formatDuration(data.patrolDuration!!.toInt()) + " \u00b7 " +
                        FormatUtils.formatKilometers(data.patrolDistance!!) + "公里")
    }

    override fun onClick(holder: BaseViewHolder?, item: PatrolListMulitItem?, position: Int) {
        // A null or empty userId makes the tap do nothing.
        if (TextUtils.isEmpty(item?.userId)) {
            return
        }
        // When the row belongs to the logged-in user, an empty string is passed in place of their
        // id. Any other user's id is passed unchanged, together with the patrol guid.
        PatrolDetailActivity.start(context, item?.guid, if (CytavelApp.getUserInfo().userId == item?.userId) "" else item?.userId)
    }
}
