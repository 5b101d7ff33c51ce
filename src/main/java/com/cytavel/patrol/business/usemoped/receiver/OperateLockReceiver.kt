/*
 * Turns socket-kit TCP notify broadcasts into calls on one registered lock status listener.
 * onReceive reads the notify code and the JSON body from the intent extras and parses the body
 * into a LockStatusMessage.MessageBody. It then dispatches on the code constants inherited from
 * BaseReceiver. Every dispatch goes through a null-safe call, so broadcasts that arrive before
 * setListener is called are dropped silently.
 */
package com.cytavel.patrol.business.usemoped.receiver

import android.content.Context
import android.content.Intent
import app.util.JsonUtils
import com.cytavel.patrol.business.usemoped.receiver.model.entity.LockStatusMessage

class OperateLockReceiver : BaseReceiver() {

    /**
     * Only one listener is held; a later setListener call replaces the earlier one.
     */
    private var listener: LockStatusListener? = null

    fun setListener(listener: LockStatusListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null)
            return
        // Intents with any other action are ignored.
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify" == intent.action) {
            val notifyCode = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode")
            // The body is parsed for every code, even for 1011 and 1013, whose callbacks take no
            // arguments.
            val messageBody =
                    JsonUtils.fromJson(intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody"), LockStatusMessage.MessageBody::class.java)
            // A null or unmatched code matches no branch, so nothing is called.
            when (notifyCode) {
                codeUnlock -> listener?.onUnlocked()
                // Pause and resume receive only the msg string, which is null when the parsed body
                // is null.
                codePause -> listener?.onPaused(messageBody?.msg)
                codePark -> listener?.onParked()
                codeResume -> listener?.onResumed(messageBody?.msg)
                codeHelmetUnlock -> listener?.onHelmetUnlocked(messageBody)
                codeHelmetLock -> listener?.onHelmetLocked(messageBody)
            }
        }

    }

    interface LockStatusListener {
        /**
         * Notify code 1011
         */
        fun onUnlocked()

        /**
         * Notify code 1012
         */
        fun onPaused(msg: String?)

        /**
         * Notify code 1013
         */
        fun onParked()

        /**
         * Notify code 1014
         */
        fun onResumed(msg: String?)

        /**
         * Notify code 1016
         */
        fun onHelmetUnlocked(bodyMessage: LockStatusMessage.MessageBody?)

        /**
         * Notify code 1017
         */
        fun onHelmetLocked(bodyMessage: LockStatusMessage.MessageBody?)

    }
}
