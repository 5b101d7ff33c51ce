/*
 * String-result request for resume, carrying the bike number and a latitude/longitude pair, all
 * null by default.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.StringRequest

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ResumeLockApi : StringRequest("police.powerbike.resume") {
    var bikeNo: String? = null
    var lat: Double? = null
    var lng: Double? = null
}
