/*
 * Holds a patrol trail result read by Jackson: a list of PatrolListItem groups, each nesting
 * PatrolDateItem records, plus overall distance and duration kept as strings.
 */
package com.cytavel.patrol.business.patrollist.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import java.util.ArrayList
import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

/**
 * JSON fields with no matching property are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PatrolListInfo :BaseEntity(){
    /*巡逻轨迹列表*/
    @JsonProperty("patrolTrailList")
    var patrolTrailList:ArrayList<PatrolListItem>?=null
    /*巡逻总里程*/
    @JsonProperty("totalPatrolDistance")
    var totalPatrolDistance:String?=null
    /*巡逻总时长*/
    @JsonProperty("totalPatrolDuration")
    var totalPatrolDuration:String?=null

}
