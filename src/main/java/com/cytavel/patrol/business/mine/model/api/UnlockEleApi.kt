/*
 * Ties "police.powerbike.scanChangePower" to UnLockEleInfo as the result type, and carries a bike
 * number plus latitude and longitude, all null until assigned.
 */
package com.cytavel.patrol.business.mine.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.mine.model.entity.UnLockEleInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UnlockEleApi : BaseApiRequest2<UnLockEleInfo>("police.powerbike.scanChangePower") {

    var bikeNo: String? = null

    /**
     * Boxed Double, so null means unset rather than 0.0.
     */
    var lat: Double? = null

    var lng: Double? = null

    override fun getDataClazz(): Class<UnLockEleInfo> =
        UnLockEleInfo::class.java
}
