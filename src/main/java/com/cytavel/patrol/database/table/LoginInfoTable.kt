/*
 * Holds login data in login_info, one DBFlow row per user id, with its token, key and mobile
 * number.
 */
package com.cytavel.patrol.database.table

import com.cytavel.patrol.database.MainDatabase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

/**
 * 登录信息表 (login_info)
 */
@Table(database = MainDatabase::class, name = "login_info")
class LoginInfoTable : BaseModel() {
    @PrimaryKey
    @Column(name = "userid")
    var userId: String? = null

    @Column
    var token: String? = null

    @Column
    var key: String? = null

    @Column
    var mobile: String? = null
}
