/*
 * Stream factory for three-element tuples. It ignores the type argument and returns tuple3Stream
 * for the key.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.TypedStreams.tuple3Stream
import app.tuple.Tuple3

object Tuple3Reader : (String, String) -> TopicStream<Tuple3<Any, Any, Any>> {
    override fun invoke(key: String, type: String): TopicStream<Tuple3<Any, Any, Any>> = tuple3Stream(key)
}
