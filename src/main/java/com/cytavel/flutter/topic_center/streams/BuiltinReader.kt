/*
 * Maps a type name to the typed TopicStream for a key. Only "string", "int", "double" and "bool"
 * are accepted.
 */
package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import topic.stream.TypedStreams.booleanStream
import topic.stream.TypedStreams.doubleStream
import topic.stream.TypedStreams.intStream
import topic.stream.TypedStreams.stringStream

object BuiltinReader : (String, String) -> TopicStream<*> {
    override fun invoke(key: String, type: String): TopicStream<*> {
        // For example, ("count", "int") returns intStream("count").
        return when (type) {
            "string" -> stringStream(key)
            "int" -> intStream(key)
            "double" -> doubleStream(key)
            "bool" -> booleanStream(key)
            else -> {
                // Any other type name, including the empty string, throws.
                throw IllegalArgumentException("$type is not support!!!")
            }
        }
    }
}
