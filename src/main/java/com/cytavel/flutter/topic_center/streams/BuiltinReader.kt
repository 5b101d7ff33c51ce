package com.cytavel.flutter.topic_center.streams

import topic.stream.TopicStream
import core.topic.center.stream.booleanStream
import core.topic.center.stream.doubleStream
import core.topic.center.stream.intStream
import core.topic.center.stream.stringStream

object BuiltinReader : (String, String) -> TopicStream<*> {
    override fun invoke(key: String, type: String): TopicStream<*> {
        // Only "string", "int", "double" and "bool" are accepted; anything else throws
        // IllegalArgumentException.
        return when (type) {
            "string" -> stringStream(key)
            "int" -> intStream(key)
            "double" -> doubleStream(key)
            "bool" -> booleanStream(key)
            else -> {
                throw IllegalArgumentException("$type is not support!!!")
            }
        }
    }
}
