package com.cytavel.patrol.business.findbike.model

import com.cytavel.patrol.business.comon.api.BaseEntity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are ignored so new server fields don't break parsing; coordinates stay
 * strings as received. The battery level stays null where the server gives none (nearBikes).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ActiveBikeInfo(
        var lat: String? = null,
        var lng: String? = null,
        var bikeNo: String? = null,
        var electAmount: Int? = null
) : BaseEntity()
