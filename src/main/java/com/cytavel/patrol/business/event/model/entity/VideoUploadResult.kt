/*
 * Data of a video upload reply: the file url and a cover url, each left null when the response
 * omits it.
 */
package com.cytavel.patrol.business.event.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class VideoUploadResult(
        var url: String? = null,
        var coverUrl: String? = null
) : BaseEntity()
