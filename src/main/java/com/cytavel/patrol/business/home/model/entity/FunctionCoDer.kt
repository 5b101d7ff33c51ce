package com.cytavel.patrol.business.home.model.entity

/**
 * 首页功能按钮的编码
 */
object FunctionCoDer {

    /**
     * 开电池锁
     */
    const val UNLOCK_BATTERY = 1

    /**
     *  骑行记录
     */
    const val RIDE_HISTORY = 2

    /**
     *	考勤签到
     */
    const val SIGN = 3

    /**
     * 知识库
     */
    const val KNOWLEDGE = 4

    /**
     * 今日排行
     */
    const val RANK = 5

    /**
     * 寻找车辆
     */
    const val FIND_BIKE = 6

    /**
     * 维修报障
     */
    const val FAULT_MATAIN = 7

    /**
     * 巡检管理
     */
    const val PATROL_MG = 8

    /**
     * 头盔锁
     */
    const val HELMET_LOCK_MANAGE = 9

}
