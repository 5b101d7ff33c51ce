/*
 * Sends police.powerbike.bellBike for one bike number; the reply carries no data, so it parses as
 * Unit.
 */
package com.cytavel.patrol.business.findbike.model

import com.cytavel.patrol.business.comon.api.PatrolRequest

/**
 * 自行车响铃
 */
class BikeBellRequest(
        var bikeNo: String = ""
) : PatrolRequest<Unit>("police.powerbike.bellBike") {

    override fun getDataClazz(): Class<Unit> {
        return Unit::class.java
    }
}
