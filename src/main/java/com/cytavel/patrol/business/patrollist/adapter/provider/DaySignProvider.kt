/*
 * Binds one sign record in a timeline. The record's status decides whether a state label and the
 * time block are shown, and signType decides whether the row is drawn as the start or the end of
 * the timeline. convert sets the state label, the time title, the timeline markers and the
 * address, in that order.
 */
package com.cytavel.patrol.business.patrollist.adapter.provider

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.cytavel.patrol.R
import com.cytavel.patrol.business.sign.model.entity.SignMuiltInfoList

class DaySignProvider(context: Context) : BaseItemProvider<SignMuiltInfoList, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.layout_sign_item
    }

    override fun viewType(): Int {
        return 2
    }

    override fun convert(helper: BaseViewHolder, data: SignMuiltInfoList, position: Int) {
        // A null status makes convert return without binding anything.
        var type = data.status ?: return
        // true for clock-in entries, false for clock-out entries
        var signTypeStatus = true
        var title = ""
        // Every branch sets the visibility of both the state label and the time block. This keeps
        // a reused holder from showing the previous row's state.
        when (type) {
            // A normal record hides the state label, while late and early records show it with
            // their own text.
            SIGN_NORMAL -> {
                helper.getView<TextView>(R.id.item_sign_state).visibility = View.GONE
                helper.getView<RelativeLayout>(R.id.item_rl_sign).visibility = View.VISIBLE
                // Only signType equal to SIGN_ON selects the clock-in title. Any other value,
                // including null, is treated as clock-out.
                when (data.signType) {
                    SIGN_ON -> {
                        title = "上班打卡时间" + data.signTime
                        signTypeStatus = true
                    }
                    else -> {
                        title = "下班打卡时间" + data.signTime
                        signTypeStatus = false
                    }
                }
            }
            SIGN_LATE -> {
                helper.getView<TextView>(R.id.item_sign_state).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.item_sign_state).text = "迟到"
                helper.getView<RelativeLayout>(R.id.item_rl_sign).visibility = View.VISIBLE
                when (data.signType) {
                    SIGN_ON -> {
                        title = "上班打卡时间" + data.signTime
                        signTypeStatus = true
                    }
                    else -> {
                        title = "下班打卡时间" + data.signTime
                        signTypeStatus = false
                    }
                }
            }
            SIGN_EARLY -> {
                helper.getView<TextView>(R.id.item_sign_state).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.item_sign_state).text = "早退"
                helper.getView<RelativeLayout>(R.id.item_rl_sign).visibility = View.VISIBLE
                when (data.signType) {
                    SIGN_ON -> {
                        title = "上班打卡时间" + data.signTime
                        signTypeStatus = true
                    }
                    else -> {
                        title = "下班打卡时间" + data.signTime
                        signTypeStatus = false
                    }
                }
            }
            // A missed record hides the time block and builds the title from signConfigTime
            // instead of signTime. For example, status 4 with signType 2 shows the label, uses the
            // configured time and draws the row as clock-out.
            SIGN_OUT -> {
                helper.getView<TextView>(R.id.item_sign_state).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.item_sign_state).text = "未打卡"
                helper.getView<RelativeLayout>(R.id.item_rl_sign).visibility = View.GONE
                when (data.signType) {
                    SIGN_ON -> {
                        title = "上班打卡时间" + data.signConfigTime
                        signTypeStatus = true
                    }
                    else -> {
                        title = "下班打卡时间" + data.signConfigTime
                        signTypeStatus = false
                    }
                }
            }
            else -> return
        }
        helper.setText(R.id.tv_sign_time, title)
        // A clock-in row shows only the top connector and leaves the dot unselected. A clock-out
        // row removes the top connector, shows the bottom one and marks the dot selected.
        if (signTypeStatus) {
            helper.getView<View>(R.id.view_top).visibility = View.VISIBLE
            helper.getView<View>(R.id.view_bottom).visibility = View.INVISIBLE
            helper.getView<View>(R.id.view_radius).isSelected = false
        } else {
            helper.getView<View>(R.id.view_top).visibility = View.GONE
            helper.getView<View>(R.id.view_bottom).visibility = View.VISIBLE
            helper.getView<View>(R.id.view_radius).isSelected = true
        }
        helper.setText(R.id.tv_address, data.address)
    }

    companion object {
        /**
         * SIGN_NORMAL and SIGN_ON share the value 1 but are compared against different fields:
         * status and signType.
         */
        private const val SIGN_NORMAL = 1
        private const val SIGN_LATE = 2
        private const val SIGN_EARLY = 3
        private const val SIGN_OUT = 4
        private const val SIGN_ON = 1
    }
}
