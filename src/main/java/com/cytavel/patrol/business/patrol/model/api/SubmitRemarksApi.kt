/*
 * Request for police.powerbike.patroltask.submitRemarks carrying remarks for a guid. getDataClazz
 * gives String, so the reply data is typed as a plain string.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitRemarksApi : PatrolRequest<String>("police.powerbike.patroltask.submitRemarks") {

    var guid: String? = null
    var remarks: String? = null

    override fun getDataClazz(): Class<String> {
        return String::class.java
    }
}
