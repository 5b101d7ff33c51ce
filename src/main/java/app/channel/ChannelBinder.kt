/*
 * Binds Flutter platform channels: each helper creates an EventChannel or MethodChannel on the
 * registrar's messenger, names it from the handler, installs that same handler, then passes the
 * channel to an optional callback (a no-op by default) so callers can keep it.
 */
package app.channel

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object ChannelBinder {
    inline fun <reified T : EventStreamHandler> setupEventChannel(
        registrar: PluginRegistry.Registrar,
        handler: T,
        result: (eventChannel: EventChannel) -> Unit = {}
    ) {
        val channel = EventChannel(registrar.messenger(), handler.channelName)
        channel.setStreamHandler(handler)
        result(channel)
    }
    inline fun <reified T : MethodHandler> setupMethodChannel(
        registrar: PluginRegistry.Registrar,
        handler: T,
        result: (methodChannel: MethodChannel) -> Unit = {}
    ) {
        // Method channels are named by channelName2, event channels by channelName.
        val channel = MethodChannel(registrar.messenger(), handler.channelName2)
        channel.setMethodCallHandler(handler)
        result(channel)
    }

    interface MethodHandler : MethodChannel.MethodCallHandler {
        val channelName2: String
    }

    interface EventStreamHandler : EventChannel.StreamHandler {
        val channelName: String
    }
}
