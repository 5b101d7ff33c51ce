/*
 * Checks that the main database upgrades a version-1 user_info table. The test closes DBFlow's
 * handle and deletes the file. It then writes a raw SQLite file with only the old columns and one
 * row, at version 1. The next read through CytavelApp opens and upgrades that file. The old row
 * must survive, and a later save must store and read back position and menu permissions.
 */
package com.cytavel.patrol.database

import android.database.sqlite.SQLiteDatabase
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.main.model.entity.UserInfo
import com.raizlabs.android.dbflow.config.FlowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainDatabaseMigrationTest {

    @Test
    fun version1UserTableGainsTheLaterColumnsOnUpgrade() {
        val context = RuntimeEnvironment.getApplication()
        // Closing first means the file is not held open by DBFlow while it is deleted and
        // rewritten.
        FlowManager.getDatabase(MainDatabase.NAME).close()
        context.deleteDatabase("main.db")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("main.db"), null).use {
            it.execSQL("CREATE TABLE `user_info`(`origin_id` TEXT,`user_name` TEXT,`userId` TEXT,`level` INTEGER,`appTitle` TEXT, PRIMARY KEY(`origin_id`))")
            it.execSQL("INSERT INTO `user_info`(`origin_id`,`user_name`) VALUES ('org-1','Li')")
            // Version 1 makes the next open through the app run the upgrade from that version.
            it.version = 1
        }

        val user = CytavelApp.getUserInfo()
        assertEquals("Li", user.userName)
        user.saveUserInfo(UserInfo("org-1", "Li", position = "captain", menuPermissions = listOf(2)))
        assertEquals("captain", user.getposition())
        assertEquals(listOf(2), user.menuPermissions)
    }
}
