/*
 * Binds each OrganizationBean to an item_organization row showing its orgName. Each row is styled
 * by comparing its position with the current data size, so the final row is drawn differently from
 * every row before it.
 */
package com.cytavel.patrol.business.orglist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.patrol.R
import com.cytavel.patrol.business.orglist.model.entity.OrganizationBean

class OrganizationAdapter(list: MutableList<OrganizationBean>) : BaseQuickAdapter<OrganizationBean, BaseViewHolder>(R.layout.item_organization, list) {


    override fun convert(helper: BaseViewHolder?, item: OrganizationBean?) {
        if (helper != null && item != null) {
            val position = helper.adapterPosition
            // With three entries, only position 2 matches size - 1. A row's styling is decided
            // when it is bound, so it follows data.size at that moment.
            val size = data.size
            val tv = helper.getView<TextView>(R.id.tv_item_name)
            val icon = helper.getView<ImageView>(R.id.iv_icon)
            // The last entry is the current level: hint colour and no arrow
            if (position == size - 1) {
                tv.setTextColor(mContext.resources.getColor(R.color.color_text_hint))
                icon.visibility = View.GONE
            } else {
                tv.setTextColor(mContext.resources.getColor(R.color.color_text_deep))
                icon.visibility = View.VISIBLE
            }
            helper.setText(R.id.tv_item_name, item.orgName)
        }
    }
}
