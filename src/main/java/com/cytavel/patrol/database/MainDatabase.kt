/*
 * Declares the DBFlow database "main" at schema version 4, with the migrations that add TEXT
 * columns to UserInfoTable on upgrade.
 */
package com.cytavel.patrol.database

import com.cytavel.patrol.database.table.UserInfoTable
import com.raizlabs.android.dbflow.annotation.Database
import com.raizlabs.android.dbflow.annotation.Migration
import com.raizlabs.android.dbflow.sql.SQLiteType
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration

@Database(name = MainDatabase.NAME, version = MainDatabase.version)
class MainDatabase {
    companion object {
        const val NAME = "main"      /*数据库名字*/
        /**
         * Any new migration needs this raised to at least its version. DBFlow runs the migrations
         * above the installed version, so a device on 1 gets both columns and one on 3 gets only
         * menuPermissions.
         */
        const val version = 4         /*数据库版本*/
    }
    // 版本变更：UserInfoTable 添加字段
    @Migration(version = 2, database = MainDatabase::class)
    class MigrationTo2(table: Class<UserInfoTable>) : AlterTableMigration<UserInfoTable>(table) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "position")
        }
    }
    // 版本变更：UserInfoTable 添加字段
    @Migration(version = 4, database = MainDatabase::class)
    class MigrationTo4(table: Class<UserInfoTable>) : AlterTableMigration<UserInfoTable>(table) {
        override fun onPreMigrate() {
            addColumn(SQLiteType.TEXT, "menuPermissions")
        }
    }
}
