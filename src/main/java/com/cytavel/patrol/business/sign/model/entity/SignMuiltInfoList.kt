/*
 * One sign record in a day's list, with type and status as Int codes, a configured time and a
 * viewtype value.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

class SignMuiltInfoList(var signType: Int? =null,var signTime: String? =null,var address: String? = null,var status: Int?=null,var signConfigTime: String?=null,var viewtype: Int?=null):BaseEntity (){
}
