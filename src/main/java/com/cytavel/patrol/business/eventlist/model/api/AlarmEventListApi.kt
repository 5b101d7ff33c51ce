/*
 * Describes the paged request for the user's alarm events, sent under a fixed command name. pageNo
 * and pageSize start null, and the caller sets them before building the command.
 */
package com.cytavel.patrol.business.eventlist.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.eventlist.model.entity.AlarmEventList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)

class AlarmEventListApi : BaseApiRequest2<AlarmEventList>("police.powerbike.getAlarmInfosByUserId") {
    var pageNo: Int? = null
    var pageSize: Int? = null

    override fun getDataClazz() = AlarmEventList::class.java
}
