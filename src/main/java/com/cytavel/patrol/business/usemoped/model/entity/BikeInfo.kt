/*
 * Holds one bike's number and coordinates; unknown JSON fields are skipped and missing ones stay
 * null.
 */
package com.cytavel.patrol.business.usemoped.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class BikeInfo(
    var lat: Double? = null,
    var lng: Double? = null,
    var bikeNo: String? = null
) : BaseEntity()
