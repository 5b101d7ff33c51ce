/*
 * Channel stream handler for TUPLE2 data. Its streams come from Tuple2Reader, and its mapper is
 * Tuple2ToMap, which turns each tuple into a map.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.StreamChannelBridge.ChannelStreamHandler
import app.tuple.Tuple2

object Tuple2Stream : ChannelStreamHandler<Tuple2<Any, Any>>() {
    override fun getMapper(): (Tuple2<Any, Any>?) -> Any? {
        return Tuple2ToMap
    }

    override val dataType: DataType get() = DataType.TUPLE2

    override fun streamFactory(): (String, String) -> TopicStream<Tuple2<Any, Any>> = Tuple2Reader
}
