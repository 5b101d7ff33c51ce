/*
 * Drives the ride map, find-bike and helmet screens against a local backend under a logged-in
 * session, and checks both what the screens show and which backend actions were requested. Each
 * test opens an activity from a built intent and acts through taps, raw touch events, or scanner
 * results fed back with receiveResult. It then waits with ApiRequestTest.await for answers that
 * arrive off the main thread. Backend state can be set up beforehand by posting actions straight
 * to the server with the session's token. A fresh session and server are made before every test.
 */
package com.cytavel.patrol.business.usemoped

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import app.location.LocationManager2
import backend.BackendServer
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.corebundle.net.ApiRequestTest
import com.cytavel.patrol.R
import com.cytavel.patrol.business.findbike.FindBikeAcitivity
import com.cytavel.patrol.business.helmet.HelmetManageActivity
import com.cytavel.patrol.business.scancode.ScanCodeActivity
import launcher.AppDriver.Companion.assertUsable
import launcher.AppDriver.Companion.tap
import launcher.AppProcess
import launcher.LoggedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The ride map (nearby bikes, scan → BikeMapPresenter, the ride's order panel), find-bike and the helmet screen, against the backend. */
@RunWith(RobolectricTestRunner::class)
class ScanUnlockTest {
    private lateinit var session: LoggedInSession
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        session = LoggedInSession() // with the TCP long connection its token-carrying requests go over
        server = session.server
    }

    @After
    fun stop() {
        // Teardown ends the app process and drops the location client before it stops the session
        // and its server.
        AppProcess.end()
        LocationManager2.getInstance().destroyClient() // the singleton's client belongs to this test's app
        session.stop()
    }

    /**
     * Each pair becomes a boolean intent extra, and setup() carries the activity through to
     * resumed before it is returned.
     */
    private fun open(vararg extras: Pair<String, Boolean>): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UseMopedActivity::class.java).putExtra("title", "t")
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(UseMopedActivity::class.java, intent).setup().get()
    }

    /** The user taps [button] (unless the map opened the scanner itself) and scans [code]. */
    private fun scan(code: String, map: Activity = open(), button: Int = R.id.scan_code_icon): Activity {
        // Runs the main looper's pending work first, so a scanner the map starts by itself is
        // already recorded before the peek below.
        shadowOf(map.mainLooper).idle()
        // The peek leaves the pending start in place, and the button is tapped only when nothing
        // is pending.
        if (shadowOf(map).peekNextStartedActivityForResult() == null) tap(map.findViewById(button)!!)
        // This read consumes the pending start, so the same scanner launch is never matched twice.
        val started = shadowOf(map).nextStartedActivityForResult
        assertEquals(ScanCodeActivity::class.java.name, started.intent.component!!.className)
        // Delivers the scanned text as the scanner's OK result under the extra "scancode", as if
        // the scanner had finished.
        shadowOf(map).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("scancode", code))
        return map
    }

    /**
     * Posts an action for bike B0001 directly to the backend with the logged-in user's token,
     * bypassing the screens, to put the server in a chosen state.
     */
    private fun api(action: String) = ApiRequestTest.post(server.apiUrl(),
            "{action:'police.powerbike.$action',bikeNo:'B0001',token:'${CytavelApp.getUserInfo().userToken}'}")

    @Test
    fun nearbyBikesAreMarkersAndATapShowsTheBikeWhoseBellRings() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted before the screen opens, so the screen finds them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The simulated fix at latitude 30.659 is what lets the camera-target check below,
        // latitude > 30, pass once the map has centred on the user.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.659; longitude = 104.066; time = System.currentTimeMillis() })
        val screen = open("unlock" to true)
        val mapView = screen.findViewById<TextureMapView>(R.id.mapview)!!
        ApiRequestTest.await { mapView.map.cameraPosition.target.latitude > 30 } // on the user
        assertUsable(screen.findViewById(R.id.lock_view)!!)
        // Takes each view's on-screen rectangle in list order: pin, map, title bar.
        val (pin, map, bar) = listOf(R.id.lock_view, R.id.mapview, R.id.top_bar)
                .map { id -> Rect().also { screen.findViewById<View>(id)!!.getGlobalVisibleRect(it) } }
        assertTrue("$pin off the map's centre", pin.contains(map.centerX(), map.centerY()))
        assertFalse("$pin on the title bar $bar", Rect.intersects(pin, bar))
        tap(screen.findViewById(R.id.scan_code_layout)!!) // refresh the nearby bikes
        // Sorting the titles makes the check independent of marker order, and the map must hold
        // exactly these two.
        ApiRequestTest.await { mapView.map.mapScreenMarkers.map { it.title }.sorted() == listOf("B0001", "B0002") }
        // The refresh must have sent the user's latitude with the nearBikes request.
        assertTrue(server.requests("police.powerbike.nearBikes").last().getDouble("lat") > 30)

        // Converts the marker's map position to screen pixels, so that the down and up events
        // below land on it as a tap.
        val p = mapView.map.projection.toScreenLocation(mapView.map.mapScreenMarkers.first { it.title == "B0002" }.position)
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.x.toFloat(), p.y.toFloat(), 0))
        }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bikeInfoLayout)!!.visibility)
        assertEquals("车辆编号：B0002", screen.findViewById<TextView>(R.id.bikeNoView)!!.text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.batteryText)!!.visibility) // nearBikes gives no level

        // Every text change is kept, so a ringing text that has already reverted is still seen by
        // the await.
        val bellTexts = mutableListOf<String>() // the label rings for three seconds of the app's clock
        screen.findViewById<TextView>(R.id.bellLabel)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { bellTexts.add(s.toString()) }
            override fun afterTextChanged(s: Editable?) {}
        })
        screen.findViewById<View>(R.id.bellContainer)!!.performClick()
        ApiRequestTest.await { "正在响铃寻车" in bellTexts }
        // Exactly one bell request was made, and it was for the tapped bike.
        assertEquals("B0002", server.requests("police.powerbike.bellBike").single().getString("bikeNo"))
    }

    @Test
    fun theOrderPanelFollowsPauseResumeAndPark() {
        // The backend gets an unlocked, then paused, ride for B0001 before the map opens, so the
        // map's order check finds it paused.
        api("unlock"); api("pause")
        val map = open()
        val paused = map.findViewById<View>(R.id.paused_view)!!
        ApiRequestTest.await { paused.visibility == View.VISIBLE } // checkOrder: a paused ride
        assertEquals("B0001", map.findViewById<TextView>(R.id.currentBikeNoView)!!.text.toString())
        assertEquals("剩余电量80%", map.findViewById<TextView>(R.id.usemoped_riding_energy_tv)!!.text.toString())

        scan("https://bike.example/u?e=B0001", map) // the paused bike again: resume
        ApiRequestTest.await { paused.visibility == View.GONE }
        tap(map.findViewById(R.id.back_icon)!!) // riding: back pauses
        ApiRequestTest.await { paused.visibility == View.VISIBLE }
        tap(map.findViewById(R.id.close_paused_view)!!) // paused: scan to park
        scan("https://bike.example/u?e=B0001", map)
        // Parking clears the shown bike number.
        ApiRequestTest.await { map.findViewById<TextView>(R.id.currentBikeNoView)!!.text.isEmpty() }
        assertEquals(View.GONE, paused.visibility)
        // one pause is the set-up's
        assertEquals(listOf(1, 2, 1), listOf("resume", "pause", "parkBike").map { server.requests("police.powerbike.$it").size })
    }

    @Test
    fun findBikePutsTheBikeOnTheMapAndTheLocatorBringsTheCameraBack() {
        // The request code marks this scanner as opened to find a bike. After onScanResult, the
        // activity it started is built as the find-bike screen.
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                ScanCodeActivity::class.java).putExtra("requestCode", 888)).setup().get() // opened from Flutter to find a bike
        scanner.onScanResult(0, "https://bike.example/u?e=B0001")
        val screen = Robolectric.buildActivity(FindBikeAcitivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()
        val map = screen.findViewById<TextureMapView>(R.id.mapview)!!.map
        // A shown info window signals that the bike's location has come back and been placed.
        ApiRequestTest.await { map.mapScreenMarkers.any { it.isInfoWindowShown } }
        val bike = LatLng(30.658, 104.065)
        // The single marker sits at the bike's position, and the camera is centred on it.
        assertEquals(bike.latitude, map.mapScreenMarkers.single().position.latitude, 1e-6)
        assertEquals(bike.longitude, map.cameraPosition.target.longitude, 1e-6)

        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(31.0, 105.0))) // the user pans away
        // The assertions run straight after the tap, with no await, so the locator must move the
        // camera back right away.
        tap(screen.findViewById(R.id.view_locator)!!)
        assertEquals(bike.latitude, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(bike.longitude, map.cameraPosition.target.longitude, 1e-6)
    }

    @Test
    fun aBikeThatHasReportedNoLocationLeavesTheFindBikeMapEmpty() {
        val screen = Robolectric.buildActivity(FindBikeAcitivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                FindBikeAcitivity::class.java).putExtra("bikeNo", "B0003")).setup().get()
        // The wait needs both a location request and one more second to pass, so that a failure
        // toast would have time to show before the count is checked.
        val answered = System.currentTimeMillis() + 1000 // its answer is back and handled well within this
        ApiRequestTest.await { server.requests("police.powerbike.getBikeLatestLoc").isNotEmpty() && System.currentTimeMillis() > answered }
        assertEquals(0, ShadowToast.shownToastCount()) // no failure shown for an answer that came
        // With no reported location, even the locator must not add a marker.
        tap(screen.findViewById(R.id.view_locator)!!)
        assertTrue(screen.findViewById<TextureMapView>(R.id.mapview)!!.map.mapScreenMarkers.isEmpty())
    }

    @Test
    fun scannedBikeCodeUnlocksThatBikeAndShowsItsNumber() {
        // This test uses the map's other scan button, scan_code_bt, instead of the default icon.
        val map = scan("https://bike.example/u?e=B0001", button = R.id.scan_code_bt)
        ApiRequestTest.await { server.requests("police.powerbike.unlock").size == 1 }
        assertEquals("B0001", server.requests("police.powerbike.unlock")[0].getString("bikeNo"))
        ApiRequestTest.await { map.findViewById<TextView>(R.id.currentBikeNoView)!!.text.toString() == "B0001" }
    }

    @Test
    fun foreignCodeIsRefusedWithTheParsersMessage() {
        // The code's host is not the app's, so parsing refuses it before any unlock is sent.
        scan("https://elsewhere.example/u?e=B0001")
        // Lets the posted toast show before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("这不是示例应用的车辆哦，请换一辆试试", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests("police.powerbike.unlock").isEmpty())
    }

    @Test
    fun helmetUnlockAndLockAreAcknowledged() {
        val helmet = Robolectric.buildActivity(HelmetManageActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), HelmetManageActivity::class.java).putExtra("bikeNo", "B0001")).setup().get()
        tap(helmet.findViewById(R.id.btn_open_lock)!!)
        ApiRequestTest.await { server.requests("police.powerbike.helmet.unlock").size == 1 }
        assertEquals("B0001", server.requests("police.powerbike.helmet.unlock")[0].getString("bikeNo"))
        // The first await accepts any toast, within the longer limit of 5000. The assertion then
        // requires it to be the unlock acknowledgement.
        ApiRequestTest.await({ ShadowToast.getTextOfLatestToast() != null }, 5000)
        assertEquals("头盔开锁成功", ShadowToast.getTextOfLatestToast())
        tap(helmet.findViewById(R.id.btn_lock)!!)
        // The unlock toast is still the latest, so this await waits for the lock's own text
        // instead.
        ApiRequestTest.await({ ShadowToast.getTextOfLatestToast() == "头盔关闭成功" }, 5000)
        assertEquals("B0001", server.requests("police.powerbike.helmet.closeLock").single().getString("bikeNo"))
    }
}
