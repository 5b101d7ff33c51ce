/*
 * String-result request for helmet.closeLock; its one field, the bike number, defaults to null.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.StringRequest

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CloseHelmetApi : StringRequest("police.powerbike.helmet.closeLock") {
    var bikeNo: String? = null
}
