/*
 * Request for police.powerbike.startPatrol carrying a taskRecordGuid, an address and string
 * coordinates, with PatrolOrder as its data class. Jackson skips unknown properties on this class.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.patrol.model.entity.PatrolOrder
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolStartApi : BaseApiRequest2<PatrolOrder>("police.powerbike.startPatrol") {

    var taskRecordGuid: String? = null
    var address: String? = null
    var lng: String? = null
    var lat: String? = null

    override fun getDataClazz(): Class<PatrolOrder> {
        return PatrolOrder::class.java
    }

}
