/*
 * Request object for nearBikes, carrying city and area codes plus two coordinate pairs. Every
 * field starts as null.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.usemoped.model.entity.NearBikes

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class NearBikeApi : BaseApiRequest2<NearBikes>("police.powerbike.nearBikes") {

    override fun getDataClazz(): Class<NearBikes> {
        return NearBikes::class.java
    }

    var cityCode: String? = null
    var adCode: String? = null
    var lat: Double? = null
    var lng: Double? = null

    /**
     * A second coordinate pair, kept separate from lat and lng above.
     */
    var currLat: Double? = null
    var currLng: Double? = null

}
