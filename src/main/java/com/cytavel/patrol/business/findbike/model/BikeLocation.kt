/*
 * Holds a bike's latest location reply; coordinates and time stay strings as received, absent
 * fields stay null, and unknown fields are ignored.
 */
package com.cytavel.patrol.business.findbike.model

import com.cytavel.patrol.business.comon.api.BaseEntity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class BikeLocation(
        var lat: String? = null,
        var lng: String? = null,
        var address: String? = null,
        var bikeNo: String? = null,
        var locTime: String? = null
) : BaseEntity()
