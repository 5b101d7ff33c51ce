/*
 * Request for police.powerbike.patroltask.checkPatrolClock that carries a taskRecordGuid and names
 * NotPunchCard as its data class.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.PatrolRequest
import com.cytavel.patrol.business.patrol.model.entity.NotPunchCard

class CheckPatrolClockApi : PatrolRequest<NotPunchCard>("police.powerbike.patroltask.checkPatrolClock") {

    var taskRecordGuid: String? = null

    override fun getDataClazz(): Class<NotPunchCard> {
        return NotPunchCard::class.java
    }

}
