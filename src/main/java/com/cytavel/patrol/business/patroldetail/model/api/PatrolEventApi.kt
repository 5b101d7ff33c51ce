/*
 * Request object for the alarm-info-list service. It carries a task record GUID and a trail ID,
 * and its response data is typed as AlarmEventList.
 */
package com.cytavel.patrol.business.patroldetail.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.eventlist.model.entity.AlarmEventList

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolEventApi : PatrolRequest<AlarmEventList>("police.powerbike.getAlarmInfoList") {

    var taskRecordGuid: String? = null
    var trailId: String? = null


    override fun getDataClazz(): Class<AlarmEventList> = AlarmEventList::class.java
}
