/*
 * Drives TaskPatrolActivity the way a Flutter page opens it: a bare host activity asks
 * FlutterRouter for the task patrol route, and the intent the host starts is built into the real
 * screen. One test walks a patrol from start to end against the backend that PatrolSession logs
 * into. It checks the startPatrol and uploadPatrolTrail requests the server records, the launch of
 * the must-patrol point list, the recentre button, and the result handed back to Flutter. The GPS
 * fix is set before the screen opens, so the patrol has a position from the start.
 */
package com.cytavel.patrol.business.patrol

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.flutter.router.FlutterRouter
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.cytavel.patrol.R
import com.cytavel.patrol.flutter.FlutterRouterConfig
import launcher.AppDriver
import launcher.AppDriver.Companion.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.cytavel.flutter.router.URL as FlutterUrl

/** A task patrol opened through its Flutter route: started, then ended after the missing clock-ins are confirmed. */
@RunWith(RobolectricTestRunner::class)
class TaskPatrolActivityTest {
    /**
     * Created with each test instance, before any screen: it logs in, grants the location
     * permissions and enables GPS, so the activity built later finds location ready.
     */
    private val session = PatrolSession()
    private val app = AppDriver(session.server)

    @After
    fun stop() = session.stop()

    /**
     * Depth-first search of the view tree for the first TextView whose whole text equals the given
     * text. It returns null when nothing matches, for example while the dialog is not yet
     * inflated.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun taskPatrolChecksClockInsBeforeEndingAndHandsTheTaskStatusBack() {
        session.fix(30.6580, 104.0650)
        // A plain Activity hosts the route call; shadowOf(host).nextStartedActivity then picks up
        // the intent that openPage started.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FlutterRouter.openPage(host, FlutterUrl(FlutterRouterConfig.patrol_task_page,
                mapOf("taskRecordId" to "tr-1", "taskName" to "夜巡")), 0)
        val task = Robolectric.buildActivity(TaskPatrolActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val start = task.findViewById<View>(R.id.tv_start)!!
        start.performClick()
        // startPatrol must carry the id passed as taskRecordId in the route arguments, sent as
        // taskRecordGuid.
        assertTrue(app.runUntil { session.server.requests("police.powerbike.startPatrol").isNotEmpty() })
        assertEquals("tr-1", session.server.requests("police.powerbike.startPatrol")[0].getString("taskRecordGuid"))
        assertTrue(app.runUntil { task.findViewById<TextView>(R.id.tv_time)!!.text.startsWith("巡逻中") })
        val pointList = task.findViewById<View>(R.id.layout_submit)!!
        assertTrue(app.runUntil { pointList.visibility == View.VISIBLE }) // once the must-patrol points are loaded
        tap(pointList)
        // Tapping the point list starts PatrolTourListActivity for a result, with the same task
        // record id.
        val points = shadowOf(task).nextStartedActivityForResult.intent
        assertEquals(PatrolTourListActivity::class.java.name, points.component!!.className)
        assertEquals("tr-1", points.getStringExtra("taskRecordId"))
        val map = task.findViewById<TextureMapView>(R.id.task_patrol_map)!!.map
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(31.0, 105.0))) // the user pans away
        tap(task.findViewById(R.id.iv_stop)!!) // the camera back on the patrolling user
        // The camera target is compared within 1e-4 degrees of the latitude given to session.fix,
        // because it is a double.
        assertTrue(app.runUntil { Math.abs(map.cameraPosition.target.latitude - 30.6580) < 1e-4 })

        // The same start view now ends the patrol. Two must-patrol points are still not clocked
        // in, so a dialog asks first, and no trail is uploaded until it is confirmed.
        start.performClick()
        assertTrue(app.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true &&
                find(ShadowDialog.getLatestDialog().window!!.decorView, "还有2个必巡点未打卡") != null })
        assertTrue(session.server.requests("police.powerbike.uploadPatrolTrail").isEmpty())
        // Confirming ends the patrol: the trail upload goes out, and the activity finishes with
        // RESULT_OK and a map of result to 1 under the Flutter result extra.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        assertTrue(app.runUntil { task.isFinishing })
        assertEquals(1, session.server.requests("police.powerbike.uploadPatrolTrail").last().getIntValue("patrolStatus"))
        assertEquals(Activity.RESULT_OK, shadowOf(task).resultCode)
        assertEquals(mapOf("result" to 1), shadowOf(task).resultIntent.getSerializableExtra("_flutter_result_"))
    }
}
