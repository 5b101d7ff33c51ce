/*
 * Renders a mixed list of organisations and people from OrganizationListBean, choosing each row's
 * layout from the bean's type as registered in the init block. Organisation rows show the name
 * with a member count and either a divider or tv_org. Person rows show name and phone, plus a
 * title only in one case.
 */
package com.cytavel.patrol.business.orglist.adapter

import android.view.View
import android.widget.TextView
import app.common.setVisible
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytavel.patrol.R
import com.cytavel.patrol.business.orglist.model.entity.OrganizationListBean

class OrganizationListAdapter(list: MutableList<OrganizationListBean>) : BaseMultiItemQuickAdapter<OrganizationListBean, BaseViewHolder>(list) {

    /**
     * Registers the layout for each type value returned by OrganizationListBean.getItemType.
     */
    init {
        addItemType(ORG, R.layout.item_org_structure_org)
        addItemType(PEROSN, R.layout.item_org_structure_person)
    }

    override fun convert(helper: BaseViewHolder?, item: OrganizationListBean?) {
        if (helper != null && item != null) {
            val itemViewType = helper.itemViewType
            var tv: View? = null
            // Holds the final visibility for tv. Only the ORG branch changes it, so a person row
            // that does not take the early return ends with its title hidden.
            var setVisible = false
            when (itemViewType) {
                ORG -> {
                    val userAcount = item.userAcount
                    val orgName = item.orgName
                    // For example, orgName "Sales" and userAcount 5 give "Sales(5)"; a null part
                    // is printed as "null".
                    helper.setText(R.id.tv_item_org_name, orgName + "(" + userAcount + ")")
                    val line = helper.getView<View>(R.id.line)
                    tv = helper.getView(R.id.tv_org)
                    // The divider and tv_org are shown one at a time: the divider when
                    // showDecoration is true, tv_org when it is false.
                    line.setVisible(item.showDecoration)
                    setVisible = !item.showDecoration
                }
                PEROSN -> {
                    helper.setText(R.id.tv_item_name, item.userName)
                            .setText(R.id.tv_phone, item.userPhone)
                    val textView = helper.getView<TextView>(io.flutter.plugins.imagepicker.R.id.tv_title)
                    tv = textView
                    // Only a level-0 person with a non-null position gets a visible title holding
                    // that position. The early return skips the hiding step at the end.
                    if (item.level != null && item.level == 0 && item.position != null) {
                        tv.setVisible(true)
                        textView.text = item.position
                        return
                    }
                }

            }
            tv?.setVisible(setVisible)
        }
    }

    companion object {
        // Item view types
        const val ORG = 2
        const val PEROSN = 1
    }
}
