/*
 * Request for police.powerbike.getPatrolPointList with a taskRecordGuid and a position, and
 * MustPatrolList as its data class. Unlike the start and sign requests, lng and lat are Double
 * here.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TourPatrolPointApi : BaseApiRequest2<MustPatrolList>("police.powerbike.getPatrolPointList") {

    var taskRecordGuid: String? = null
    var lng: Double? = null
    var lat: Double? = null

    override fun getDataClazz(): Class<MustPatrolList> {
        return MustPatrolList::class.java
    }
}
