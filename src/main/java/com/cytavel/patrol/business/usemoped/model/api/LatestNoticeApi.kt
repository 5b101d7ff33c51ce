/*
 * Request object for getLatestNotice, built on BaseApiRequest2. Jackson skips unknown JSON
 * properties when binding to this class.
 */
package com.cytavel.patrol.business.usemoped.model.api

import com.cytavel.patrol.business.comon.api.BaseApiRequest2
import com.cytavel.patrol.business.usemoped.model.entity.Noticeinfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class LatestNoticeApi : BaseApiRequest2<Noticeinfo>("police.powerbike.getLatestNotice") {
    /**
     * Reports Noticeinfo as the data type this request works with.
     */
    override fun getDataClazz(): Class<Noticeinfo> {
        return Noticeinfo::class.java
    }
}
