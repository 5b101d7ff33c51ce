/*
 * Provides a static register entry point that hands the registrar to
 * TopicStreamRegistrar.registerAll.
 */
package app.plugin

import io.flutter.plugin.common.PluginRegistry
import topic.stream.TopicStreamRegistrar

class PluginRegistrant {

    companion object {
        @JvmStatic
        fun register(registrar: PluginRegistry.Registrar) {
            TopicStreamRegistrar.registerAll(registrar)
        }
    }
}
