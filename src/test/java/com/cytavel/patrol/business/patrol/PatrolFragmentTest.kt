/*
 * Drives the patrol tab of MainActivity against a PatrolSession's server and simulated location
 * fixes. patrolTab builds MainActivity, selects the tab and waits for the fragment tagged patrol
 * to have a view. It also sets main, which tapPoint and later assertions read, so it runs first in
 * every test that uses main. Robolectric only records started services, so startedReportService
 * builds the report service the app asked for. Each test feeds fixes with session.fix, presses or
 * taps views, and polls with app.runUntil for server requests, stored trail rows, map markers or
 * view state.
 */
package com.cytavel.patrol.business.patrol

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import com.cytavel.patrol.business.patrol.presenter.MustPatrolCheckPresenter
import java.time.Duration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.middleware.tablibrary.TabLibraryIds
import com.cytavel.corebundle.net.ApiRequestTest
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.cytavel.patrol.business.event.EventUploadActivity
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import com.cytavel.patrol.business.patrol.service.PatrolReportService
import com.cytavel.ui.app.dialog.HMUIDialogHelper
import com.cytavel.ui.app.dialog.IDialogContentProvider
import launcher.AppDriver
import launcher.AppDriver.Companion.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The patrol tab of the main screen: a free patrol started, recorded in the background and ended. */
@RunWith(RobolectricTestRunner::class)
class PatrolFragmentTest {
    private val session = PatrolSession()
    private val app = AppDriver(session.server)
    private lateinit var main: MainActivity

    @After
    fun stop() = session.stop()

    /** Opens the main screen's patrol tab and presses its patrol button (permissions allowed). */
    private fun patrolTab(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Child 1 of the tab container is clicked and the fragment tagged patrol is then awaited,
        // so the tab at that index must show it.
        main.findViewById<ViewGroup>(TabLibraryIds.register_tab_llt)!!.getChildAt(1).performClick()
        assertTrue(app.runUntil { main.supportFragmentManager.findFragmentByTag("patrol")?.view != null })
        return main.supportFragmentManager.findFragmentByTag("patrol")!!.requireView()
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, in child order;
     * returns null when none matches.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The user zooms the map in on must-patrol point [guid] and taps its marker. */
    private fun tapPoint(guid: String) {
        val mapView = main.findViewById<TextureMapView>(R.id.mapview)!!
        // Matches the marker by the guid of its attached MustPatrolPointInfo; first throws if that
        // marker is not on the map yet.
        val marker = mapView.map.mapScreenMarkers.first { (it.getObject() as? MustPatrolPointInfo)?.guid == guid }
        // The camera is moved before converting the position to screen pixels, so the touch uses
        // coordinates for the final camera.
        mapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 19f))
        val at = mapView.map.projection.toScreenLocation(marker.position)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up event at the same pixel make one tap on the map view.
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x.toFloat(), at.y.toFloat(), 0))
    }

    /** Starts the report service the app asked for, as Android would. */
    private fun startedReportService(): Service {
        var intent: Intent? = null
        // Each poll consumes one recorded started service, keeping the first intent with the start
        // action for building the service.
        assertTrue(app.runUntil {
            val next = shadowOf(session.app).nextStartedService
            if (next?.action == "com.cytavel.service.PatrolReportService.start") intent = next
            intent != null
        })
        // create followed by startCommand with startId 1 runs the service's start as a first
        // launch would.
        return Robolectric.buildService(PatrolReportService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun freePatrolIsStartedRecordedInTheBackgroundAndEndedWithTheStoredTrail() {
        session.fix(30.6580, 104.0650)
        val tab = patrolTab()
        tab.findViewById<View>(R.id.view_btn_patrol)!!.performClick()
        val status = tab.findViewById<TextView>(R.id.tv_time)!!
        assertTrue(app.runUntil { status.text.startsWith("巡逻中") && status.visibility == View.VISIBLE })
        assertEquals(1, session.server.requests("police.powerbike.startPatrol").size)
        // The stored trail must belong to the logged-in user.
        assertEquals(CytavelApp.getUserInfo().userId!!, CytavelApp.trailStorage().queryPatrolTrails().first().userId)
        val map = main.findViewById<TextureMapView>(R.id.mapview)!!.map
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(31.0, 105.0))) // the user pans away
        tap(tab.findViewById(R.id.iv_ended)!!) // the camera back on the patrolling user
        // A 1e-4 degree tolerance allows the camera target to differ slightly from the fix.
        assertTrue(app.runUntil { Math.abs(map.cameraPosition.target.latitude - 30.6580) < 1e-4 })

        startedReportService()
        session.fix(30.6585, 104.0655)
        // With the service running, the new fix must be stored as a trail point.
        assertTrue(app.runUntil { CytavelApp.trailStorage().queryPatrolTrails().any { it.lat == 30.6585 } })

        tab.findViewById<View>(R.id.view_btn_patrol)!!.performClick()
        assertTrue(app.runUntil { session.server.requests("police.powerbike.uploadPatrolTrail").isNotEmpty() })
        val end = session.server.requests("police.powerbike.uploadPatrolTrail").last()
        // Ending sends patrolStatus 1 and a trailDetail holding the second fix's latitude and
        // longitude as adjacent comma-separated fields.
        assertEquals(1, end.getIntValue("patrolStatus"))
        assertTrue(end.getString("trailDetail"), end.getString("trailDetail").contains(",30.6585,104.0655,"))
        assertTrue(app.runUntil { status.visibility == View.GONE })
    }

    @Test
    fun fixNearAMustPatrolPointClocksInOnTheMinuteCycle() {
        session.fix(30.6700, 104.0800) // about 2 km from must-patrol point pp-1 (30.6570, 104.0660)
        patrolTab().findViewById<View>(R.id.view_btn_patrol)!!.performClick()
        // the must-patrol points and their clock-in distance, loaded once the patrol runs
        assertTrue(app.runUntil { session.app.getSharedPreferences("Patrol", 0).getFloat("patrolDistance", 0f) > 0 &&
                MustPatrolCheckPresenter.instance.patrolList?.isNotEmpty() == true })
        // The trail guid is fetched straight from the server so that the clock-in can be matched
        // to the running patrol.
        val trail = ApiRequestTest.post(session.server.apiUrl(), "{action:'police.powerbike.getPatrolTrailDetail'," +
                "token:'${CytavelApp.getUserInfo().userToken}'}").getString("guid")
        startedReportService()
        // Five seconds pass, then the near fix alone sends no clock-in; only after another 60 s of
        // looper time is addPatrolRecord expected, so clocking in follows a timed cycle and not
        // the fix itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        session.fix(30.6571, 104.0661)
        assertTrue(session.server.requests("police.powerbike.addPatrolRecord").isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(app.runUntil { session.server.requests("police.powerbike.addPatrolRecord").isNotEmpty() })
        val clockIn = session.server.requests("police.powerbike.addPatrolRecord")[0]
        assertEquals("pp-1", clockIn.getString("guid"))
        // The record must name the point and the trail started above.
        assertEquals(trail, clockIn.getString("trailId"))
    }

    @Test
    fun eventReportedDuringAFreePatrolReachesThePatrolMap() {
        session.fix(30.6580, 104.0650)
        val tab = patrolTab()
        tab.findViewById<View>(R.id.view_btn_patrol)!!.performClick()
        // btn_patrol becomes visible only once the patrol runs, and tapping it opens the report
        // screen.
        assertTrue(app.runUntil { tab.findViewById<View>(R.id.btn_patrol)!!.visibility == View.VISIBLE })
        tap(tab.findViewById(R.id.btn_patrol)!!)
        assertTrue(app.runUntil { app.current is EventUploadActivity })
        val report = app.current!!
        report.findViewById<View>(R.id.rb_deliver)!!.performClick()
        report.findViewById<View>(R.id.tv_save)!!.performClick()
        assertTrue(app.runUntil { report.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        val map = main.findViewById<TextureMapView>(R.id.mapview)!!.map
        // Counts are taken before the result is delivered, so the poll below only detects growth
        // caused by it.
        val loads = session.server.requests("police.powerbike.getAlarmInfoList").size
        val markers = map.mapScreenMarkers.size
        // Passes the report's own result code and intent to main as its activity result.
        shadowOf(main).receiveResult(report.intent, shadowOf(report).resultCode, shadowOf(report).resultIntent)
        // the patrol map reloads its events and marks the new one
        assertTrue(app.runUntil { session.server.requests("police.powerbike.getAlarmInfoList").size > loads &&
                map.mapScreenMarkers.size > markers })
    }

    @Test
    fun secondMustPatrolPointTappedShowsItsPanelAndClocksItIn() {
        session.fix(30.6580, 104.0650)
        val tab = patrolTab()
        tab.findViewById<View>(R.id.view_btn_patrol)!!.performClick()
        // Waits until exactly two must-patrol markers are on the map, whatever other markers there
        // are.
        assertTrue(app.runUntil { main.findViewById<TextureMapView>(R.id.mapview)!!.map.mapScreenMarkers
                .count { it.getObject() is MustPatrolPointInfo } == 2 })
        tapPoint("pp-1")
        assertTrue(app.runUntil { find(tab, "示例路1号") != null })
        tapPoint("pp-2")
        assertTrue(app.runUntil { find(tab, "示例路88号") != null })
        // The clock-in pressed after the second tap must send that point's guid, not the first
        // one's.
        find(tab, "打卡")!!.performClick()
        assertTrue(app.runUntil { session.server.requests("police.powerbike.addPatrolRecord").isNotEmpty() })
        assertEquals("pp-2", session.server.requests("police.powerbike.addPatrolRecord")[0].getString("guid"))
        val pointList = tab.findViewById<View>(R.id.btn_submit)!! // the must-patrol points list
        assertTrue(app.runUntil { pointList.visibility == View.VISIBLE })
        tap(pointList)
        // Tapping the list button must start PatrolTourListActivity for a result from main.
        assertEquals(PatrolTourListActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun clockInFailedDialogShowsItsMessageAboveTheButtonThatDismissesIt() {
        patrolTab()
        // built as MustPatrolDetailFragment.showClockFailedDialog builds it for code 152
        val dialog = HMUIDialogHelper.Builder02(main).setTitle("打卡失败提示").setMessage("不在必巡点范围内")
                .addButton(IDialogContentProvider.ButtonConfig().apply { text = "我知道了" }).create()
        dialog.show()
        // Each text must be found in the dialog's view tree, otherwise the !! throws.
        val (title, message, button) = listOf("打卡失败提示", "不在必巡点范围内", "我知道了").map { find(dialog.window!!.decorView, it)!! }
        AppDriver.assertUsable(title, message, button)
        // Global visible rects compare positions on screen: the title's bottom must not pass the
        // message's top, and message and button must not intersect.
        val (top, at, other) = listOf(title, message, button).map { v -> Rect().also { v.getGlobalVisibleRect(it) } }
        assertTrue("$top not above $at", top.bottom <= at.top)
        assertFalse("$at overlaps $other", Rect.intersects(at, other))
        // The single button dismisses the dialog.
        tap(button)
        assertFalse(dialog.isShowing)
    }
}
