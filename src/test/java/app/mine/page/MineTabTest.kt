package app.mine.page

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cytavel.middleware.tablibrary.TabLibraryIds
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import launcher.LoggedInSession
import launcher.LoggedInSession.Companion.waitUntil
import com.cytavel.patrol.business.main.MainActivity
import launcher.AppDriver
import launcher.AppDriver.Companion.assertUsable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import launcher.AppProcess
import org.junit.After
import org.junit.Test
import com.cytavel.patrol.business.login.phone.LoginActivity
import com.cytavel.patrol.business.setting.SettingActivity
import org.robolectric.shadows.ShadowDialog
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mine tab, opened from the main screen's tab bar: the org-list row is there only for a leader (level > 0); its settings log out; its rows and buttons are inside the window with their words. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    /** Logs [mobile] in, opens the main screen and its third (mine) tab, and answers the tab's view. */
    private lateinit var app: AppDriver
    /**
     * Captured before the tab switch, so a test can later check that the home fragment was
     * removed.
     */
    private lateinit var home: Fragment

    private fun mineTabOf(mobile: String): View {
        val session = LoggedInSession(mobile)
        try {
            app = AppDriver(session.server)
            app.pointAppAtBackend()
            // Allows 30 s because the main screen counts as ready only once the user name has
            // loaded.
            app.launch() // splash: client init and the TCP channel, then the main screen, which loads the user info
            assertTrue("reached ${app.current}", app.runUntil(30000) { app.current is MainActivity && CytavelApp.getUserInfo().userName != null })
            val main = app.current as MainActivity
            home = main.supportFragmentManager.findFragmentById(R.id.container)!!
            // The tab bar's third child is the mine tab; the index follows the bar's layout order.
            main.findViewById<ViewGroup>(TabLibraryIds.register_tab_llt)!!.getChildAt(2).performClick()
            // The mine fragment is added asynchronously, so the test waits until it has a view.
            waitUntil { main.supportFragmentManager.findFragmentByTag("mine")?.view != null }
            return main.supportFragmentManager.findFragmentByTag("mine")!!.requireView()
        } finally {
            // Stops the session's server whether the tab was reached or setup failed.
            session.stop()
        }
    }

    @After
    fun endProcess() = AppProcess.end()

    @Test
    fun leaderSeesOrgRow() {
        // This mobile is the leader account; LoggedInSession.MOBILE is the patrol officer.
        val tab = mineTabOf("13800000001")
        assertEquals("张队长", tab.findViewById<TextView>(R.id.mTxvName)!!.text.toString())
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.rl_org)!!.visibility)
        assertUsable(*listOf(R.id.right_action, R.id.rl_org, R.id.rl_trip, R.id.traffic_task_list, R.id.rl_service_center)
            .map { tab.findViewById<View>(it)!! }.toTypedArray())
        assertTrue(app.visibleTexts(tab).containsAll(listOf("设置", "组织列表", "行程列表", "巡逻任务", "在线客服")))
    }

    @Test
    fun patrolOfficerHasNoOrgRow() {
        val tab = mineTabOf(LoggedInSession.MOBILE)
        assertEquals("李巡警", tab.findViewById<TextView>(R.id.mTxvName)!!.text.toString())
        // GONE rather than INVISIBLE, so the row takes up no space either.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.rl_org)!!.visibility)
        // the home tab it replaced is removed from the fragment manager, not kept there detached
        assertTrue(app.runUntil { !home.isAdded && !home.isDetached })
    }

    @Test
    fun logoutInSettingsOpensLogin() {
        mineTabOf(LoggedInSession.MOBILE).findViewById<View>(R.id.right_action)!!.performClick()
        assertTrue(app.runUntil { app.current is SettingActivity })
        assertUsable(app.current!!.findViewById<View>(R.id.log_upload_btn)!!, app.current!!.findViewById<View>(R.id.logout_tv)!!)
        app.current!!.findViewById<View>(R.id.logout_tv)!!.performClick()
        // The latest dialog is the confirmation that the logout row just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_yesbtn)!!.performClick()
        assertTrue(app.runUntil { app.current is LoginActivity })
        // Logout must clear both the token and the user name.
        assertTrue(CytavelApp.getUserInfo().userToken.isNullOrEmpty() && CytavelApp.getUserInfo().userName == null)
    }
}
