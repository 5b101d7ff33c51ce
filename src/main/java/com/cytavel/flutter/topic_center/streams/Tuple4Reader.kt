/*
 * Stream factory for four-element tuples. It ignores the type argument and returns tuple4Stream
 * for the key.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.TypedStreams.tuple4Stream
import app.tuple.Tuple4

object Tuple4Reader : (String, String) -> TopicStream<Tuple4<Any, Any, Any, Any>> {
    override fun invoke(key: String, type: String): TopicStream<Tuple4<Any, Any, Any, Any>> = tuple4Stream(key)
}
