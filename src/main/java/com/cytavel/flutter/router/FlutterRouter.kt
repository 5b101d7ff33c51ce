/*
 * Single routing entry point: handler registrations go to HandlerRegistry, and open requests go to
 * UrlRouter. Both are shared objects.
 */
package com.cytavel.flutter.router

import android.content.Context
import com.cytavel.flutter.router.core.UrlOpener
import com.cytavel.flutter.router.core.UrlRouter
import com.cytavel.flutter.router.handler.HandlerRegistry
import com.cytavel.flutter.router.extension.PageOpener
import com.cytavel.flutter.router.extension.RouterMarker

object FlutterRouter : RouterMarker, UrlOpener {
    private val handlerRegistry = HandlerRegistry
    /**
     * register receives the registry once, the first time FlutterRouter is accessed, so later
     * registrations through this object go into that same registry.
     */
    private val urlRouter = UrlRouter.apply {
        register(handlerRegistry)
    }

    fun registerGlobalHandler(handler: PageOpener) {
        handlerRegistry.registerGlobalHandler(handler)
    }

    fun registerHandler(url: String, handler: PageOpener) {
        handlerRegistry.registerHandler(url, handler)
    }

    override fun openUrl(context: Context, url: URL): Boolean {
        return urlRouter.openUrl(context, url)
    }

    /**
     * requestCode is passed through unchanged so an Activity caller can match the result.
     */
    override fun openPage(context: Context, url: URL, requestCode: Int): Boolean {
        return urlRouter.openPage(context, url, requestCode)
    }
}
