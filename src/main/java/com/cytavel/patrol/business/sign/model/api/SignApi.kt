/*
 * Request for the sign action, carrying the user's coordinates as strings, a sign type code,
 * identifiers and an address, ignoring unknown JSON properties.
 */
package com.cytavel.patrol.business.sign.model.api

import com.cytavel.patrol.business.comon.api.StringRequest
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignApi : StringRequest("police.powerbike.sign") {
    var userLat: String? = null
    var userLng: String? = null
    var signType: Int? = null
    var guid: String? = null
    var pointGuid:String? = null
    var address: String? = null
}
