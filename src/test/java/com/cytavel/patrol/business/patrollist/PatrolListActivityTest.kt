/*
 * Seeds one patrol on the backend with plain HTTP posts, then opens PatrolListActivity with the
 * extras its navigator sets and checks that the list shows that patrol. PatrolSession logs in and
 * turns GPS on. Its server receives the seeding posts and is the one AppDriver runs against while
 * waiting.
 */
package com.cytavel.patrol.business.patrollist

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.patrol.PatrolSession
import com.cytavel.patrol.business.patrollist.adapter.PatrolListAdapter
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The patrol history list shows the patrols the server holds for the officer. */
@RunWith(RobolectricTestRunner::class)
class PatrolListActivityTest {
    private val session = PatrolSession()

    @After
    fun stop() = session.stop()

    @Test
    fun listsThePatrolsTheServerHolds() {
        // Common prefix of the action names posted below.
        val pb = "police.powerbike."
        val trail = session.server.let { s ->
            val token = CytavelApp.getUserInfo().userToken
            // The posts go straight to the API URL with the logged-in token. The guid in the
            // startPatrol answer names the trail that the upload then sends with patrolStatus 1.
            val guid = com.cytavel.corebundle.net.ApiRequestTest.post(s.apiUrl(), "{action:'${pb}startPatrol',token:'$token'}").getString("guid")
            com.cytavel.corebundle.net.ApiRequestTest.post(s.apiUrl(), "{action:'${pb}uploadPatrolTrail',token:'$token',guid:'$guid'," +
                    "trailDetail:'a,30.657,104.066;b,30.66,104.07',patrolStatus:1}")
            guid
        }
        // the extras PatrolListNavigator.openTrailList puts on its intent
        val intent = Intent(session.app, PatrolListActivity::class.java).putExtra("orgId", "org-station")
                .putExtra("userName", "李巡警").putExtra("userId", CytavelApp.getUserInfo().userId)
                .putExtra("position", "").putExtra("userPhone", "13800000002")
        val list = Robolectric.buildActivity(PatrolListActivity::class.java, intent).setup().get()
                .findViewById<RecyclerView>(R.id.list_view)!!
        // The adapter is set asynchronously once the server answers.
        assertTrue(AppDriver(session.server).runUntil { list.adapter != null })
        // Only rows of type 2 are compared with the seeded guid; rows of other types are left out.
        val rows = (list.adapter as PatrolListAdapter).data.filter { it.type == 2 }
        assertEquals(listOf(trail), rows.map { it.guid })
    }
}
