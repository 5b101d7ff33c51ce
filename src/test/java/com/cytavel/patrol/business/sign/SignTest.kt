/*
 * Tests clock-in against the backend's sign point. A fix inside its radius lets the button send a
 * sign request, which then shows in the history list. A fix outside it is refused with a toast and
 * no request. setUp logs in, grants location and starts the shared location manager. signScreenAt
 * opens SignActivity, waits for its time slot, sets the geocoder's address and then simulates the
 * fix, in that order, so the location text is resolved with the set address. tearDown destroys the
 * screen before stopping location, then stops the session and ends the process.
 */
package com.cytavel.patrol.business.sign

import android.Manifest
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.location.LocationManager2
import com.amap.stub.HostGeocoder
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.dialog.LoadingProgressDialog
import launcher.AppDriver.Companion.assertUsable
import launcher.AppProcess
import launcher.LoggedInSession
import launcher.LoggedInSession.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Clock-in against the configured sign point sp-1 (30.6575, 104.0655, radius 300 m) of the backend. */
@RunWith(RobolectricTestRunner::class)
class SignTest {
    /**
     * Assigned in setUp, so each test logs in afresh.
     */
    private lateinit var session: LoggedInSession
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One controller per test instance; signScreenAt sets it up and tearDown destroys it.
     */
    private val screen = Robolectric.buildActivity(SignActivity::class.java)

    @Before
    fun setUp() {
        session = LoggedInSession()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationManager2.getInstance().startLocation(app) // as the splash screen does
    }

    @After
    fun tearDown() {
        screen.destroy() // the process-wide location clients stop with the screen and the splash
        LocationManager2.getInstance().stopLocation()
        session.stop()
        AppProcess.end()
    }

    /** Opens the sign screen from its start, waits for its slot, then moves the phone to [lat],[lng]. */
    private fun signScreenAt(lat: Double, lng: Double): SignActivity {
        val activity = screen.setup().get()
        // Waits until the start time of the sign slot is shown before moving the phone.
        waitUntil { activity.findViewById<TextView>(R.id.startTimeText)?.text?.isNotEmpty() == true }
        // Every reverse lookup answers with this address. Its four parts, joined, are what the
        // history row shows.
        shadowOf(HostGeocoder.geocoder(app)).setFromLocation(listOf(Address(Locale.CHINA).apply {
            locality = "成都市"; subLocality = "示例区"; thoroughfare = "示例路"; subThoroughfare = "3号" }))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
        waitUntil { activity.findViewById<TextView>(R.id.locationText)!!.text.isNotEmpty() }
        return activity
    }

    @Test
    fun signInsideTheRegionReachesTheServerShowsSuccessAndIsListedInTheHistory() {
        // Worked case: 30.6576, 104.0656 lies about 11 m north and 10 m east of the sign point,
        // about 15 m away and well inside 300 m.
        val activity = signScreenAt(30.6576, 104.0656)
        assertTrue(activity.findViewById<TextView>(R.id.locationText)!!.text.endsWith("  可打卡"))

        assertUsable(activity.findViewById<android.view.View>(R.id.signInButton)!!) // under the title bar, inside the window
        val label = activity.findViewById<TextView>(R.id.signInButtonText)!!.text // 上班打卡 or 下班打卡 by the time of day
        activity.findViewById<android.view.View>(R.id.signInButton)!!.performClick()

        // The request must name sp-1, the point the fix falls inside.
        waitUntil { session.server.requests("police.powerbike.sign").isNotEmpty() }
        assertEquals("sp-1", session.server.requests("police.powerbike.sign")[0].getString("pointGuid"))
        // The loading dialog with the wait message is shown after the request is sent.
        waitUntil {
            (ShadowDialog.getLatestDialog() as? LoadingProgressDialog)?.findViewById<TextView>(R.id.tip_tv)?.text ==
                app.getString(R.string.string_sign_wait_a_moment)
        }

        activity.findViewById<android.view.View>(R.id.right_action)!!.performClick() // the history, as the top bar opens it
        val list = Robolectric.buildActivity(SignListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Needs at least two rows, because position 1 is the row checked. Its time text must begin
        // with the button label read before the tap.
        waitUntil { (recycler.adapter?.itemCount ?: 0) >= 2 }
        assertUsable(recycler)
        val row = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_sign_time)!!.text.startsWith("${label}时间"))
        assertEquals("成都市示例区示例路3号", row.findViewById<TextView>(R.id.tv_address)!!.text)
    }

    @Test
    fun signOutsideTheRegionIsRefused() {
        // Worked case: 30.70, 104.10 lies about 4.7 km north and 3.3 km east of the sign point,
        // about 5.8 km away and far outside 300 m.
        val activity = signScreenAt(30.70, 104.10)
        assertTrue(activity.findViewById<TextView>(R.id.locationText)!!.text.endsWith("不可打卡"))

        activity.findViewById<android.view.View>(R.id.signInButton)!!.performClick()

        // The refusal happens on the phone: the toast shows and no sign request reaches the
        // server.
        assertEquals("当前区域不可打卡", ShadowToast.getTextOfLatestToast())
        assertTrue(session.server.requests("police.powerbike.sign").isEmpty())
    }
}
