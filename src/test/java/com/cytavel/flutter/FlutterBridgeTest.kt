/*
 * Acts as the Dart side of the app's Flutter channels. It invokes methods through MethodChannel on
 * DartMessenger.dart() and listens on an EventChannel, then checks what the native side answers.
 * The tests cover routing into FlutterDefaultHostActivity in both directions, with request codes
 * and results handed back through activity results. They also cover the topic-center get and push
 * channels, the crypto channel, and the UBT tracking channel uploading to a local backend. The app
 * process is ended after each test.
 */
package com.cytavel.flutter

import android.content.Intent
import android.view.View
import backend.BackendServer
import com.cytavel.hiubt.proto.JYUbtPb
import com.cytavel.patrol.ubt.UbtWraper
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.app.FlutterDefaultHostActivity
import com.cytavel.patrol.R
import com.cytavel.patrol.business.event.MediaRecorderActivity
import com.cytavel.patrol.flutter.FlutterRouterConfig
import com.cytavel.patrol.flutter.TopicCenterHelper
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import launcher.AppProcess
import launcher.LoggedInSession
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Flutter side's end of the app's channels, as the started app registers them. */
@RunWith(RobolectricTestRunner::class)
class FlutterBridgeTest {

    @After
    fun endProcess() = AppProcess.end()

    /**
     * Success values reach answer unchanged, an error as "error: " plus its code, and
     * notImplemented as that word, so one assertion shape covers all three.
     */
    private fun call(channel: String, method: String, args: Any?, answer: (Any?) -> Unit = {}) {
        MethodChannel(DartMessenger.dart(), channel).invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) = answer(result)
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = answer("error: $errorCode")
            override fun notImplemented() = answer("notImplemented")
        })
    }

    /**
     * Returns whatever the callback set before invokeMethod returned, so a reply that comes later
     * leaves null.
     */
    private fun call(channel: String, method: String, args: Any?): Any? {
        var answer: Any? = null
        call(channel, method, args) { answer = it }
        return answer
    }

    @Test
    fun nativeRouteOpensTheBoostContainerWithItsParams() {
        val app = RuntimeEnvironment.getApplication()
        // openUrl answers true when it started the route. The started intent is then taken from
        // the shadow application and built into the host activity.
        assertTrue(FlutterRouter.openUrl(app, URL(FlutterRouterConfig.page_today_rank, mapOf("orgId" to "org-1"))))

        val page = Robolectric.buildActivity(FlutterDefaultHostActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The host's splash shows the page name and its params map on two lines.
        assertEquals("page_today_rank\n{orgId=org-1}", page.splashView.pageText.toString())
    }

    @Test
    fun pageTheFlutterSideOpensGoesThroughTheRouterAndAnswersWithItsResult() {
        val home = Robolectric.buildActivity(FlutterDefaultHostActivity::class.java,
            Intent().putExtra("flutter_key_url", URL("home"))).setup().get()
        var answer: Any? = null
        // The filter query value is URL-encoded JSON. The router decodes it and merges it with
        // urlParams, so the page gets orgId and filter as a nested map.
        call("flutter_boost", "openPage", mapOf("url" to "notice_list_page?filter=%7B%22unread%22%3Atrue%7D",
            "urlParams" to mapOf("orgId" to "org-1"), "requestCode" to 7)) { answer = it }

        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        val page = Robolectric.buildActivity(FlutterDefaultHostActivity::class.java, started.intent).setup().get()
        assertEquals("notice_list_page", page.containerUrl)
        assertEquals(mapOf("orgId" to "org-1", "filter" to mapOf("unread" to true)), page.containerUrlParams)

        // closePage answers true at once. The result map reaches the opener's pending openPage
        // callback only when the activity result is delivered next.
        assertEquals(true, call("flutter_boost", "closePage", mapOf("result" to mapOf("read" to 3))))
        // Handing the closed page's result code and intent to the home activity completes the
        // earlier openPage call.
        shadowOf(home).receiveResult(started.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        assertEquals(mapOf("read" to 3), answer)
    }

    @Test
    fun nativePageStartedWithItsHandlersOwnCodeAnswersTheContainersOpenPage() {
        val home = Robolectric.buildActivity(FlutterDefaultHostActivity::class.java,
            Intent().putExtra("flutter_key_url", URL("home"))).setup().get()
        // The callback starts at a marker value, so the final equality shows the callback really
        // replaced it.
        var answer: Any? = "unanswered"
        call("flutter_boost", "openPage", mapOf("url" to FlutterRouterConfig.patrol_video_recorder_page,
            "urlParams" to mapOf("path" to "/sdcard/DCIM/a.mp4"), "requestCode" to 11)) { answer = it }

        val started = shadowOf(home).nextStartedActivityForResult
        // The Dart call asked for 11, but the page's handler starts its activity with its own
        // code. The result must still reach the openPage callback.
        assertEquals(15, started.requestCode) // MediaRecorderHandler's own code
        val recorder = Robolectric.buildActivity(MediaRecorderActivity::class.java, started.intent).setup().get()
        recorder.findViewById<View>(R.id.tv_use_video)!!.performClick()
        shadowOf(home).receiveResult(started.intent, shadowOf(recorder).resultCode, shadowOf(recorder).resultIntent)
        // The answer is the value the recorder put under "_flutter_result_" in its result intent.
        assertEquals(shadowOf(recorder).resultIntent.getSerializableExtra("_flutter_result_"), answer)
    }

    @Test
    fun hostWithoutARouteFinishesWithoutAContainer() {
        // With no URL extra the host finishes during setup.
        assertTrue(Robolectric.buildActivity(FlutterDefaultHostActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun topicCenterAnswersPublishedValuesAndPushesNewOnes() {
        val map = "cytavel.com/flutter_topic_center.method.map"
        // The map channel answers a map topic with the published values, and the builtin channel
        // answers a string topic.
        assertEquals(mapOf("systemCode" to "82", "need_encrypt" to "1", "is_release" to "1"),
            call(map, "get", mapOf("topic" to "const_params", "type" to "map")))
        assertEquals("pro", call("cytavel.com/flutter_topic_center.method.builtin", "get",
            mapOf("topic" to "key_url_env", "type" to "string")))

        val events = mutableListOf<Any?>()
        EventChannel(DartMessenger.dart(), "cytavel.com/flutter_topic_center.event.map").receiveBroadcastStream(null,
            object : EventChannel.EventSink {
                override fun success(event: Any?) { events.add(event) }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { events.add(errorCode) }
                override fun endOfStream() {}
            })
        // net_url is requested first. The putUrlParams call after it must push an event that
        // carries the topic, the type and the new value.
        call(map, "get", mapOf("topic" to "net_url", "type" to "map"))
        TopicCenterHelper.putUrlParams("/gw")
        assertEquals(mapOf("topic" to "net_url", "type" to "map",
            "value" to mapOf("api_spilt" to "patrol-api.service.exampleapi_spilt/gw")), events.last())
    }

    @Test
    fun cryptoChannelAnswersEmptyTextWithoutTheNativeKeys() {
        val crypto = "cytavel.com/hl_common_crypto"
        // Both encrypt and decrypt answer an empty string here. A call without a data argument
        // answers a channel error with that code.
        val encrypted = call(crypto, "encrypt", mapOf("data" to "patrol", "release" to true))
        assertEquals("", encrypted)
        assertEquals("", call(crypto, "decrypt", mapOf("data" to encrypted, "release" to true)))
        assertEquals("error: no data argument!", call(crypto, "encrypt", mapOf("release" to true)))
    }

    @Test
    fun ubtChannelPostsTheEventsTheFlutterPagesTrack() {
        val server = BackendServer().start()
        try {
            // the app's HiUBT uploads to its tag's gateway; this "process" starts it for the stand-in's
            AppProcess.end()
            UbtWraper.init(RuntimeEnvironment.getApplication(), server.ubtUrl(), false)
            // Ten page events are tracked, and only page0 is required in the first upload.
            repeat(10) { call("flutter_plugin_tianqi_ubt", "trackPageEvent", mapOf("pageId" to "page$it", "categoryId" to "patrol")) }
            LoggedInSession.waitUntil { server.ubtUploads().isNotEmpty() }
            // Each info entry is an Any that packs a TrackModel, and the pageId is read from its
            // detail properties.
            val pages = JYUbtPb.DataRequest.parseFrom(server.ubtUploads()[0]).infoList
                .map { it.info.unpack(JYUbtPb.TrackModel::class.java).detailPropertiesMap["pageId"] }
            assertTrue(pages.toString(), "page0" in pages)
        } finally {
            // The backend is stopped even when the wait or an assertion fails.
            server.stop()
        }
    }
}
