/*
 * Seeds the backend through LoggedInSession.post with a started patrol, its trail and an alarm,
 * then opens the detail screens the way Flutter does: from a bare host activity through
 * FlutterRouter. The first test checks the event list and the trail polyline drawn on the map. The
 * second edits a task patrol's remark in EditPatrolAdditionalActivity, then feeds that activity's
 * result back to the detail with receiveResult. After each test the app process is ended before
 * the session stops.
 */
package com.cytavel.patrol.business.patroldetail

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.amap.api.maps.TextureMapView
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.EditPatrolAdditionalActivity
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.flutter.FlutterRouterConfig
import launcher.AppDriver
import launcher.AppProcess
import launcher.LoggedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.cytavel.flutter.router.URL as FlutterUrl

/** The trail detail shows the trail and the events the server stored for a patrol. */
@RunWith(RobolectricTestRunner::class)
class PatrolDetailActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own logged-in session and
     * server.
     */
    private val session = LoggedInSession()
    private val backend = session.server

    @After
    fun stop() {
        AppProcess.end() // two tests: the TCP channel is not left bound to the last test's server
        session.stop()
    }

    @Test
    fun detailDrawsTheUploadedTrailAndListsThePatrolsEvent() {
        val app = AppDriver(backend)
        // The guid in the server's startPatrol answer names the trail that the upload and the
        // alarm below refer to.
        val trailId = session.post("{action:'police.powerbike.startPatrol'}").getString("guid")
        // Two entries separated by ';'. The second one, at 30.66, 104.07, is the point the map
        // polyline is later checked for.
        session.post("{action:'police.powerbike.uploadPatrolTrail',guid:'$trailId',trailDetail:'a,30.657,104.066;b,30.66,104.07'}")
        session.post("{action:'police.powerbike.uploadAlarmInfo',trailId:'$trailId',alarmLat:30.659,alarmLng:104.068," +
            "alarmAddress:'示例路5号',alarmType:2}")

        // as a Flutter page opens it (CytavelApp registers the route)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The route arguments carry the trail guid and the logged-in user's guid.
        FlutterRouter.openPage(host, FlutterUrl(FlutterRouterConfig.patrol_trail_detail_page,
            mapOf("guid" to trailId, "userId" to CytavelApp.getUserInfo().userGuid!!)), 0)
        val intent = shadowOf(host).nextStartedActivity
        val detail = Robolectric.buildActivity(PatrolDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<ListView>(R.id.patrol_event_plv)!!
        val map = detail.findViewById<TextureMapView>(R.id.map)!!.map
        // The adapter and the polyline both arrive asynchronously, so the wait covers both.
        assertTrue(app.runUntil { list.adapter != null && map.polylines.isNotEmpty() })

        assertEquals("示例路5号", (list.adapter.getItem(0) as EventInfo).alarmAddress)
        // The events header counts the single alarm uploaded above.
        assertTrue(app.visibleTexts(detail.window.decorView).contains("事件(1)"))
        val points = map.polylines.flatMap { it.points }
        // The trail's second point must appear among the points of all drawn polylines.
        assertTrue(points.any { it.latitude == 30.66 && it.longitude == 104.07 })
    }

    @Test
    fun taskPatrolsRemarkIsEditedAndShownOnTheDetail() {
        val app = AppDriver(backend)
        // This patrol is tied to task record tr-7, which the detail route below opens by taskId.
        session.post("{action:'police.powerbike.startPatrol',taskRecordGuid:'tr-7'}")

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FlutterRouter.openPage(host, FlutterUrl(FlutterRouterConfig.patrol_task_detail_page,
            mapOf("taskId" to "tr-7", "name" to "夜巡", "status" to 0)), 0)
        val detail = Robolectric.buildActivity(TaskPatrolDetailActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        AppDriver.tap(detail.findViewById<View>(R.id.tv_patrol_edit)!!)
        // The edit button starts the editor for a result with request code 1000. That intent is
        // then built into the real editor activity.
        val edit = shadowOf(detail).nextStartedActivityForResult
        assertEquals(1000, edit.requestCode)
        val editor = Robolectric.buildActivity(EditPatrolAdditionalActivity::class.java, edit.intent).setup().get()
        editor.findViewById<EditText>(R.id.patrol_remarks_edit)!!.setText("东门锁坏")
        AppDriver.tap(editor.findViewById<View>(R.id.patrol_remarks_submit)!!)
        assertTrue(app.runUntil { editor.isFinishing })

        // single() fails on zero or on duplicate submitRemarks requests. The one request must name
        // the task record and carry the typed remark.
        val sent = backend.requests("police.powerbike.patroltask.submitRemarks").single()
        assertEquals("tr-7", sent.getString("guid"))
        assertEquals("东门锁坏", sent.getString("remarks"))
        // The editor's result code and intent are delivered to the detail by hand. The remark view
        // is checked only after that.
        shadowOf(detail).receiveResult(edit.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        val remark = detail.findViewById<TextView>(R.id.patrol_remark)!!
        assertTrue(app.runUntil { remark.isShown && remark.text.toString() == "东门锁坏" })
    }
}
