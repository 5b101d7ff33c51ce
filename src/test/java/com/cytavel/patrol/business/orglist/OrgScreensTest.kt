/*
 * Checks the org tree and police search screens after logging a leader in directly, without going
 * through the login screens. logInTheLeader starts BackendServer, points the app's environment at
 * it, and sends the code, login, user-info and client-id requests through ApiRequestTest. It then
 * starts the NetworkHelper channel and stores login and user info, so screens opened afterwards
 * find a logged-in account. stop ends the process, stops the channel and lets the main looper run
 * before stopping the server. Because data arrives asynchronously, tests poll adapters with
 * ApiRequestTest.await.
 */
package com.cytavel.patrol.business.orglist

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.corebundle.net.ApiRequestTest
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.login.LoginInfo
import com.cytavel.patrol.business.main.model.entity.UserInfo
import com.cytavel.patrol.business.orglist.model.entity.OrganizationBean
import com.cytavel.patrol.business.orglist.model.entity.OrganizationListBean
import com.cytavel.patrol.business.search.SearchPoliceActivity
import com.cytavel.patrol.business.search.model.entity.PoliceItem
import launcher.AppDriver.Companion.tap
import launcher.AppProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import app.network.NetworkHelper
import com.cytavel.corebundle.net.model.data.NetData
import com.cytavel.corebundle.net.model.data.TcpInfo
import java.time.Duration

/** Work check (org tree) and police search, for the stand-in's leader, through the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrgScreensTest {
    private val server = BackendServer()

    @Before
    fun logInTheLeader() {
        server.start()
        // Screens opened later reach the server through these saved API, auth and TCP settings.
        CytavelApp.environment().withApiServerUrl(server.apiUrl()).withAuthServerUrl(server.authUrl())
            .withTcpServer(server.tcpHost()).withTcpPort(server.tcpPort()).save()
        val mobile = "13800000001"
        // A code must be sent before login; login then uses the code the server issued for this
        // mobile.
        ApiRequestTest.post(server.authUrl(), "{action:'user.account.sendCodeV2',mobile:'$mobile'}")
        val login = ApiRequestTest.post(server.authUrl(),
            "{action:'user.account.login',mobile:'$mobile',code:'${server.actions().code(mobile)}'}")
        CytavelApp.account().saveLoginInfo(LoginInfo(login.getString("token"), login.getString("guid"), login.getString("key"), mobile))
        val info = ApiRequestTest.post(server.apiUrl(), "{action:'police.powerbike.getUserInfo',token:'${login.getString("token")}'}")
        // The client id registered here goes into the NetData the channel starts with, together
        // with the token, guid and key from login.
        val clientId = ApiRequestTest.post(server.apiUrl(), "{action:'police.powerbike.init.clientId',imei:'1'}").getString("clientId")
        NetworkHelper.start(RuntimeEnvironment.getApplication(), false,
            NetData().setClientId(clientId).setToken(login.getString("token")).setGuid(login.getString("guid")).setKey(login.getString("key")),
            TcpInfo().setTcpServer(server.tcpHost()).setTcpPort(server.tcpPort()))
        // Runs the main looper about 2 s (100 × 20 ms) while the channel connects.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } // the channel connects
        // The name, ids and level saved here come from the getUserInfo answer fetched above.
        CytavelApp.account().saveUserInfo(UserInfo(info.getString("origin_id"), info.getString("user_name"), info.getString("userId"), info.getInteger("level")))
    }

    @After
    fun stop() {
        AppProcess.end()
        NetworkHelper.stop(RuntimeEnvironment.getApplication())
        // About 1 s (50 × 20 ms) of looper idling lets the channel shut down before the server
        // stops.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        server.stop()
    }

    @Test
    fun showsTheLeadersOrgTreeAndWalksOneLevelDown() {
        val screen = Robolectric.buildActivity(OrgListActivity::class.java).setup().get()
        val crumbs = screen.findViewById<RecyclerView>(R.id.RvOrganization)!!
        val rows = screen.findViewById<RecyclerView>(R.id.RvOrganizationList)!!
        // These lambdas re-read the adapter's data on each call, so polling sees later reloads.
        @Suppress("UNCHECKED_CAST") val rowData = { (rows.adapter as BaseQuickAdapter<OrganizationListBean, *>).data }
        @Suppress("UNCHECKED_CAST") val crumbNames = { (crumbs.adapter as BaseQuickAdapter<OrganizationBean, *>).data.map { it.orgName } }
        ApiRequestTest.await { rowData().isNotEmpty() }
        assertEquals(listOf("示例区分局"), crumbNames())
        assertEquals(listOf("示例路派出所"), rowData().map { it.orgName })

        // RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row click adds a second breadcrumb and reloads rows for that org, confirmed by the
        // orgId of the last structure request.
        ApiRequestTest.await { crumbNames().size == 2 }
        assertEquals(listOf("示例区分局", "示例路派出所"), crumbNames())
        assertEquals(listOf("李巡警"), rowData().map { it.userName })
        assertEquals("org-station", server.requests("police.powerbike.getOrgStructureV1").last().getString("orgId"))
    }

    @Test
    fun aSearchByNameListsTheMatches() {
        val orgs = Robolectric.buildActivity(OrgListActivity::class.java).setup().get()
        tap(orgs.findViewById(R.id.search_police_layout)!!)
        val screen = Robolectric.buildActivity(SearchPoliceActivity::class.java, shadowOf(orgs).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.search_ed)!!.setText("巡警")
        // Advancing the looper 300 ms lets the debounced search fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val list = screen.findViewById<RecyclerView>(R.id.search_result_rv)!!
        ApiRequestTest.await { list.adapter != null }
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("李巡警"), (list.adapter as BaseQuickAdapter<PoliceItem, *>).data.map { it.userName })
        assertEquals("搜索结果 (1)", screen.findViewById<TextView>(R.id.search_result_count_tv)!!.text.toString())
    }

    @Test
    fun anEmptiedSearchClearsTheListWithoutSearching() {
        val screen = Robolectric.buildActivity(SearchPoliceActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R.id.search_ed)!!
        val list = screen.findViewById<RecyclerView>(R.id.search_result_rv)!!
        input.setText("巡警"); input.setText("") // emptied within the 300 ms debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Only text that stays for the whole delay is searched, so the server sees one search for
        // the single character and none for the emptied text; emptying the field afterwards hides
        // the list and count at once without a new request.
        input.setText("李"); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        ApiRequestTest.await { list.visibility == View.VISIBLE }
        input.setText("")
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.GONE, screen.findViewById<TextView>(R.id.search_result_count_tv)!!.visibility)
        assertEquals(listOf("李"), server.requests("police.powerbike.user.search").map { it.getString("userName") })
    }
}
