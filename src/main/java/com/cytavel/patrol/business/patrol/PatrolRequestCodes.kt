package com.cytavel.patrol.business.patrol

/**
 * 巡逻页面的请求码
 */
object PatrolRequestCodes {
    /** 必巡点列表（PatrolTourListActivity），与 PatrolFragment / TaskPatrolFragment 的请求码相同 */
    fun mustPatrolPointRequestCode(): Int = PatrolFragment.getRequestCode()
}
