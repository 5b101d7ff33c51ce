/*
 * Response data of SignListInfoApi: recordsCount and a list of per-date UserSignConfigList groups,
 * ignoring unknown JSON properties.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UserSignList : BaseEntity() {
    var recordsCount: Int? = null
    var userSignGroupList: ArrayList<UserSignConfigList>? = null
}
