/*
 * Binds each PoliceItem into an item_search row. The highlighted name is parsed as HTML into
 * tvName, and the unit title goes into tvDesc. A click anywhere on layoutItem runs
 * ItemClickListener, which hands that item's ids, name, phone and position to PatrolListNavigator
 * to open its trail list.
 */
package com.cytavel.patrol.business.search.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.patrol.R
import com.cytavel.patrol.business.patrollist.PatrolListNavigator
import com.cytavel.patrol.business.search.model.entity.PoliceItem

class SearchAdapter(dataSource: ArrayList<PoliceItem>) : BaseQuickAdapter<PoliceItem, BaseViewHolder>(R.layout.item_search, dataSource) {
    override fun convert(helper: BaseViewHolder, item: PoliceItem) {
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form, which behaves like FROM_HTML_MODE_LEGACY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val tagUserName = helper.getView<TextView>(R.id.tvName)
            tagUserName?.text = Html.fromHtml(item.tagUserName, Html.FROM_HTML_MODE_LEGACY)
        } else {
            val tagUserName = helper.getView<TextView>(R.id.tvName)
            tagUserName?.text = Html.fromHtml(item.tagUserName)
        }
        helper.setText(R.id.tvDesc, item.orgTitle)
        // A new listener captures this row's item on every bind, so a recycled view always opens
        // the item last bound to it.
        helper.setOnClickListener(R.id.layoutItem, ItemClickListener(item))
    }

    class ItemClickListener(private val item: PoliceItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The view's context is asserted non-null.
            PatrolListNavigator.openTrailList(
                    context = v?.context!!,
                    orgId = item.orgId,
                    userId = item.userId,
                    userName = item.userName,
                    userPhone = item.userPhone,
                    position = item.position
            )
        }
    }
}
