/*
 * Runs the hotfix service once against a local backend that offers no patch, and checks that it
 * makes exactly one check request carrying an empty release id and project 82. The test first
 * points the app at the backend and installs an event listener on the network manager. It then
 * lets startHotfix queue the service's start intent, and builds and starts the service from that
 * intent itself. Afterwards no patch or temporary patch release id may be stored and no patch file
 * may exist.
 */
package com.cytavel.hotfix.service

import android.app.Application
import app.hotfix.util.PatchFileUtil
import app.hotfix.util.PatchPrefs
import backend.BackendServer
import com.cytavel.networking.http.core.NetworkManager
import com.cytavel.patrol.application.CytavelApp
import launcher.AppDriver
import okhttp3.Call
import okhttp3.EventListener
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelloFetchPatchServiceTest {
    /**
     * A new server is made for each test instance, and it is stopped in stop after each test.
     */
    private val server = BackendServer()

    @After
    fun stop() = server.stop()

    @Test
    fun noPatchLeavesTheAppAsItIs() {
        server.start()
        val app: Application = RuntimeEnvironment.getApplication()
        // the app's start checks the server its stored settings name; this run's settings name the stand-in
        AppDriver(server).pointAppAtBackend()
        val calls = CopyOnWriteArrayList<String>() // filled on the service's thread: what an event listener set on the network manager (as the APM's is) hears
        NetworkManager.setEventListener(object : EventListener() {
            override fun callEnd(call: Call) { calls.add(call.request().url().encodedPath()) }
        })
        CytavelApp.getInstance().startHotfix()
        Robolectric.buildService(HelloFetchPatchService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        // Polls up to 100 × 50 ms, about five seconds, for the first request. The extra 300 ms
        // gives a second request time to arrive, so that single() below would catch it.
        for (i in 0 until 100) if (server.hotfixRequests().isEmpty()) Thread.sleep(50)
        Thread.sleep(300)

        val check = server.hotfixRequests().single()
        assertEquals("/hotfix/check", check.getString("path"))
        assertEquals("", check.getString("releaseId"))
        assertEquals("82", check.getString("projectId"))
        assertEquals(listOf("/hotfix/check"), calls)
        assertNull(PatchPrefs.getPatch(app).releaseId)
        assertNull(PatchPrefs.getTmpPatch(app).releaseId)
        assertFalse(PatchFileUtil.getPatchFile(app).exists())
    }
}
