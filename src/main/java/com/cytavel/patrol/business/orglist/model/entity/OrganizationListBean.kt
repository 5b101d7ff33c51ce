package com.cytavel.patrol.business.orglist.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Describes one row of the organisation list. It carries organisation fields (orgName, userAcount,
 * showDecoration) or person fields (userName, userPhone, position), and type tells the adapter
 * which kind it is.
 */
data class OrganizationListBean(var type: Int = 0,
                                var showDecoration: Boolean = false,
                                var parentId: String? = null,
                                var level: Int? = null,
                                var orgName: String? = null,
                                var userId: String? = null,
                                var userPhone: String? = null,
                                var orgId: String? = null,
                                var userName: String? = null,
                                var position: String? = null,
                                var userAcount: Int? = 0) : MultiItemEntity {

    /**
     * Returns type unchanged, and OrganizationListAdapter uses it to pick the layout: 1 for a
     * person, 2 for an organisation.
     */
    override fun getItemType(): Int {
        return type
    }
}
