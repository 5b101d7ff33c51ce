/*
 * Request for the user.account.video.upload call that carries the file given at construction and
 * reads the reply as VideoUploadResult; contentType and businessType stay null unless set.
 */
package com.cytavel.patrol.business.event.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.event.model.entity.VideoUploadResult
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class VideoUploadApi(file: String) : BaseApiRequest2<VideoUploadResult>("user.account.video.upload") {


    override fun getDataClazz() = VideoUploadResult::class.java

    // 操作类型
    var type  = 1

    var contentType : String? = null

    var businessType : Int? = null

    var file: String = file

}
