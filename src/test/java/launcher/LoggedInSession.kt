package launcher

import android.os.Looper
import app.network.NetworkHelper
import backend.BackendServer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import com.cytavel.patrol.business.login.LoginInfo
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend stand-in with the app pointed at it and a patrol officer ([mobile]) logged in, as the login screen stores it. */
class LoggedInSession(mobile: String = MOBILE) {
    /**
     * Started on construction. Callers must call stop(), which also stops NetworkHelper.
     */
    val server: BackendServer = BackendServer().start()

    init {
        CytavelApp.getEnvironment().withApiServerUrl(server.apiUrl()).withAuthServerUrl(server.authUrl())
            .withTcpServer(server.tcpHost()).withTcpPort(server.tcpPort()).save()
        post("{action:'user.account.sendCodeV2',mobile:'$mobile'}")
        val login = post("{action:'user.account.login',mobile:'$mobile',code:'${server.actions().code(mobile)}'}")
        // Saved before the clientId request, because post adds the stored token to every body once
        // there is one.
        CytavelApp.getUserInfo().saveLoginInfo(
            LoginInfo(login.getString("token"), login.getString("guid"), login.getString("key"), mobile))
        // as the login job goes on: requests with a token go over the TCP channel NetworkHelper.start opens
        NetworkHelper.start(RuntimeEnvironment.getApplication(), false,
            NetData().setClientId(post("{action:'police.powerbike.init.clientId',imei:'1'}").getString("clientId"))
                .setToken(login.getString("token")).setGuid(login.getString("guid")).setKey(login.getString("key")),
            TcpInfo().setTcpServer(server.tcpHost()).setTcpPort(server.tcpPort()))
        waitUntil { server.tcp().registers() > 0 }
    }

    /** Sends [body] (plus the user's token) straight to the backend and answers its data (empty unless an object). */
    fun post(body: String): JSONObject {
        // The body may use single quotes and bare keys. Fastjson parses these by default.
        val json = JSON.parseObject(body)
        // Added only once logged in. It overwrites any token the body already holds.
        CytavelApp.getUserInfo().userToken?.let { json["token"] = it }
        val request = Request.Builder().url(server.apiUrl())
            .post(RequestBody.create(MediaType.parse("application/json"), json.toJSONString())).build()
        // use closes the response. A reply without a body throws on the !!.
        OkHttpClient().newCall(request).execute().use {
            val reply = JSON.parseObject(it.body()!!.string())
            // A missing, null or non-object data gives an empty object, so callers' getString
            // yields null instead of throwing.
            return reply["data"] as? JSONObject ?: JSONObject()
        }
    }

    fun stop() {
        // The app's channel is closed before its server goes down.
        NetworkHelper.stop(RuntimeEnvironment.getApplication())
        server.stop()
    }

    companion object {
        const val MOBILE = "13800000002"

        /** Runs the main looper until [done] holds (the app's requests answer on its thread pools). */
        fun waitUntil(done: () -> Boolean) {
            // 200 rounds of a 25 ms sleep: about 5 s, plus the time idle() and done() take.
            repeat(200) {
                // Runs the tasks the app's pools have posted to the main looper before done() is
                // checked.
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(25)
            }
            fail("timed out")
        }
    }
}
