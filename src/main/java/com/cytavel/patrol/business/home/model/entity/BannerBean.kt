package com.cytavel.patrol.business.home.model.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 轮播数据
 *
 * link	String	跳转链接
 * imgUrl	String	图片链接
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BannerBean(
    /**
     * 跳转链接
     */
    var link: String? = null,

    /**
     * 图片链接
     */
    var imgUrl: String? = null
)
