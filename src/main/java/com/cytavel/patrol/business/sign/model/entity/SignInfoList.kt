/*
 * One sign record with its type and status as strings and its time as a Long.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity

class SignInfoList(var signType: String? = null,var signTime: Long? = null,var address: String? = null,var status: String?=null):BaseEntity (){
}
