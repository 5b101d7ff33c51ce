/*
 * Request object for the checkOrder call. The name is handed to PatrolRequest, and Jackson skips
 * unknown JSON properties when binding to this class.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.usemoped.model.entity.CheckOrderInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CheckOrderApi : PatrolRequest<CheckOrderInfo>("police.powerbike.checkOrder") {
    /**
     * Reports CheckOrderInfo as the data type this request works with.
     */
    override fun getDataClazz(): Class<CheckOrderInfo> {
        return CheckOrderInfo::class.java
    }
}
