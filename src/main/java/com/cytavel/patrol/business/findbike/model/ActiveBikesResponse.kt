/*
 * Wraps the bike list from the getBikeLocMap reply; the list stays null when the reply has none.
 */
package com.cytavel.patrol.business.findbike.model

import com.cytavel.patrol.business.comon.api.BaseEntity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class ActiveBikesResponse(
        var bikeMapList: List<ActiveBikeInfo>? = null
) : BaseEntity()
