/*
 * Opens a private SharedPreferences store under a fixed name via the application context.
 */
package com.cytavel.networking.crypto.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class Prefs(private val context: Context) {

    /**
     * Throws ClassCastException if applicationContext is not an Application.
     */
    private val app = context.applicationContext as Application
    private val prefs: SharedPreferences = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "network_prefs"
    }

}
