/*
 * Drives the app from launch to the home tab against a local backend and checks what a logged-in
 * patrol officer sees there. The session supplies the server, and AppDriver points the app at it
 * and launches. The test waits up to 30 seconds for the main screen and the loaded user info, then
 * reads the "home" fragment's view. It checks the notice text, the banner image and the five
 * function tiles in order, and that scan-unlock and then the fifth tile each open a
 * UseMopedActivity.
 */
package app.home.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.business.usemoped.UseMopedActivity
import launcher.AppDriver
import launcher.AppDriver.Companion.assertUsable
import launcher.AppDriver.Companion.tap
import launcher.LoggedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab of a patrol officer: the functions his menu permissions allow, the server's latest notice, the ride map and one function opened; all of them inside the window. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Test
    fun functionsFollowPermissionsAndNoticeShows() {
        val session = LoggedInSession()
        try {
            val app = AppDriver(session.server)
            app.pointAppAtBackend()
            app.launch()
            // The wait includes userName as well as the activity, so the home view is read only
            // after the user info has arrived.
            assertTrue(app.runUntil(30000) { app.current is MainActivity && CytavelApp.getUserInfo().userName != null })
            val home = (app.current as MainActivity).supportFragmentManager.findFragmentByTag("home")!!.requireView()
            val notice = home.findViewById<TextView>(R.id.tv_notice_message)!!
            assertTrue(app.runUntil { notice.text.toString() == "用车须知" })
            val banner = home.findViewById<ImageView>(R.id.banner_img)!!
            assertUsable(notice, banner) // under the title bar, inside the window
            assertNotNull(banner.drawable)
            val grid = home.findViewById<RecyclerView>(R.id.recyclerView)!!
            // Each adapter position must already have a bound view holder, because a position that
            // is not laid out gives null and fails the !!.
            val items = (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            assertUsable(*items.toTypedArray())
            val titles = items.map { it.findViewById<TextView>(R.id.tv_title)!!.text.toString() }
            assertEquals(listOf("开电池锁", "骑行记录", "考勤打卡", "今日排行", "寻找车辆"), titles) // permissions [1, 2, 3, 5, 6]
            val scanUnlock = home.findViewById<android.view.View>(R.id.scanUnLockLayout)!! // 扫码开锁: no ride open
            tap(scanUnlock)
            // The unlock extra separates the scan-unlock launch from other UseMopedActivity
            // launches.
            assertTrue(app.runUntil { (app.current as? UseMopedActivity)?.intent?.getBooleanExtra("unlock", false) == true })
            // This instance is kept so that the next wait needs a new UseMopedActivity and does
            // not accept the one already open.
            val unlockMap = app.current
            grid.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<android.view.View>(R.id.layoutApp)!!.performClick()
            assertTrue(app.runUntil { app.current is UseMopedActivity && app.current !== unlockMap })
        } finally {
            // This runs even when an assertion above fails, so the session's server is stopped in
            // every case.
            session.stop()
        }
    }
}
