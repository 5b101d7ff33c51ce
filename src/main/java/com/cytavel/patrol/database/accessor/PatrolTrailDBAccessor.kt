/*
 * Contract for stored patrol trail points: save one, count them, read all of them or a limited
 * batch, and read the location history in full or by guid. It can also delete by id or guid, clear
 * everything or only the patrol table, and read the current guid.
 */
package com.cytavel.patrol.database.accessor

import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo

interface PatrolTrailDBAccessor {


    /**
     * 保存巡更轨迹信息
     */
    fun savePatrolTrailInfo(patrolTrailInfo: PatrolTrailInfo)
    /**
     * 获取巡更信息总条数
     */
    fun getPatrolCount(): Long
    /**
     * 批量查询巡更梨信息
     * @param count 查询条数
     */
    fun queryPatrolTrails(count: Int): ArrayList<PatrolTrailInfo>
    /**
     * 批量查询巡更梨信息
     */
    fun queryPatrolTrails(): ArrayList<PatrolTrailInfo>

    /**
     * 批量查询轨迹梨信息
     */
    fun queryLocationInfos(): ArrayList<PatrolTrailInfo>

    /**
     * 通过ID获取轨迹List
     */
    fun queryLocationInfosById(id: String): ArrayList<PatrolTrailInfo>

    /**
     * 通过Id删除巡更信息
     */
    fun deletePatrolTrailById(id: String)
    /**
     * 通过Guid删除巡更信息
     */
    fun deletePatrolTrailByGuid(guid: String)

    /**
     * 清空巡更信息
     */
    fun clearPatrolTrailInfo()
    /**
     * 删除表
     */
    fun deletePatrolTable()

    /**
     * 获取当前巡更的guid
     */
    val patrolTrailGuid: String?

}
