package com.cytavel.patrol.business.splash

import backend.BackendServer
import com.cytavel.patrol.business.login.phone.LoginActivity
import launcher.AppDriver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tencent.matrix.Matrix
import com.tencent.matrix.trace.TracePlugin
import com.tencent.matrix.trace.config.TraceConfig
import com.tencent.matrix.util.MatrixHandlerThread

/** The app started from its manifest, with no user stored, ends on the login screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsOnLoginScreenWithoutStoredUser() {
        // The splash screen reads Matrix's trace plugin, which only HuskyAPM.initialize installs, and nothing
        // in the app calls that yet: installed here the way HuskyAPM does (without its uploaders).
        Matrix.init(Matrix.Builder(RuntimeEnvironment.getApplication()).plugin(TracePlugin(TraceConfig.Builder().build())).build())
        MatrixHandlerThread.getDefaultHandlerThread()
        val backend = BackendServer().start()
        try {
            val app = AppDriver(backend)
            app.pointAppAtBackend()
            app.launch()
            assertTrue(app.runUntil { app.current is LoginActivity })
        } finally {
            backend.stop()
        }
    }
}
