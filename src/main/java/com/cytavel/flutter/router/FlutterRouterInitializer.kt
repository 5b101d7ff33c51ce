/*
 * Starts FlutterBoost with the debug flag, an immediately started engine and texture rendering.
 * The route callback passed in sends FlutterBoost's page-open requests to FlutterRouter.openPage.
 * After init, ActivityPageHandler becomes the global handler.
 */
package com.cytavel.flutter.router

import android.app.Application
import android.content.Context
import com.cytavel.flutter.router.util.UrlFactory
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.embedding.android.FlutterView

object FlutterRouterInitializer {

    fun initialize(application: Application, debug: Boolean) {

        val routeCallback = FlutterRouteCallback

        val customerBuilder = FlutterBoost.ConfigBuilder(application, routeCallback).apply {
            isDebug(debug)
            whenEngineStart(FlutterBoost.ConfigBuilder.IMMEDIATELY)
            renderMode(FlutterView.RenderMode.texture)
        }
        FlutterBoost.instance().init(customerBuilder.build())

        // Registration happens after FlutterBoost init, so a routing request can reach the
        // callback before any handler exists.
        FlutterRouter.registerGlobalHandler(ActivityPageHandler)
    }

    private object FlutterRouteCallback : com.idlefish.flutterboost.m.d_2 {
        override fun a(context: Context?, url: String?, urlParams: MutableMap<String, Any>?, requestCode: Int, exts: MutableMap<String, Any>?) {
            // A null context or url makes !! throw; exts is not forwarded, and urlParams goes to
            // UrlFactory as received.
            FlutterRouter.openPage(context!!, UrlFactory.create(url!!, urlParams), requestCode)
        }
    }
}
