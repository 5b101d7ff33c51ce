/*
 * Stores each patrol point twice, in PatrolTrailInfoTable and in LocationInfoTable, and maps rows
 * of either table back to PatrolTrailInfo with the Long timestamp turned into a String. Deleting
 * by id or guid, and deletePatrolTable, touch only the patrol table, so the location table keeps
 * its history until clearPatrolTrailInfo empties both. Clearing, saving, counting and the guid
 * read catch exceptions and fall back to nothing, 0 or null. The two keyed deletes and the four
 * list queries let exceptions reach the caller.
 */
package com.cytavel.patrol.database.accessor

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.model.entity.PatrolTrailInfo
import com.cytavel.patrol.database.table.LocationInfoTable
import com.cytavel.patrol.database.table.LocationInfoTable_Table
import com.cytavel.patrol.database.table.PatrolTrailInfoTable
import com.cytavel.patrol.database.table.PatrolTrailInfoTable_Table
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.Method
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select

class PatrolTrailDBAccessorImpl : PatrolTrailDBAccessor {

    companion object {
        const val TAG ="PatrolTrailDBAccessorImpl"
    }

    /**
     * 清空巡更信息
     */
    override fun clearPatrolTrailInfo() {
        try {
            // Both tables are emptied in turn; if the first delete throws, the second is skipped
            // and the location rows stay.
            Delete.tables(PatrolTrailInfoTable::class.java)
            Delete.tables(LocationInfoTable::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deletePatrolTable() {
        try {
            // Only patrol rows are removed; LocationInfoTable is left as it is.
            Delete.tables(PatrolTrailInfoTable::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取guid
     */
    override val patrolTrailGuid: String?
        get() {
            return try {
                // Takes the first row SQLite returns, with no ordering, and yields null when the
                // table is empty or the query fails.
                Select().from(PatrolTrailInfoTable::class.java).querySingle()?.guid
            } catch (e: Exception) {
                CytavelApp.logger().logException(TAG, e)
                null
            }
        }

    /**
     * 保存巡更轨迹信息
     */
    override fun savePatrolTrailInfo(patrolInfo: PatrolTrailInfo) {
        try {
            with(PatrolTrailInfoTable()) {
                id = patrolInfo.id
                guid = patrolInfo.guid
                lat = patrolInfo.lat
                lng = patrolInfo.lng
                userGuid = patrolInfo.userId
                // The stored time is the moment of saving in milliseconds, not patrolInfo.time.
                time = System.currentTimeMillis()
                save()
            }
            // Runs only if the patrol row saved without throwing; saveLocationInfo catches its own
            // errors, so a failed location write is logged and never seen here.
            saveLocationInfo(patrolInfo)
        } catch (e: Exception) {
            CytavelApp.logger().logException(TAG, e)
        }
    }

    /**
     * 通过guid删除巡更信息
     */
    override fun deletePatrolTrailByGuid(guid: String) {
        // There is no try/catch here, so a database error reaches the caller.
        SQLite.delete()
            .from(PatrolTrailInfoTable::class.java)
            .where(PatrolTrailInfoTable_Table.guid.eq(guid))
            .execute()
    }

    /**
     * 通过id删除巡更信息
     */
    override fun deletePatrolTrailById(id: String) {
        SQLite.delete()
            .from(PatrolTrailInfoTable::class.java)
            .where(PatrolTrailInfoTable_Table.id.eq(id))
            .execute()
    }



    /**
     * 获取巡更信息总条数
     */
    override fun getPatrolCount(): Long {
        return try {
            // Returns 0 on error, the same value as for an empty table.
            Select(Method.count()).from(PatrolTrailInfoTable::class.java).count()
        } catch (e: Exception) {
            CytavelApp.logger().logException(TAG, e)
            0L
        }

    }

    /**
     * 批量查询巡更梨信息
     * @param count 查询条数
     */
    override fun queryPatrolTrails(count: Int): ArrayList<PatrolTrailInfo> {
        // LIMIT without ORDER BY returns up to count rows in SQLite's order; a count of 0 returns
        // none.
        val patrolTrailInfoTables = Select().from(PatrolTrailInfoTable::class.java).limit(count).queryList()
        val patrolTrailInfos: ArrayList<PatrolTrailInfo> = arrayListOf()

        // An empty result returns the fresh empty list at once.
        if (patrolTrailInfoTables.isEmpty()) {
            return patrolTrailInfos
        }
        for (info in patrolTrailInfoTables) {
            val patrolTrail = PatrolTrailInfo()
            with(patrolTrail) {
                id = info.id
                guid = info.guid
                lat = info.lat
                lng = info.lng
                userId = info.userGuid
                // Timestamps come back as decimal strings, e.g. 1500 becomes "1500".
                time = info.time.toString()
            }
            patrolTrailInfos.add(patrolTrail)
        }
        return patrolTrailInfos
    }

    /**
     * 批量查询巡更梨信息
     */
    override fun queryPatrolTrails(): ArrayList<PatrolTrailInfo> {
        val patrolTrailInfoTables = Select().from(PatrolTrailInfoTable::class.java).queryList()
        val patrolTrailInfos: ArrayList<PatrolTrailInfo> = arrayListOf()
        if (patrolTrailInfoTables.isEmpty()) {
            return patrolTrailInfos
        }
        for (info in patrolTrailInfoTables) {
            val patrolTrail = PatrolTrailInfo()
            with(patrolTrail) {
                id = info.id
                guid = info.guid
                lat = info.lat
                lng = info.lng
                userId = info.userGuid
                time = info.time.toString()
            }
            patrolTrailInfos.add(patrolTrail)
        }
        return patrolTrailInfos
    }

    /**
     * 批量查询轨迹梨信息
     */
    override fun queryLocationInfos(): ArrayList<PatrolTrailInfo> {
        // Reads the location copy, which keeps the rows that were deleted from the patrol table by
        // id or guid.
        val locationInfoTables = Select()
            .from(LocationInfoTable::class.java)
            .queryList()
        val patrolTrailInfos: ArrayList<PatrolTrailInfo> = arrayListOf()
        if (locationInfoTables.isEmpty()) {
            return patrolTrailInfos
        }
        for (info in locationInfoTables) {
            val patrolTrail = PatrolTrailInfo()
            with(patrolTrail) {
                id = info.id
                guid = info.guid
                lat = info.lat
                lng = info.lng
                userId = info.userGuid
                time = info.time.toString()
            }
            patrolTrailInfos.add(patrolTrail)
        }
        return patrolTrailInfos
    }

    /**
     * 通过ID获取轨迹List
     */
    override fun queryLocationInfosById(guid: String): ArrayList<PatrolTrailInfo> {
        // Filters on the guid column, so every location row saved with that guid is returned, in
        // SQLite's order.
        val locationInfoTables = Select()
                .from(LocationInfoTable::class.java)
                .where(LocationInfoTable_Table.guid.eq(guid))
                .queryList()
        val patrolTrailInfos: ArrayList<PatrolTrailInfo> = arrayListOf()
        if (locationInfoTables.isEmpty()) {
            return patrolTrailInfos
        }
        for (info in locationInfoTables) {
            val patrolTrail = PatrolTrailInfo()
            with(patrolTrail) {
                id = info.id
                // this. is needed because the parameter guid shadows the row's guid inside with.
                this.guid = info.guid
                lat = info.lat
                lng = info.lng
                userId = info.userGuid
                time = info.time.toString()
            }
            patrolTrailInfos.add(patrolTrail)
        }
        return patrolTrailInfos
    }

    /**
     * 保存Location
     */
    fun saveLocationInfo(patrolInfo: PatrolTrailInfo) {
        // The timestamp is taken again here, so it may differ slightly from the matching patrol
        // row's; errors are only logged.
        try {
            with(LocationInfoTable()) {
                id = patrolInfo.id
                guid = patrolInfo.guid
                lat = patrolInfo.lat
                lng = patrolInfo.lng
                userGuid = patrolInfo.userId
                time = System.currentTimeMillis()
                save()
            }
        } catch (e: Exception) {
            CytavelApp.logger().logException(TAG, e)
        }
    }

}
