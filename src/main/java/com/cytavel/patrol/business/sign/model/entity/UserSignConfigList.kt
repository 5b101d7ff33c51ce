/*
 * One date's sign records: signDate labels the day and userSignList holds its SignMuiltInfoList
 * entries, both nullable.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UserSignConfigList : BaseEntity() {
    var signDate: String? = null
    var userSignList: ArrayList<SignMuiltInfoList>? = null
}
