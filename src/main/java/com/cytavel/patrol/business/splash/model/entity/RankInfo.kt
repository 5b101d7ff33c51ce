/*
 * Wraps a nullable list of ranking entries parsed from JSON, and ignores unknown keys.
 */
package com.cytavel.patrol.business.splash.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import java.util.ArrayList
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class RankInfo(var rankList: ArrayList<RankItem>? = null) : BaseEntity()
