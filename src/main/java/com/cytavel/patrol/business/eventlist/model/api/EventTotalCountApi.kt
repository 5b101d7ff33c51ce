/*
 * Describes the request for the user's alarm count. The response data is decoded as a plain Int,
 * which is then shown as the total.
 */
package com.cytavel.patrol.business.eventlist.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class EventTotalCountApi : BaseApiRequest2<Int>("police.powerbike.countAlarmNum") {

    override fun getDataClazz() = Int::class.java
}
