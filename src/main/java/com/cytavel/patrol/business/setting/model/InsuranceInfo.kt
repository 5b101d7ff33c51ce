package com.cytavel.patrol.business.setting.model

/**
 * 接口返回实体类
 */
class InsuranceInfo(var flag: Boolean? = false)
