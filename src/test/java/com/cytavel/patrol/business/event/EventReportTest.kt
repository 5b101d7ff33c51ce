/*
 * Drives the event report screen end to end against a logged-in session's server. The test opens
 * the report through the Flutter router, picks a type, title and one photo, and saves. It then
 * checks the requests the server received, the result handed back to the caller, the event list
 * and the event detail. Before any screen starts, setUp grants fine location, primes the shadow
 * geocoder and feeds one GPS fix, then waits until LocationManager2 holds a location so the report
 * has coordinates and an address to send. A second test checks that saving without a type is
 * refused before anything is sent.
 */
package com.cytavel.patrol.business.event

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.graphics.Bitmap
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.location.LocationManager2
import com.amap.stub.HostGeocoder
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import launcher.AppDriver.Companion.assertUsable
import launcher.AppProcess
import launcher.LoggedInSession
import launcher.LoggedInSession.Companion.waitUntil
import com.cytavel.patrol.business.eventdetail.EventDetailActivity
import com.cytavel.patrol.business.eventlist.EventListActivity
import com.cytavel.patrol.business.comon.view.PullListView
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EventReportTest {
    private lateinit var session: LoggedInSession

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        session = LoggedInSession()
        // the phone stands in 示例路3号, located as the splash screen starts it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The shadow geocoder answers every lookup with this one address; the report sends its
        // sub-locality, thoroughfare and number joined with no separator, as the alarmAddress
        // assertion expects.
        shadowOf(HostGeocoder.geocoder(app)).setFromLocation(listOf(Address(Locale.CHINA).apply {
            subLocality = "示例区"; thoroughfare = "示例路"; subThoroughfare = "3号" }))
        LocationManager2.getInstance().startLocation(app)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { latitude = 30.6576; longitude = 104.0656; time = System.currentTimeMillis() })
        // The lat returned to the caller later in the test comes from this fix, so the wait must
        // finish before the report opens.
        waitUntil { LocationManager2.getInstance().curAMapLocation != null }
    }

    @After
    fun tearDown() {
        LocationManager2.getInstance().stopLocation()
        session.stop()
        AppProcess.end()
    }

    /** The report screen as a patrol opens it: the Flutter route with the patrol's trailId, request code 101. */
    private fun openReport(): EventUploadActivity {
        // A plain Activity plays the Flutter caller; Robolectric records started intents instead
        // of launching them, so the next one is replayed into a real EventUploadActivity.
        val patrol = Robolectric.buildActivity(Activity::class.java).setup().get()
        FlutterRouter.openPage(patrol, URL(FlutterRouterConfig.patrol_event_upload_page, mapOf("trailId" to "trail-9")), 101)
        return Robolectric.buildActivity(EventUploadActivity::class.java, shadowOf(patrol).nextStartedActivity).setup().get()
    }

    @Test
    fun eventWithOnePhotoIsReportedListedAndShown() {
        val photo = File(app.cacheDir, "event.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val report = openReport()
        report.findViewById<RadioButton>(R.id.rb_deliver)!!.performClick()
        report.findViewById<EditText>(R.id.et_title)!!.setText("单车堵塞盲道")
        report.findViewById<TextView>(R.id.tv_album)!!.performClick()
        val picker = shadowOf(report).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, picker.intent.component!!.className)
        // Hands a picker result straight back to the report as if one image had been chosen,
        // without running the picker.
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
            arrayListOf(LocalMedia(photo.absolutePath, "image/jpeg", 1))))
        assertEquals(2, report.findViewById<RecyclerView>(R.id.mediaRecyclerView)!!.adapter!!.itemCount)

        report.findViewById<TextView>(R.id.tv_save)!!.performClick()

        waitUntil { report.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        // The caller gets its result as a serialized map under _flutter_result_, and lat must
        // equal the latitude of the fix fed in setUp.
        assertEquals(30.6576, (shadowOf(report).resultIntent.getSerializableExtra("_flutter_result_") as Map<*, *>)["lat"])
        // Exactly one photo upload happens, and the report's pictures field must hold a URL on the
        // same server.
        assertEquals(1, session.server.requests("user.account.upload").size)
        val sent = session.server.requests("police.powerbike.uploadAlarmInfo")[0]
        // Choosing rb_deliver is sent as alarmType 2, and trailId comes from the route parameters
        // given in openReport.
        assertEquals(listOf("trail-9", "2", "单车堵塞盲道", "示例区示例路3号"),
            listOf("trailId", "alarmType", "alarmMsg", "alarmAddress").map { sent.getString(it) })
        assertTrue(sent.getString("pictures").startsWith(session.server.baseUrl()))

        val list = Robolectric.buildActivity(EventListActivity::class.java).setup().get()
        val listView = list.findViewById<PullListView>(R.id.event_list_lv)!!
        // The list loads asynchronously behind a header-wrapping adapter, so both the inner
        // adapter's count and the count text are polled before asserting.
        waitUntil { (listView.adapter as? HeaderViewListAdapter)?.wrappedAdapter?.count == 1 && list.findViewById<TextView>(R.id.tv_event_count)!!.text.isNotEmpty() }
        assertEquals(list.getString(R.string.hint_upload_event_count, 1), list.findViewById<TextView>(R.id.tv_event_count)!!.text)

        listView.performItemClick(null, 0, 0)
        // Clicking position 0 starts the detail screen; its recorded intent is replayed as in
        // openReport.
        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("违规停车", detail.findViewById<TextView>(R.id.event_detail_title)!!.text)
        assertEquals(1, detail.findViewById<LinearLayout>(R.id.ll_image)!!.childCount)
        val photoView = detail.findViewById<ImageView>(R.id.iv_photo)!!
        waitUntil { photoView.drawable != null } // loaded from the server once it has a size
        assertUsable(photoView)
    }

    @Test
    fun reportWithoutATypeIsRefused() {
        val report = openReport()
        // All three type buttons and save must be usable before the refused save is tried.
        assertUsable(*listOf(R.id.rb_reserve, R.id.rb_deliver, R.id.rb_other, R.id.tv_save).map { report.findViewById<View>(it)!! }.toTypedArray())

        report.findViewById<TextView>(R.id.tv_save)!!.performClick()

        // The refusal is a toast only, and no report request reaches the server.
        assertEquals(report.getString(R.string.patrol_event_type_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(session.server.requests("police.powerbike.uploadAlarmInfo").isEmpty())
    }
}
