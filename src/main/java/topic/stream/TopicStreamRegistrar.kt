package topic.stream

import com.cytavel.flutter.topic_center.streams.BooleanStreamSource
import com.cytavel.flutter.topic_center.streams.DoubleStreamSource
import com.cytavel.flutter.topic_center.streams.IntStreamSource
import com.cytavel.flutter.topic_center.streams.ListStreamSource
import com.cytavel.flutter.topic_center.streams.MapStreamSource
import com.cytavel.flutter.topic_center.streams.StringStreamSource
import com.cytavel.flutter.topic_center.streams.TopicStreamSource
import io.flutter.plugin.common.PluginRegistry

object TopicStreamRegistrar {

    fun registerAll(registrar: PluginRegistry.Registrar) {
        // Each source sets up its own method channel and event channel, under the names given by
        // its dataType.
        StreamChannelBridge.register(registrar, BooleanStreamSource)
        StreamChannelBridge.register(registrar, ListStreamSource)
        StreamChannelBridge.register(registrar, DoubleStreamSource)
        StreamChannelBridge.register(registrar, IntStreamSource)
        StreamChannelBridge.register(registrar, MapStreamSource)
        StreamChannelBridge.register(registrar, StringStreamSource)
        // Each source is registered separately, and the order only decides which channel is set up
        // first.
        StreamChannelBridge.register(registrar, TopicStreamSource)
    }
}
