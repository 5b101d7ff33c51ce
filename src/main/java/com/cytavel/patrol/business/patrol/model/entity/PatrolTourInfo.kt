package com.cytavel.patrol.business.patrol.model.entity

import com.cytavel.patrol.business.comon.api.BaseEntity
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *    desc   : 客服 tour task 信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)

data class PatrolTourInfo(
    var guid: String? = "1113",

    //巡查地点任务描述
    var address: String? = "成都市中心公园229号",

    //巡查时间
    var recordTime: String? = "2019-09-02 12:00:00",

    //当前任务配置信息唯一码
    var configGuid: String? = null,

    //巡查地址的经度
    var lng: Double? = 121.364064,

    //巡查地址的纬度
    var lat: Double? = 31.122662,

    //城市guid
    var cityGuid: String? = null
) : BaseEntity()
