/*
 * Stream factory for map data. It ignores the type argument and returns mapStream for the key.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.TypedStreams.mapStream

object MapReader : (String, String) -> TopicStream<Map<String, Any>> {
    override fun invoke(key: String, type: String): TopicStream<Map<String, Any>> = mapStream(key)
}
