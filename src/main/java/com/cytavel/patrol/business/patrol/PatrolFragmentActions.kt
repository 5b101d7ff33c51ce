package com.cytavel.patrol.business.patrol

/**
 * 巡逻地图打开子页面的动作
 */
object PatrolFragmentActions {
    /** 打开必巡点详情（PatrolPointPage） */
    fun patrolEventAction(): Int = 1
}
