/*
 * Request for the user.account.upload call that sends one image file and reads the reply data as
 * UploadResult, whose url field carries the result.
 */
package com.cytavel.patrol.business.event.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.event.model.entity.UploadResult
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ImageUploadApi : BaseApiRequest2<UploadResult>("user.account.upload") {

    companion object {
        const val TYPE_IMAGE_EVENT = 800
    }

    override fun getDataClazz() = UploadResult::class.java

    // 图片类型
    var image  = 42
    // 操作类型
    var type  = 1

    var file: String? = null

}
