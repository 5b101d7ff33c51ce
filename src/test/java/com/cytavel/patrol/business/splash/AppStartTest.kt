package com.cytavel.patrol.business.splash

import backend.BackendServer
import com.cytavel.patrol.business.login.phone.LoginActivity
import launcher.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started from its manifest, with no user stored, ends on the login screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsOnLoginScreenWithoutStoredUser() {
        // The backend is stopped in finally, so a failed assertion still stops it.
        val backend = BackendServer().start()
        try {
            val app = AppDriver(backend)
            // The addresses are saved before launch, so the first screen's requests go to this
            // backend.
            app.pointAppAtBackend()
            app.launch()
            assertTrue(app.runUntil { app.current is LoginActivity })
        } finally {
            backend.stop()
        }
    }
}
