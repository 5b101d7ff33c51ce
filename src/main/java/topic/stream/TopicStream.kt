/*
 * Keeps a topic's last published value and calls its observers on each publish; the companion
 * caches one stream per string key.
 */
package topic.stream

class TopicStream<T> {

    var value: T? = null
        private set
    private var observers: MutableSet<(T) -> Unit> = mutableSetOf<(T) -> Unit>()

    fun observe(replay: Boolean, observer: (T) -> Unit): () -> Unit {
        observers.add(observer)

        if (replay) {
            value?.let(observer)
        }

        return { observers.remove(observer) }
    }

    fun publish(value: T) {
        this.value = value
        // Iterates a copy, so an observer may unsubscribe during its callback.
        this.observers.toList().forEach { observer -> observer(value) }
    }

    companion object TopicStreamFactory {

        private val streams: MutableMap<String, TopicStream<Any>> = mutableMapOf<String, TopicStream<Any>>()

        @Suppress("UNCHECKED_CAST")
        fun <T> forKey(key: String): TopicStream<T> {
            return streams.getOrPut(key) { TopicStream<Any>() } as TopicStream<T>
        }
    }
}
