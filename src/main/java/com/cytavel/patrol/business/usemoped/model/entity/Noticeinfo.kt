/*
 * Holds one notice's title, body text and update time as nullable strings.
 */
package com.cytavel.patrol.business.usemoped.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class Noticeinfo (
    var title :String? = null,
    var context:String? = null,
    var updateTime:String? = null,
    val unRead: Boolean = false,
    val showDate: String? = null
): BaseEntity()
