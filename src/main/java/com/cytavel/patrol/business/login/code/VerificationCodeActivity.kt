/*
 * Runs the screen where a user enters a code sent to the phone number passed by start(), and
 * drives a resend countdown. Input from the input group goes to the presenter for checking, the
 * countdown view resends, and the cancel view asks the presenter to cancel. A one-thread scheduler
 * ticks each second and posts each text refresh and the final stop to a main-thread handler, with
 * elapsedSeconds shared between them. onDestroy tears both down.
 */
package com.cytavel.patrol.business.login.code

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.login.code.presenter.LoginCodePresenter
import com.cytavel.patrol.business.login.code.presenter.VerificationCodePresenter
import com.cytavel.patrol.business.login.imagecode.view.InputEditTextGroup
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class VerificationCodeActivity : BaseBackActivity(), VerificationCodePresenter.VerificationCodeView,
    InputEditTextGroup.OnInputFinishedListener {

    /**
     * Created in initViews, so no callback that forwards to it may fire earlier.
     */
    private lateinit var presenter: VerificationCodePresenter

    private lateinit var phone: String
    var inputGroup: InputEditTextGroup? = null
    private var countdownView: TextView? = null

    /**
     * Non-null only while a countdown runs; stopCountdown and onDestroy shut it down and clear it.
     */
    private var scheduler: ScheduledExecutorService? = null
    private var handler: Handler? = Handler(Looper.getMainLooper())//Handle线程消息

    // Runs on the scheduler thread every second; UI updates are posted to the main handler
    private val ticker = object : Runnable {
        override fun run() {
            // Only reads elapsedSeconds; the main thread advances it in refreshCountdownText, so
            // the stop is posted once it passes countdownSeconds.
            if (elapsedSeconds <= countdownSeconds) {
                handler?.post { refreshCountdownText() }
            } else {
                handler?.post { stopCountdown() }
            }
        }
    }

    /**
     * Starts at 1 per countdown and is reset to 0 by stopCountdown.
     */
    private var elapsedSeconds = 0

    override fun getLayoutId(): Int {
        return R.layout.patrol_activity_verification_code
    }

    override fun initViews() {
        super.initViews()
        // The key must match the one written in start().
        phone = intent.getStringExtra("phone")
        presenter = LoginCodePresenter(this, this, phone)
        bindPresenter(presenter)

        inputGroup = findViewById<InputEditTextGroup>(R.id.patrol_inputGroup)
        inputGroup?.setOnInputFinishedListener(this)
        // Activation of the group is deferred 500 ms through the view's queue, after initViews has
        // returned.
        inputGroup?.postDelayed({
            inputGroup?.let {
                inputGroup?.active()
            }
        }, 500)

        countdownView = findViewById<TextView>(R.id.patrol_countdown)
        countdownView?.setOnClickListener { resendCode() }

        val phoneView = findViewById<TextView>(R.id.patrol_phone)
        phoneView.setText(phone)

        findViewById<TextView>(R.id.patrol_cancel).setOnClickListener { changePhone() }

        startCountdown()
    }

    private fun startCountdown() {
        // With 60 seconds the first text shows 59, ticks show 58 down to 0, and the tick after
        // elapsedSeconds reaches 61 posts stopCountdown, about a minute in.
        elapsedSeconds = 1
        // Disabled so clicking it cannot resend until stopCountdown enables it again.
        countdownView?.isEnabled = false
        
        scheduler = Executors.newScheduledThreadPool(1)

        // Shown at once, since the first tick only comes one second later.
        refreshCountdownText()
        scheduler?.scheduleAtFixedRate(ticker, 1, 1, TimeUnit.SECONDS)
    }

    private fun refreshCountdownText() {
        if (isFinishing) return

        countdownView?.let {
            val remainSecond = countdownSeconds - elapsedSeconds
            val text = resources.getString(R.string.patrol_send_and_countdown, remainSecond.toString())
            countdownView?.setText(text)
            // Incremented after the text is set, on the main thread.
            elapsedSeconds++
        }
    }

    fun resendCode() {
        startCountdown()
        presenter.requestCode()
    }

    fun changePhone() {
        presenter.cancelPhoneEdit()
    }

    fun stopCountdown() {
        if (isFinishing) return

        countdownView?.apply {
            // Resets the count and re-enables the view, which then works as the resend button.
            elapsedSeconds = 0;
            countdownView?.isEnabled = true
            countdownView?.setText(getString(R.string.patrol_reacquired))
            scheduler?.apply {
                shutdownNow()
                scheduler = null
            }
        }
    }

    override fun onDestroy() {
        handler?.apply {
            // Dropping pending posts stops a queued refresh or stop from running after destroy;
            // nulling the handler makes later ticker posts no-ops.
            removeCallbacksAndMessages(null)
            handler = null
        }
        scheduler?.apply {
            shutdownNow()
            scheduler = null
        }
        super.onDestroy()
    }

    override fun onInputFinished(string: String) {
        presenter.verifyCode(string)
    }

    override fun clearInput() {
        inputGroup?.clearInputString()
    }

    companion object {
        fun start(context: Context, phone: String?) {
            val intent = Intent(context, VerificationCodeActivity::class.java)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }

        /**
         * Companion var, so the length is shared by every instance.
         */
        private var countdownSeconds = 60
    }
}
