/*
 * Holds one ranking entry from JSON: a name, trail and alarm ranks, and the trail distance, alarm
 * count, reward and duration kept as strings.
 */
package com.cytavel.patrol.business.splash.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Every field is nullable, so any key missing from the JSON stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RankItem(var name: String? = null,
                    var trailRank: Int? = null,
                    var alarmRank: Int? = null,
                    var trailDistance: String? = null,
                    var alarmNum: String? = null,
                    var trailReward: String? = null,
                    var trailDuration: String? = null) : BaseEntity() {
}
