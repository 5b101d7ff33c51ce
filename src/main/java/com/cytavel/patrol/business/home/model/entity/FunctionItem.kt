package com.cytavel.patrol.business.home.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import com.luck.picture.lib.R

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 首页功能按钮数据
 *
 *
 * code	Int	指标代码
 * text	String	指标说明
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FunctionItem(
    /**
     * 指标代码 {@link com.cytavel.patrol.business.home.model.entity.FunctionCoDer}
     */
    var code: Int,
    /**
     * 指标说明
     */
    var text: String? = null,
    var icon: Int? = R.drawable.arrow_up
) : BaseEntity()
