/*
 * Sends a URL to the PageOpener that the registry picks for the URL's host. It returns false when
 * the registry has no handler for that host.
 */
package com.cytavel.flutter.router.core

import android.content.Context
import com.cytavel.flutter.router.URL
import com.cytavel.flutter.router.handler.HandlerRegistry

object UrlRouter : UrlOpener {

    /**
     * register must be called before openPage, or reading this uninitialized lateinit throws.
     */
    private lateinit var registry: HandlerRegistry

    fun register(registry: HandlerRegistry): UrlRouter {
        this.registry = registry
        return this
    }

    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        return if (registry.hasHandler(url.host)) {
            val handler = registry.findHandler(url.host)
            handler.openPage(context, url, requestCode)
        } else {
            false
        }
    }
}
