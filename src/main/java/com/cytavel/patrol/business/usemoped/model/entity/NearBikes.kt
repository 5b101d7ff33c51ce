/*
 * Carries a BikeInfo list, which stays null rather than empty when the JSON lacks bikes.
 */
package com.cytavel.patrol.business.usemoped.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class NearBikes (
    var bikes: ArrayList<BikeInfo>? = null
) : BaseEntity()
