package com.cytavel.patrol.business.usemoped

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.network.NetworkHelper
import backend.BackendServer
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.corebundle.net.ApiRequestTest
import com.cytavel.patrol.R
import com.cytavel.patrol.business.helmet.HelmetManageActivity
import com.cytavel.patrol.business.scancode.ScanCodeActivity
import launcher.AppProcess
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

/** The ride map's scan (scan screen → its result → BikeMapPresenter) and the helmet screen, against the backend. */
@RunWith(RobolectricTestRunner::class)
class ScanUnlockTest {
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        server = ApiRequestTest.startBackend()
        val login = ApiRequestTest.logIn(server)
        // what the app does after login: the TCP long connection its token-carrying requests go over
        val clientId = ApiRequestTest.post(server.apiUrl(), "{action:'police.powerbike.init.clientId',imei:'1'}").getString("clientId")
        NetworkHelper.start2(RuntimeEnvironment.getApplication(), false,
                NetData().setClientId(clientId).setToken(login.token).setGuid(login.guid).setKey(login.key),
                TcpInfo().setTcpServer(CytavelApp.environment().tcpServer).setTcpPort(CytavelApp.environment().tcpPort))
        ApiRequestTest.await { server.tcp().registers() > 0 }
    }

    @After
    fun stop() {
        AppProcess.end()
        NetworkHelper.stop2(RuntimeEnvironment.getApplication())
        server.stop()
    }

    private fun scan(code: String): Activity {
        val map = Robolectric.buildActivity(UseMopedActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), UseMopedActivity::class.java).putExtra("title", "t")).setup().get()
        shadowOf(map.mainLooper).idle()
        map.findViewById<android.view.View>(R.id.scan_code_icon)!!.performClick()
        val started = shadowOf(map).nextStartedActivityForResult
        assertEquals(ScanCodeActivity::class.java.name, started.intent.component!!.className)
        shadowOf(map).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("scancode", code))
        return map
    }

    @Test
    fun scannedBikeCodeUnlocksThatBikeAndShowsItsNumber() {
        val map = scan("https://bike.example/u?e=B0001")
        ApiRequestTest.await { server.requests("police.powerbike.unlock").size == 1 }
        assertEquals("B0001", server.requests("police.powerbike.unlock")[0].getString("bikeNo"))
        ApiRequestTest.await { map.findViewById<TextView>(R.id.currentBikeNoView)!!.text.toString() == "B0001" }
    }

    @Test
    fun foreignCodeIsRefusedWithTheParsersMessage() {
        scan("https://elsewhere.example/u?e=B0001")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("这不是示例应用的车辆哦，请换一辆试试", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests("police.powerbike.unlock").isEmpty())
    }

    @Test
    fun helmetUnlockIsAcknowledged() {
        val helmet = Robolectric.buildActivity(HelmetManageActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), HelmetManageActivity::class.java).putExtra("bikeNo", "B0001")).setup().get()
        helmet.findViewById<android.view.View>(R.id.btn_open_lock)!!.performClick()
        ApiRequestTest.await { server.requests("police.powerbike.helmet.unlock").size == 1 }
        assertEquals("B0001", server.requests("police.powerbike.helmet.unlock")[0].getString("bikeNo"))
        ApiRequestTest.await({ ShadowToast.getTextOfLatestToast() != null }, 5000)
        assertEquals("头盔开锁成功", ShadowToast.getTextOfLatestToast())
    }
}
