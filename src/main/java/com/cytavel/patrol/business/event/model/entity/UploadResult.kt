/*
 * Data of an image upload reply: the returned url, left null when the response omits it.
 */
package com.cytavel.patrol.business.event.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class UploadResult(
        var url: String? = null
) : BaseEntity()
