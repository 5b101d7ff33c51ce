package app.mine.page

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.middleware.tablibrary.TabLibraryIds
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.event.LoggedInSession
import com.cytavel.patrol.business.event.LoggedInSession.Companion.waitUntil
import com.cytavel.patrol.business.main.MainActivity
import com.cytavel.patrol.ubt.UbtWraper
import com.tencent.matrix.Matrix
import com.tencent.matrix.trace.TracePlugin
import com.tencent.matrix.trace.config.TraceConfig
import com.tencent.matrix.util.MatrixHandlerThread
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The mine tab, opened from the main screen's tab bar: the org-list row is there only for a leader (level > 0). */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    /** Logs [mobile] in, opens the main screen and its third (mine) tab, and answers the tab's view. */
    private fun mineTabOf(mobile: String): View {
        val session = LoggedInSession(mobile)
        // The tabs post UBT events; nothing in the app calls UbtWraper.init yet, so it is pointed at the stand-in here.
        if (!ubtStarted) UbtWraper.init(RuntimeEnvironment.getApplication(), session.server.ubtUrl(), false)
        ubtStarted = true
        // The splash screen reads Matrix's trace plugin, which nothing in the app installs yet (see AppStartTest).
        if (!Matrix.isInstalled()) Matrix.init(Matrix.Builder(RuntimeEnvironment.getApplication()).plugin(TracePlugin(TraceConfig.Builder().build())).build())
        MatrixHandlerThread.getDefaultHandlerThread()
        try {
            val app = AppDriver(session.server)
            app.pointAppAtBackend()
            app.launch() // splash: client init and the TCP channel, then the main screen, which loads the user info
            assertTrue("reached ${app.current}", app.runUntil(30000) { app.current is MainActivity && CytavelApp.getUserInfo().userName != null })
            val main = app.current as MainActivity
            main.findViewById<ViewGroup>(TabLibraryIds.register_tab_llt)!!.getChildAt(2).performClick()
            waitUntil { main.supportFragmentManager.findFragmentByTag("mine")?.view != null }
            return main.supportFragmentManager.findFragmentByTag("mine")!!.requireView()
        } finally {
            session.stop()
        }
    }

    companion object {
        private var ubtStarted = false // HiUBT starts once per process
    }

    @Test
    fun leaderSeesOrgRow() {
        val tab = mineTabOf("13800000001")
        assertEquals("张队长", tab.findViewById<TextView>(R.id.mTxvName)!!.text.toString())
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.rl_org)!!.visibility)
    }

    @Test
    fun patrolOfficerHasNoOrgRow() {
        val tab = mineTabOf(LoggedInSession.MOBILE)
        assertEquals("李巡警", tab.findViewById<TextView>(R.id.mTxvName)!!.text.toString())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.rl_org)!!.visibility)
    }
}
