package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import core.topic.center.stream.mapStream

object MapReader : (String, String) -> TopicStream<MutableMap<String, Any>> {
    /**
     * The type argument is ignored; every key yields a map stream.
     */
    override fun invoke(key: String, type: String): TopicStream<MutableMap<String, Any>> = mapStream(key)
}
