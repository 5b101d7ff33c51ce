/*
 * Gives each value type its own space in the shared stream cache by prefixing the caller's key
 * with a type tag and "#". The same key used for ints and for strings therefore maps to two
 * separate streams. Repeated calls with the same type and key return the same TopicStream.
 */
package topic.stream

import app.tuple.Tuple2
import app.tuple.Tuple3
import app.tuple.Tuple4
import app.tuple.Tuple5

object TypedStreams {

    @JvmStatic
    fun <T> listStream(key: String): TopicStream<List<T>> {
        return TopicStream.forKey("list#$key")
    }

    @JvmStatic
    fun booleanStream(key: String): TopicStream<Boolean> {
        return TopicStream.forKey("boolean#$key")
    }

    @JvmStatic
    fun doubleStream(key: String): TopicStream<Double> {
        return TopicStream.forKey("double#$key")
    }

    @JvmStatic
    fun intStream(key: String): TopicStream<Int> {
        return TopicStream.forKey("int#$key")
    }

    @JvmStatic
    fun <T> mapStream(key: String): TopicStream<Map<String, T>> {
        return TopicStream.forKey("map#$key")
    }

    @JvmStatic
    fun stringStream(key: String): TopicStream<String> {
        return TopicStream.forKey("string#$key")
    }

    @JvmStatic
    fun <T1, T2> tuple2Stream(key: String): TopicStream<Tuple2<T1, T2>> {
        return TopicStream.forKey("tuple2#$key")
    }

    @JvmStatic
    fun <T1, T2, T3> tuple3Stream(key: String): TopicStream<Tuple3<T1, T2, T3>> {
        return TopicStream.forKey("tuple3#$key")
    }

    @JvmStatic
    fun <T1, T2, T3, T4> tuple4Stream(key: String): TopicStream<Tuple4<T1, T2, T3, T4>> {
        return TopicStream.forKey("tuple4#$key")
    }

    @JvmStatic
    fun <T1, T2, T3, T4, T5> tuple5Stream(key: String): TopicStream<Tuple5<T1, T2, T3, T4, T5>> {
        return TopicStream.forKey("tuple5#$key")
    }
}
