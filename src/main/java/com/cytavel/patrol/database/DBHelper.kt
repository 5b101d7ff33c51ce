/*
 * Sets up DBFlow with databases opened at init, then checks the main database's integrity; if the
 * check fails or throws, that database is closed and its file deleted. initDatabase is the entry
 * point, since checkDB needs FlowManager to be initialized already.
 */
package com.cytavel.patrol.database

import android.content.Context
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager

object DBHelper {
    fun checkDB(context: Context) {
        var isDatabaseOk = true
        try {
            isDatabaseOk = FlowManager.isDatabaseIntegrityOk(MainDatabase.NAME)
        } catch (e: Exception) {
            e.printStackTrace()
            isDatabaseOk = false
        }
        if (!isDatabaseOk) {
            //数据库损坏
            FlowManager.getDatabase(MainDatabase.NAME).close()
            deleteDB(context, MainDatabase.NAME)
        }
    }

    fun deleteDB(context: Context, database: String) {
        // The file name is the database name plus ".db", so "main" maps to main.db in the app's
        // database directory.
        val dataBasePath = context.getDatabasePath("$database.db")
        if (dataBasePath != null && dataBasePath.exists()) {
            dataBasePath.delete()
        }
    }

    fun initDatabase(context: Context) {
        val flowConfigBuilder = FlowConfig.Builder(context.applicationContext)
                .openDatabasesOnInit(true)
        try {
            FlowManager.init(flowConfigBuilder.build())
            checkDB(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
