/*
 * Groups PatrolDateItem records with that group's duration and distance strings; PatrolListInfo
 * keeps a list of these groups.
 */
package com.cytavel.patrol.business.patrollist.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import java.util.ArrayList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PatrolListItem(
    var dataPatrolDuration:String?=null,
    var dataPatrolDistance:String?=null,
    var dataList:ArrayList<PatrolDateItem>?=null
):BaseEntity()
