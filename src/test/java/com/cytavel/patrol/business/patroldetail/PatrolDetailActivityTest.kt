package com.cytavel.patrol.business.patroldetail

import android.app.Activity
import android.widget.ListView
import app.network.NetworkHelper
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.TextureMapView
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.flutter.router.FlutterRouter
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.login.LoginInfo
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.flutter.FlutterRouterConfig
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import com.cytavel.flutter.router.URL as FlutterUrl

/** The trail detail shows the trail and the events the server stored for a patrol. */
@RunWith(RobolectricTestRunner::class)
class PatrolDetailActivityTest {

    private val backend = BackendServer().start()

    @After
    fun stop() = backend.stop()

    private fun post(url: String, body: Map<String, Any?>): JSONObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(JSON.toJSONString(body).toByteArray()) }
        return JSON.parseObject(c.inputStream.use { String(it.readBytes()) })
    }

    @Test
    fun detailDrawsTheUploadedTrailAndListsThePatrolsEvent() {
        val app = AppDriver(backend)
        app.pointAppAtBackend()
        val mobile = "13800000002"
        post(backend.authUrl(), mapOf("action" to "user.account.sendCodeV2", "mobile" to mobile))
        val login = post(backend.authUrl(), mapOf("action" to "user.account.login", "mobile" to mobile,
            "code" to backend.actions().code(mobile))).getJSONObject("data")
        val token = login.getString("token")
        CytavelApp.getUserInfo().saveLoginInfo(LoginInfo(token, login.getString("guid"), login.getString("key"), mobile))
        // as the login job does: requests with a token go over the TCP channel start2 opens
        val clientId = post(backend.apiUrl(), mapOf("action" to "police.powerbike.init.clientId", "imei" to "1"))
            .getJSONObject("data").getString("clientId")
        NetworkHelper.start2(RuntimeEnvironment.getApplication(), false, NetData().setClientId(clientId).setToken(token)
            .setGuid(login.getString("guid")).setKey(login.getString("key")),
            TcpInfo().setTcpServer(backend.tcpHost()).setTcpPort(backend.tcpPort()))
        val pb = "police.powerbike."
        val trailId = post(backend.apiUrl(), mapOf("action" to pb + "startPatrol", "token" to token))
            .getJSONObject("data").getString("guid")
        post(backend.apiUrl(), mapOf("action" to pb + "uploadPatrolTrail", "token" to token, "guid" to trailId,
            "trailDetail" to "a,30.657,104.066;b,30.66,104.07"))
        post(backend.apiUrl(), mapOf("action" to pb + "uploadAlarmInfo", "token" to token, "trailId" to trailId,
            "alarmLat" to 30.659, "alarmLng" to 104.068, "alarmAddress" to "示例路5号", "alarmType" to 2))

        // as a Flutter page opens it (CytavelApp registers the route)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        FlutterRouter.openPage(host, FlutterUrl(FlutterRouterConfig.patrol_trail_detail_page,
            mapOf("guid" to trailId, "userId" to login.getString("guid"))), 0)
        val intent = shadowOf(host).nextStartedActivity
        val detail = Robolectric.buildActivity(PatrolDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<ListView>(R.id.patrol_event_plv)!!
        val map = detail.findViewById<TextureMapView>(R.id.map)!!.map
        assertTrue(app.runUntil { list.adapter != null && map.polylines.isNotEmpty() })

        assertEquals("示例路5号", (list.adapter.getItem(0) as EventInfo).alarmAddress)
        assertTrue(app.visibleTexts(detail.window.decorView).contains("事件(1)"))
        val points = map.polylines.flatMap { it.points }
        assertTrue(points.any { it.latitude == 30.66 && it.longitude == 104.07 })
    }
}
