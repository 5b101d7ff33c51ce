/*
 * Walks login and user info through CytavelApp.getUserInfo. It starts logged out, saves two logins
 * with the same guid so that the second one's token and key win, saves the user info, reads every
 * field back and then clears both. The phone number reads back masked, keeping its first three and
 * last four digits. Saving the user info also sets the app title on the CytavelApp instance.
 */
package com.cytavel.patrol.database

import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.login.LoginInfo
import com.cytavel.patrol.business.main.model.entity.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserDBAccessorTest {

    @Test
    fun loginAndUserInfoAreStoredReadBackAndCleared() {
        val user = CytavelApp.getUserInfo()
        assertFalse(user.isLogin)

        user.saveLoginInfo(LoginInfo("t1", "guid-1", "k1", "13812345678"))
        // Same guid again: the stored token and key become t2 and k2.
        user.saveLoginInfo(LoginInfo("t2", "guid-1", "k2", "13812345678"))
        user.saveUserInfo(UserInfo("org-1", "Li", "u-1", 3, "captain", "Patrol", 0, listOf(1, 3)))

        assertTrue(user.isLogin)
        assertEquals("t2", user.userToken)
        assertEquals("guid-1", user.userGuid)
        assertEquals("k2", user.userKey)
        assertEquals("138****5678", user.encryptLoginPhone)
        assertEquals("Li", user.userName)
        assertEquals("org-1", user.originId)
        assertEquals(3, user.level)
        assertEquals("captain", user.getposition())
        assertEquals(listOf(1, 3), user.menuPermissions)
        assertEquals("Patrol", CytavelApp.getInstance().appTitle)

        user.clearLoginInfo()
        user.clearUserInfo()
        assertFalse(user.isLogin)
        assertNull(user.userName)
    }
}
