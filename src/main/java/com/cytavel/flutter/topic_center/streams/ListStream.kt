/*
 * Channel stream handler for ARRAY data. Its streams come from ListReader, and it does not
 * override getMapper.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.StreamChannelBridge.ChannelStreamHandler

object ListStream : ChannelStreamHandler<List<Any>>() {

    override val dataType: DataType get() = DataType.ARRAY

    override fun streamFactory(): (String, String) -> TopicStream<List<Any>> = ListReader
}
