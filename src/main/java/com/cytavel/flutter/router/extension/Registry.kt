package com.cytavel.flutter.router.extension

object Registry : RouterMarker {
    private val handlers = mutableMapOf<String, PageHandler>()

    private fun putHandlers(map: MutableMap<String, PageHandler>, urls: Set<String>, handler: PageHandler) {
        // A later registration for the same url replaces the earlier handler.
        urls.forEach { url -> map[url] = handler }
    }

    // Falls back to the handler registered for all urls
    fun findHandler(url: String): PageHandler {
        return handlers[url] ?: handlers["FRouterRegistry#GLOBAL"]
            ?: throw IllegalArgumentException("$url is no registry handler")
    }

    override fun registerGlobal(handler: PageHandler) {
        // Global handler lives under a reserved key, so registering that literal url replaces it.
        register("FRouterRegistry#GLOBAL", handler)
    }

    override fun register(url: String, handler: PageHandler) {
        registerAll(setOf(url), handler)
    }

    override fun registerAll(urls: Set<String>, handler: PageHandler) {
        putHandlers(handlers, urls, handler)
    }

    fun hasHandler(url: String): Boolean {
        // True whenever a global handler exists, so findHandler then cannot throw.
        return handlers.containsKey("FRouterRegistry#GLOBAL") || handlers.containsKey(url)
    }
}
