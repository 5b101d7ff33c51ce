/*
 * Requests the latest known location of the bike named in bikeNo and parses the reply data into
 * BikeLocation.
 */
package com.cytavel.patrol.business.findbike.model

import com.cytavel.patrol.business.comon.api.BaseApiRequest2

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BikeLocationApi : BaseApiRequest2<BikeLocation>("police.powerbike.getBikeLatestLoc") {
    /**
     * Starts null and is set by the caller before sending.
     */
    var bikeNo: String? = null
    override fun getDataClazz(): Class<BikeLocation> {
        return BikeLocation::class.java
    }
}
