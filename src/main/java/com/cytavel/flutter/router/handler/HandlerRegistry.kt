/*
 * Keeps an in-memory map from URL strings to PageOpener handlers, plus one global fallback stored
 * under a reserved key. Every registration goes through registerAll, and a later registration for
 * the same key replaces the earlier one.
 */
package com.cytavel.flutter.router.handler

import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.flutter.router.extension.RouterMarker

object HandlerRegistry : RouterMarker {
    private val handlers = mutableMapOf<String, PageOpener>()

    private fun putHandlers(map: MutableMap<String, PageOpener>, urls: Set<String>, handler: PageOpener) {
        urls.forEach { url -> map[url] = handler }
    }

    // Falls back to the handler registered for all urls
    fun findHandler(url: String): PageOpener {
        // With no exact match and no global handler, this throws, so UrlRouter checks hasHandler
        // first.
        return handlers[url] ?: handlers["FRouterRegistry#GLOBAL"]
            ?: throw IllegalArgumentException("$url is no registry handler")
    }

    fun registerGlobalHandler(handler: PageOpener) {
        registerHandler("FRouterRegistry#GLOBAL", handler)
    }

    fun registerHandler(url: String, handler: PageOpener) {
        registerAll(setOf(url), handler)
    }

    fun registerAll(urls: Set<String>, handler: PageOpener) {
        putHandlers(handlers, urls, handler)
    }

    fun hasHandler(url: String): Boolean {
        // Returns true for any URL once a global handler exists, so findHandler cannot throw after
        // this check passes.
        return handlers.containsKey("FRouterRegistry#GLOBAL") || handlers.containsKey(url)
    }
}
