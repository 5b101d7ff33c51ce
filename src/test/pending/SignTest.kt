package com.cytavel.patrol.business.sign

import android.Manifest
import android.content.Context
import android.location.Location
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.location.LocationManager2
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.dialog.LoadingProgressDialog
import launcher.LoggedInSession
import launcher.LoggedInSession.Companion.waitUntil
import com.cytavel.patrol.flutter.FlutterRouterConfig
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

/** Clock-in against the configured sign point sp-1 (30.6575, 104.0655, radius 300 m) of the backend. */
@RunWith(RobolectricTestRunner::class)
class SignTest {
    private lateinit var session: LoggedInSession
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        session = LoggedInSession()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationManager2.getInstance().startLocation(app) // as the splash screen does
    }

    @After
    fun tearDown() = session.stop()

    /** Opens the sign screen from its start, waits for its slot, then moves the phone to [lat],[lng]. */
    private fun signScreenAt(lat: Double, lng: Double): SignActivity {
        val activity = Robolectric.buildActivity(SignActivity::class.java).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.startTimeText)?.text?.isNotEmpty() == true }
        val fix = Location(android.location.LocationManager.GPS_PROVIDER)
        fix.latitude = lat
        fix.longitude = lng
        fix.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager).simulateLocation(fix)
        waitUntil { activity.findViewById<TextView>(R.id.locationText).text.isNotEmpty() }
        return activity
    }

    @Test
    fun signInsideTheRegionReachesTheServerAndShowsSuccess() {
        val activity = signScreenAt(30.6576, 104.0656)
        assertTrue(activity.findViewById<TextView>(R.id.locationText).text.endsWith("可打卡"))

        activity.findViewById<android.view.View>(R.id.signInButton).performClick()

        waitUntil { session.server.requests("police.powerbike.sign").isNotEmpty() }
        assertEquals("sp-1", session.server.requests("police.powerbike.sign")[0].getString("pointGuid"))
        waitUntil {
            (ShadowDialog.getLatestDialog() as? LoadingProgressDialog)?.findViewById<TextView>(R.id.tip_tv)?.text ==
                app.getString(R.string.string_sign_wait_a_moment)
        }
    }

    @Test
    fun signOutsideTheRegionIsRefused() {
        val activity = signScreenAt(30.70, 104.10)
        assertTrue(activity.findViewById<TextView>(R.id.locationText).text.endsWith("不可打卡"))

        activity.findViewById<android.view.View>(R.id.signInButton).performClick()

        assertEquals("当前区域不可打卡", ShadowToast.getTextOfLatestToast())
        assertTrue(session.server.requests("police.powerbike.sign").isEmpty())
    }

    @Test
    fun historyRouteListsTheStoredSigns() {
        session.post("{action:'police.powerbike.sign',signType:1,guid:'sc-1',pointGuid:'sp-1',userLat:'30.6575',userLng:'104.0655',address:'示例路派出所'}")
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

        FlutterRouter.openUrl(host, URL(FlutterRouterConfig.page_sign_History))

        val list = Robolectric.buildActivity(SignListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { (recycler.adapter?.itemCount ?: 0) >= 2 }
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        val row = recycler.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_sign_time).text.startsWith("上班打卡时间"))
        assertEquals("示例路派出所", row.findViewById<TextView>(R.id.tv_address).text)
    }
}
