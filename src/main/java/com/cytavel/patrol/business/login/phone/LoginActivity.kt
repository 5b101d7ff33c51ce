/*
 * Runs the phone-number login screen: it checks the typed number locally and hands it to a
 * LoginPresenter that does the network work. initViews builds the presenter before any listener
 * can call it, then wires a text watcher that keeps the send button and clear icon in step with
 * the input. The back key is handled here so that leaving the screen needs two presses close
 * together.
 */
package com.cytavel.patrol.business.login.phone

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.mine.update.VersionUpdateChecker
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.login.phone.presenter.LoginPresenter
import com.cytavel.patrol.business.login.phone.presenter.LoginPresenterImpl
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginPresenter.LoginView {

    // The send button is enabled only at exactly this length: 10 digits keeps it disabled, and 11
    // enables it.
    private val maxPhoneLength = 11

    private lateinit var presenter: LoginPresenter

    private var lastBackPressTime: Long = 0

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * Use this when login must become the only screen, for example after the session has
         * ended.
         */
        fun startClearTop(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // CLEAR_TASK removes every activity in the task before login starts, and Android
            // honours it only together with NEW_TASK, which also lets a non-activity context
            // launch this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initViews() {
        super.initViews()

        presenter = LoginPresenterImpl(this, this)
        bindPresenter(presenter)

        // Each edit, including a programmatic setText, runs handlePhoneInputChanged, so the button
        // and icon state never lag behind the text.
        editPhone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                handlePhoneInputChanged()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        btnClearPhone.setOnClickListener {
            // Clearing fires the watcher, which disables send and hides this clear button.
            editPhone.setText(null)
            editPhone.hint = getString(R.string.phone_hint)
        }

        btnSendPhone.setOnClickListener {
            val phone = editPhone.text.toString()
            // The number is sent exactly as typed, and its length has already been checked by the
            // enabled state.
            presenter.sendCode(phone)
        }
        VersionUpdateChecker.checkVersion(this)
    }

    private fun handlePhoneInputChanged() {
        val phone = editPhone.text.toString()
        btnSendPhone.isEnabled = phone.length == maxPhoneLength

        if (phone.isNotEmpty()) {
            btnClearPhone.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's layout space, so the input field does not shift as text
            // appears and disappears.
            btnClearPhone.visibility = View.INVISIBLE
        }
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The app exits only when back is pressed twice within three seconds
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: the first press at 10000 ms (last 0) gives a difference over 3000, so the
            // toast shows and 10000 is stored; a second press at 11500 gives 1500 and exits. A gap
            // of exactly 3000 also exits.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
                lastBackPressTime = System.currentTimeMillis()
                // Returning true consumes the key, so the default back handling does not close the
                // screen on the first press.
                return true
            }
            finish()
            System.exit(0)
            return true
        }
        // Other keys, and the key-up part of back, go to the default handling.
        return super.onKeyDown(keyCode, event)
    }

}
