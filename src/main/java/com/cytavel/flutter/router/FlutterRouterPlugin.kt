/*
 * Gives the old-style plugin registrar a static registerWith that registers nothing.
 */
package com.cytavel.flutter.router

import io.flutter.plugin.common.PluginRegistry

object FlutterRouterPlugin {
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {}
}
