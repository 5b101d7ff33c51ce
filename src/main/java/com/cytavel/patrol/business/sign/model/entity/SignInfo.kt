/*
 * One sign configuration with its time window, sign-in and sign-out times, statuses and addresses,
 * plus a radius and points.
 */
package com.cytavel.patrol.business.sign.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SignInfo : BaseEntity() {
    var guid: String? = null
    var name: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var signInTime: String? = null
    var signInStatus: Int? = null
    var signOutTime: String? = null
    var signOutStatus: Int? = null
    var radius: Long? = null
    var signInAddress: String? = null
    var signOutAddress: String? = null
    /**
     * Each point needs non-null numeric lat and lng strings before use in drawCircles.
     */
    var points: ArrayList<SignPoint>? = null
}
