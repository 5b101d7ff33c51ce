/*
 * Runs the phone login flow against a freshly started BackendServer through AppDriver, which
 * launches the app and polls until its current activity matches. codeScreen performs the shared
 * start of the flow by starting backend and app, typing the phone and sending it. It also fills
 * the backend, app and login fields that the tests and end() use, so it must run first in those
 * tests. endedSessionReturnsToLogin instead sets backend and app from a LoggedInSession. Codes and
 * captcha texts are read from the backend's actions, so each test types whatever was actually
 * issued.
 */
package com.cytavel.patrol.business.login

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import backend.BackendServer
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.login.code.VerificationCodeActivity
import com.cytavel.patrol.business.login.imagecode.view.ImageCaptchaDialog
import com.cytavel.patrol.business.login.phone.LoginActivity
import com.cytavel.patrol.business.main.MainActivity
import kotlinx.android.synthetic.main.activity_login.btnClearPhone
import kotlinx.android.synthetic.main.activity_login.btnSendPhone
import kotlinx.android.synthetic.main.activity_login.editPhone
import launcher.AppDriver
import launcher.AppDriver.Companion.assertUsable
import launcher.AppDriver.Companion.tap
import launcher.AppProcess
import launcher.LoggedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Phone login from the first screen (splash → login → code → main), a refused code, and the end of a session (103). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val mobile = LoggedInSession.MOBILE
    private lateinit var backend: BackendServer
    private lateinit var app: AppDriver
    private lateinit var login: LoginActivity

    /** Starts the app logged out, enters the phone and sends the code: answers the code screen. */
    private fun codeScreen(): VerificationCodeActivity {
        backend = BackendServer().start()
        app = AppDriver(backend)
        app.pointAppAtBackend()
        app.launch()
        assertTrue(app.runUntil(30000) { app.current is LoginActivity })
        login = app.current as LoginActivity
        login.editPhone.setText(mobile)
        login.btnSendPhone.performClick()
        assertTrue(app.runUntil { app.current is VerificationCodeActivity })
        return app.current as VerificationCodeActivity
    }

    /**
     * Puts one character into each of the four boxes in order; the code needs at least four
     * characters, otherwise substring throws.
     */
    private fun type(screen: View, code: String) =
        listOf(R.id.first_et, R.id.second_et, R.id.third_et, R.id.forth_et).forEachIndexed { i, id ->
            screen.findViewById<EditText>(id)!!.setText(code.substring(i, i + 1))
        }

    private fun type(screen: VerificationCodeActivity, code: String) = type(screen.window.decorView, code)

    /**
     * Reads the latest dialog's title only while it is showing, so a dialog that is already
     * dismissed yields null.
     */
    private fun dialogTitle(): String? = (ShadowDialog.getLatestDialog() as Dialog?)
        ?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.title)?.text?.toString()

    @After
    fun end() {
        backend.stop()
        AppProcess.end()
    }

    @Test
    fun issuedCodeLogsInAndOpensMain() {
        type(codeScreen(), backend.actions().code(mobile))
        assertTrue(app.runUntil { app.current is MainActivity && CytavelApp.getUserInfo().userName != null })
        assertEquals("李巡警", CytavelApp.getUserInfo().userName)
        assertEquals(mobile, CytavelApp.getUserInfo().getLoginPhone())
    }

    @Test
    fun wrongCodeShowsServerMessageAndStays() {
        val screen = codeScreen()
        // Adds one to the issued code modulo 10000 and zero-pads it to four digits, so it always
        // differs but keeps its length: 0420 becomes 0421 and 9999 wraps to 0000.
        type(screen, "%04d".format((backend.actions().code(mobile).toInt() + 1) % 10000))
        assertTrue(app.runUntil { dialogTitle() == "验证码错误" })
        assertTrue(app.current === screen && CytavelApp.getUserInfo().userToken.isNullOrEmpty())
    }

    @Test
    fun secondCodeWithinAMinuteAsksTheImageCaptchaFirst() {
        val first = codeScreen()
        first.finish() // back to the phone screen, send again at once
        tap(login.btnClearPhone)
        // Clearing must empty the phone field and disable sending before the phone is typed again.
        assertTrue(login.editPhone.text.isEmpty() && !login.btnSendPhone.isEnabled)
        login.editPhone.setText(mobile)
        login.btnSendPhone.performClick()
        assertTrue(app.runUntil { ShadowDialog.getShownDialogs().any { it is ImageCaptchaDialog && it.isShowing } })
        val dialog = ShadowDialog.getShownDialogs().last { it is ImageCaptchaDialog }
        val refresh = dialog.findViewById<View>(R.id.iv_captcha_refresh)!!
        assertUsable(dialog.findViewById(R.id.iv_captcha_close)!!)
        tap(refresh) // a new captcha
        // Tapping refresh must cause exactly one captcha request; its text is then read from the
        // backend for this phone.
        assertTrue(app.runUntil { backend.requests("user.account.imageCaptcha").size == 1 })
        val captcha = backend.actions().captchaText(mobile)
        type(dialog.window!!.decorView, captcha)
        // Success is a new code screen distinct from the finished first one, and the last send
        // must carry the typed captcha as capText.
        assertTrue(app.runUntil { app.current is VerificationCodeActivity && app.current !== first })
        assertEquals(captcha, backend.requests("user.account.sendCodeV2").last().getString("capText"))
    }

    @Test
    fun endedSessionReturnsToLogin() {
        val session = LoggedInSession(mobile)
        backend = session.server
        app = AppDriver(backend)
        app.pointAppAtBackend()
        app.launch()
        assertTrue(app.runUntil(30000) { app.current is MainActivity && CytavelApp.getUserInfo().userName != null })
        val main = app.current!!
        // the same officer logs in elsewhere: this session's token ends; back on the main screen its user info request answers 103
        session.post("{action:'user.account.sendCodeV2',mobile:'$mobile'}") // a second code within a minute: image captcha first
        // These posts go through the session, not the app, in the order send, send with captcha,
        // then log in with the issued code.
        session.post("{action:'user.account.sendCodeV2',mobile:'$mobile',capText:'${backend.actions().captchaText(mobile)}'}")
        session.post("{action:'user.account.login',mobile:'$mobile',code:'${backend.actions().code(mobile)}'}")
        // Pausing and resuming through the instrumentation brings the main screen back to the
        // foreground without leaving it.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        assertTrue(app.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Confirming the dialog's yes button must lead back to login with both token and user name
        // cleared.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_yesbtn)!!.performClick()
        assertTrue(app.runUntil { app.current is LoginActivity })
        assertTrue(CytavelApp.getUserInfo().userToken.isNullOrEmpty() && CytavelApp.getUserInfo().userName == null)
    }
}
