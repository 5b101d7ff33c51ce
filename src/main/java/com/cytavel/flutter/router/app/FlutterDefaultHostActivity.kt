/*
 * Shows a Flutter page whose container name and parameters are read from a URL in the launch
 * intent extra "flutter_key_url". If that extra is missing, the activity finishes at once.
 */
package com.cytavel.flutter.router.app

import android.os.Bundle
import com.cytavel.flutter.router.URL

class FlutterDefaultHostActivity : FlutterRouterActivity() {

    private lateinit var url: URL

    override fun getContainerUrl(): String? = url.host
    override fun getContainerUrlParams(): MutableMap<String, Any> = url.params

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.getParcelableExtra<URL>("flutter_key_url")?.let {
            // The URL is kept only if it was not set earlier, so a second onCreate call keeps the
            // first value.
            if (!this::url.isInitialized) {
                url = it
            }
            super.onCreate(savedInstanceState)
        } ?: run {
            // super.onCreate still runs after finish(), because an activity must call through to
            // its parent's onCreate.
            finish()
            super.onCreate(savedInstanceState)
        }
    }
}
