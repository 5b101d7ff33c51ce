package com.cytavel.hotfix.service

import android.app.Application
import app.hotfix.track.HotfixHttpClient
import app.hotfix.util.PatchFileUtil
import app.hotfix.util.PatchPrefs
import backend.BackendServer
import com.cytavel.hotfix.core.AppProps
import com.cytavel.hotfix.core.HotfixConfig
import com.cytavel.hotfix.core.HotfixManager
import com.cytavel.networking.http.core.NetworkManager
import com.cytavel.networking.http.core.ParamsHolder
import com.cytavel.networking.http.core.RequestInfo
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelloFetchPatchServiceTest {
    private val server = BackendServer()

    @After
    fun stop() = server.stop()

    @Test
    fun noPatchLeavesTheAppAsItIs() {
        server.start()
        val app: Application = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        NetworkManager.okHttpClient = OkHttpClient()
        NetworkManager.config = RequestInfo(object : ParamsHolder {}, null, server.serviceUrl(), false)
        HotfixManager.config = HotfixConfig(
            AppProps("official", "imei-1", "321", "u1", "82"),
            HotfixHttpClient { event, _, _ -> events.add(event) }, false, null
        )

        HelloFetchPatchService.startBooting(app)
        Robolectric.buildService(HelloFetchPatchService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        for (i in 0 until 100) if (server.hotfixRequests().isEmpty()) Thread.sleep(50)
        Thread.sleep(300)

        val check = server.hotfixRequests().single()
        assertEquals("/hotfix/check", check.getString("path"))
        assertEquals("", check.getString("releaseId"))
        assertEquals("82", check.getString("projectId"))
        assertTrue(events.isEmpty())
        assertNull(PatchPrefs.getPatch(app).releaseId)
        assertNull(PatchPrefs.getTmpPatch(app).releaseId)
        assertFalse(PatchFileUtil.getPatchFile(app).exists())
    }
}
