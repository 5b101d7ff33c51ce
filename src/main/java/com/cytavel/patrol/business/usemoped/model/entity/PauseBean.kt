/*
 * Carries a single optional delay-notify hint string; unknown JSON fields are ignored when
 * parsing.
 */
package com.cytavel.patrol.business.usemoped.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PauseBean(

    var delayNotifyHint: String? = null
) : BaseEntity()
