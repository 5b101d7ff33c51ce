/*
 * Channel stream handler for BUILTIN data; BuiltinReader creates its streams from a key and a type
 * name.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.StreamChannelBridge.ChannelStreamHandler

object BuiltinStream : ChannelStreamHandler<Any?>() {

    override val dataType: DataType get() = DataType.BUILTIN

    override fun streamFactory(): (String, String) -> TopicStream<*> = BuiltinReader
}
