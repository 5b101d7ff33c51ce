package topic.stream

import com.cytavel.flutter.topic_center.streams.BuiltinStream
import com.cytavel.flutter.topic_center.streams.ListStream
import com.cytavel.flutter.topic_center.streams.MapStream
import com.cytavel.flutter.topic_center.streams.Tuple2Stream
import com.cytavel.flutter.topic_center.streams.Tuple3Stream
import com.cytavel.flutter.topic_center.streams.Tuple4Stream
import io.flutter.plugin.common.PluginRegistry

object TopicStreamRegistrar {

    fun registerAll(registrar: PluginRegistry.Registrar) {
        // Each source sets up its own method channel and event channel, under the names given by
        // its dataType.
        // One builtin channel serves the "bool", "double", "int" and "string" types.
        StreamChannelBridge.register(registrar, BuiltinStream)
        StreamChannelBridge.register(registrar, ListStream)
        StreamChannelBridge.register(registrar, MapStream)
        // Each source is registered separately, and the order only decides which channel is set up
        // first.
        StreamChannelBridge.register(registrar, Tuple2Stream)
        StreamChannelBridge.register(registrar, Tuple3Stream)
        StreamChannelBridge.register(registrar, Tuple4Stream)
    }
}
