/*
 * Channel stream handler for TUPLE4 data. Its streams come from Tuple4Reader, and its mapper is
 * Tuple4ToMap, which turns each tuple into a map.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.StreamChannelBridge.ChannelStreamHandler
import app.tuple.Tuple4

object Tuple4Stream : ChannelStreamHandler<Tuple4<Any, Any, Any, Any>>() {

    override fun getMapper(): (Tuple4<Any, Any, Any, Any>?) -> Any? {
        return Tuple4ToMap
    }

    override val dataType: DataType get() = DataType.TUPLE4

    override fun streamFactory(): (String, String) -> TopicStream<Tuple4<Any, Any, Any, Any>> = Tuple4Reader
}
