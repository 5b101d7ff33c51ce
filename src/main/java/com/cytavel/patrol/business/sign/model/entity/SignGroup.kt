/*
 * Groups sign entries under one groupTime; the list is required but nullable.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

class SignGroup(var groupTime: String? = null,var userSignList: ArrayList<SignInfoList>?):BaseEntity() {
}
