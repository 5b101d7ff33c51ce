/*
 * Channel stream handler for MAP data. Its streams come from MapReader, and it does not override
 * getMapper.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.StreamChannelBridge.ChannelStreamHandler

object MapStream : ChannelStreamHandler<Map<String, Any>>() {

    override val dataType: DataType get() = DataType.MAP

    override fun streamFactory(): (String, String) -> TopicStream<Map<String, Any>> = MapReader
}
