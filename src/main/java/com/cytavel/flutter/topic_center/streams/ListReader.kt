/*
 * Stream factory for list data. It ignores the type argument and returns listStream for the key.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.TypedStreams.listStream

object ListReader : (String, String) -> TopicStream<List<Any>> {
    override fun invoke(key: String, type: String): TopicStream<List<Any>> = listStream(key)
}
