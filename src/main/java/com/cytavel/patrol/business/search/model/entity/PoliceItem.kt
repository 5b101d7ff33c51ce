package com.cytavel.patrol.business.search.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * One search hit, and any field may be null. tagUserName is shown as HTML by the search adapter,
 * while orgId, userId, userName, userPhone and position are passed on when the row is clicked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoliceItem(
        /**
         * 手机号码
         */
        var userPhone: String? = null,

        /**
         * 姓名
         */
        var userName: String? = null,

        /**
         * 警号
         */
        var userId: String? = null,

        /**
         * 警员所属单位名称
         */
        var orgTitle: String? = null,

        /**
         * 岗位
         */
        var position: String? = null,

        /**
         * 搜索关键字高亮
         */
        var tagUserName: String? = null,

        /**
         * 单位code
         */
        var orgId: String? = null
) : BaseEntity()
