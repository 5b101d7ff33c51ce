/*
 * Pairs a patrol distance, defaulting to 0, with a possibly null list of must-patrol points;
 * unknown JSON keys are ignored.
 */
package com.cytavel.patrol.business.patrol.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import java.util.ArrayList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class MustPatrolData(var patrolDistance: Float = 0f,//巡检距离
                          var patrolList: ArrayList<MustPatrolPointInfo>? = null//必巡点信息
) : BaseEntity()
