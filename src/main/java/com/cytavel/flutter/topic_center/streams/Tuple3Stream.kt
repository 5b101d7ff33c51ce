/*
 * Channel stream handler for TUPLE3 data. Its streams come from Tuple3Reader, and its mapper is
 * Tuple3ToMap, which turns each tuple into a map.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.StreamChannelBridge.ChannelStreamHandler
import app.tuple.Tuple3

object Tuple3Stream : ChannelStreamHandler<Tuple3<Any, Any, Any>>() {

    override fun getMapper(): (Tuple3<Any, Any, Any>?) -> Any? {
        return Tuple3ToMap
    }

    override val dataType: DataType get() = DataType.TUPLE3

    override fun streamFactory(): (String, String) -> TopicStream<Tuple3<Any, Any, Any>> = Tuple3Reader
}
