/*
 * Stores patrol trail points in patrol_trail_info, one DBFlow row per point keyed by id. Its
 * columns match LocationInfoTable's one for one, but the rows live in a separate table.
 */
package com.cytavel.patrol.database.table

import com.cytavel.patrol.database.MainDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 巡逻轨迹表 (patrol_trail_info)
 */
@Table(database = MainDatabase::class, name = "patrol_trail_info")
class PatrolTrailInfoTable : BaseModel() {
    @PrimaryKey
    @Column
    var id: String? = null

    /**
     * Stored as user_guid, while the Kotlin name is userGuid.
     */
    @Column(name = "user_guid")
    var userGuid: String? = null

    @Column
    var guid: String? = null

    @Column
    var lat: Double? = null

    @Column
    var lng: Double? = null

    @Column
    var time: Long? = null
}
