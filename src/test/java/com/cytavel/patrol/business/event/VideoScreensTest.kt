/*
 * Checks that the two video routes open the right native screens. The recorder route must start
 * MediaRecorderActivity for a result carrying the given path. The play route's intent, replayed
 * into PatrolVideoPlayActivity, must give a screen whose long press shows an EasyBikeDialog. In
 * both tests a plain Activity acts as the caller, and Robolectric records started intents rather
 * than launching them.
 */
package com.cytavel.patrol.business.event

import android.app.Activity
import android.widget.RelativeLayout
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.patrol.R
import com.cytavel.patrol.dialog.EasyBikeDialog
import com.cytavel.patrol.flutter.FlutterRouterConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import launcher.AppProcess
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The recorder and player screens as the Flutter pages open them through the router (CytavelApp registers both routes). */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {

    @After
    fun endProcess() = AppProcess.end()

    @Test
    fun recorderRouteStartsTheRecorderForItsResultWithTheGivenPath() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        FlutterRouter.openPage(host, URL(FlutterRouterConfig.patrol_video_recorder_page, mapOf("path" to "/sdcard/DCIM/a.mp4")), 1)

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaRecorderActivity::class.java.name, started.intent.component!!.className)
        // The started request code is expected to be 15, not the 1 passed to openPage, and the
        // path must arrive under the videoPath extra.
        assertEquals(15, started.requestCode)
        assertEquals("/sdcard/DCIM/a.mp4", started.intent.getStringExtra("videoPath"))
    }

    @Test
    fun longPressOnThePlayingVideoOffersToSaveIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FlutterRouter.openPage(host, URL(FlutterRouterConfig.patrol_video_play_page, mapOf("videoPath" to "http://127.0.0.1/v.mp4")), 0)
        val player = Robolectric.buildActivity(PatrolVideoPlayActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        player.findViewById<RelativeLayout>(R.id.rl_video)!!.performLongClick()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is EasyBikeDialog && dialog.isShowing)
    }
}
