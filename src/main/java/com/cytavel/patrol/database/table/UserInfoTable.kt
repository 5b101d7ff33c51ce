/*
 * Caches user profiles in user_info, one DBFlow row keyed by origin_id, holding a name, user id,
 * level, title, position and menu permissions.
 */
package com.cytavel.patrol.database.table

import com.cytavel.patrol.database.MainDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 用户信息表 (user_info); menuPermissions holds a JSON array text
 */
@Table(database = MainDatabase::class, name = "user_info")
class UserInfoTable : BaseModel() {
    @PrimaryKey
    @Column(name = "origin_id")
    var originId: String? = null

    @Column(name = "user_name")
    var userName: String? = null

    @Column
    var userId: String? = null

    /**
     * The level is a nullable Int, so a row saved without a level stores NULL rather than 0.
     */
    @Column
    var level: Int? = null

    @Column
    var appTitle: String? = null

    @Column
    var position: String? = null

    @Column
    var menuPermissions: String? = null
}
