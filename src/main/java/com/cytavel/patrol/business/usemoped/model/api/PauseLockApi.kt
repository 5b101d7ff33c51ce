/*
 * Request object for the pause call, carrying the bike number and a position. Its data type is
 * PauseBean, which UnlockApi shares.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.usemoped.model.entity.PauseBean

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PauseLockApi : BaseApiRequest2<PauseBean>("police.powerbike.pause") {

    /**
     * Same data class as UnlockApi, so both calls bind into one type.
     */
    override fun getDataClazz(): Class<PauseBean> {
        return PauseBean::class.java
    }

    var bikeNo: String? = null
    var lat: Double? = null
    var lng: Double? = null
}
