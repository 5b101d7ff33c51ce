/*
 * Request object for unlock, carrying area and city codes, the bike number and a position. Its
 * data type is PauseBean, as with pause.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.usemoped.model.entity.PauseBean

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UnlockApi : BaseApiRequest2<PauseBean>("police.powerbike.unlock") {

    override fun getDataClazz(): Class<PauseBean> {
        return PauseBean::class.java
    }

    /**
     * All five fields start as null.
     */
    var adCode: String? = null
    var cityCode: String? = null
    var bikeNo: String? = null
    var lat: Double? = null
    var lng: Double? = null
}
