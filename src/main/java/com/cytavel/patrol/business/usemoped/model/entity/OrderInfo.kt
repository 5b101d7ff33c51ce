/*
 * Describes a ride order by id, bike number, status and energy; companion constants name two
 * rideStatus codes.
 */
package com.cytavel.patrol.business.usemoped.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderInfo(
    var orderGuid: String? = null,
    var rideStatus: Int?=null,
    var bikeNo: String?=null,
    var energy: Int? = null
) : BaseEntity() {

    companion object {
        /**
         * 骑行中
         */
        val STATUS_RIDE_GOING: Int = 0
        /**
         * 临时锁车
         */
        var STATUS_RIDE_LOCKTEMP: Int = 4
            /**
             * Only OrderInfo's own code may reassign this; elsewhere it is read-only.
             */
            private set
    }
}
