/*
 * Request for police.powerbike.getPatrolPointMapV2 keyed by taskRecordGuid, with MustPatrolData as
 * its data class. Jackson ignores unknown JSON properties when reading this class.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolData
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MustPatrolPointApi : BaseApiRequest2<MustPatrolData>("police.powerbike.getPatrolPointMapV2") {
    var taskRecordGuid: String? = null

    override fun getDataClazz(): Class<MustPatrolData> {
        return MustPatrolData::class.java
    }

}
