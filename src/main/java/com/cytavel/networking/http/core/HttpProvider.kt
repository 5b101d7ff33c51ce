/*
 * Base for request providers; an enabled Flag, together with a debug config, makes
 * NetworkManager.buildRetrofit add call logging.
 */
package com.cytavel.networking.http.core

import android.os.Handler
import android.os.Looper

abstract class HttpProvider {
    private val handler = Handler(Looper.getMainLooper())

    open fun getFlag(): Flag? = null

    class Flag {
        private var enabled: Boolean = true
        fun setEnabled(value: Boolean) {
            enabled = value
        }

        fun isEnabled() = enabled
    }
}
