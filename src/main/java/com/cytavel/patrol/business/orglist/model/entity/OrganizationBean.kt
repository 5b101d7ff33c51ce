package com.cytavel.patrol.business.orglist.model.entity

/**
 * Holds one organisation's id, level and display name for OrganizationAdapter rows.
 */
data class OrganizationBean(val orgId: String? = null,
                            val level: Int? = null,
                            var orgName: String? = null)
