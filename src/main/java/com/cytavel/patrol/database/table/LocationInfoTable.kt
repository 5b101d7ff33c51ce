/*
 * Keeps points in location_remark_info, one DBFlow row per point, with an id key, a user guid, a
 * guid, coordinates and a time. Every column is nullable, so an unset field is stored as NULL.
 */
package com.cytavel.patrol.database.table

import com.cytavel.patrol.database.MainDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 轨迹位置表 (location_remark_info)
 */
@Table(database = MainDatabase::class, name = "location_remark_info")
class LocationInfoTable : BaseModel() {
    /**
     * The id is the only key, so saving a model with an existing id updates that row instead of
     * adding another.
     */
    @PrimaryKey
    @Column
    var id: String? = null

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
