/*
 * Stream factory for two-element tuples. It ignores the type argument and returns tuple2Stream for
 * the key.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.TypedStreams.tuple2Stream
import app.tuple.Tuple2

object Tuple2Reader : (String, String) -> TopicStream<Tuple2<Any, Any>> {
    override fun invoke(key: String, type: String): TopicStream<Tuple2<Any, Any>> = tuple2Stream(key)
}
