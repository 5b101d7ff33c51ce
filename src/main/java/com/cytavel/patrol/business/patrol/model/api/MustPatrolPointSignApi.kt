/*
 * Request for police.powerbike.addPatrolRecord that carries an address, string coordinates, a guid
 * and a trailId, with MustPatrolPointInfo as its data class. Jackson ignores unknown JSON
 * properties when reading this class.
 */
package com.cytavel.patrol.business.patrol.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MustPatrolPointSignApi : BaseApiRequest2<MustPatrolPointInfo>("police.powerbike.addPatrolRecord") {

    var address: String? = null
    var lng: String? = null
    var lat: String? = null
    var guid: String? = null
    var trailId: String? = null

    override fun getDataClazz(): Class<MustPatrolPointInfo> {
        return MustPatrolPointInfo::class.java
    }
}
