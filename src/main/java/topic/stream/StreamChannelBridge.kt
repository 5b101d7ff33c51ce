/*
 * Serves topic streams to Flutter through handlers that ChannelBinder sets up as both method and
 * event channels, named from each handler's dataType. A "get" call replies with a stream's current
 * value and subscribes once per topic@type key. After that, every publication is pushed as a map
 * of topic, type and value to the latest event sink. Writes to the sink, and ending it, run on the
 * main thread.
 */
package topic.stream

import android.os.Handler
import android.os.Looper
import app.channel.ChannelBinder
import com.cytavel.flutter.topic_center.streams.DataType
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

object StreamChannelBridge {

    /**
     * Bound to the main looper; sink calls made from any other thread are posted through it.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
        private set

    inline fun <reified T : ChannelStreamHandler<*>> register(registrar: PluginRegistry.Registrar, handler: T) {
        ChannelBinder.setupMethodChannel(registrar, handler)
        ChannelBinder.setupEventChannel(registrar, handler)
    }

    abstract class ChannelStreamHandler<T> : ChannelBinder.MethodHandler, ChannelBinder.EventStreamHandler {

        protected abstract val dataType: DataType
        protected abstract fun streamFactory(): (String, String) -> TopicStream<out T>

        /**
         * The default passes values unchanged; an override converts them both for "get" replies
         * and for pushed events, and receives null when nothing has been published.
         */
        protected open fun getMapper(): (T?) -> Any? = { it }

        final override val channelName2: String
            get() = dataType.methodKey

        final override val channelName: String
            get() = dataType.eventKey

        private var sink: EventChannel.EventSink? = null
        private var subscriptions: MutableMap<String, () -> Unit> = mutableMapOf<String, () -> Unit>()

        private fun endStream(sink: EventChannel.EventSink?) {
            val task = Runnable { sink?.endOfStream() }
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                task.run()
            } else {
                mainHandler.post(task)
            }
        }

        final override fun onCancel(data: Any?) {
            endStream(sink)
        }

        final override fun onListen(data: Any?, sink: EventChannel.EventSink) {
            // 新的监听替换旧的 sink，并结束旧的
            val previous = this.sink
            this.sink = sink
            endStream(previous)
        }

        /**
         * The Runnable reads the sink field when it runs, not when it is posted. So an event
         * posted before a new onListen goes to the newer sink.
         */
        private fun dispatch(topic: String, type: String, value: T) {
            val event = getMapper()(value).let { data ->
                mapOf("topic" to topic, "type" to type, "value" to data)
            }

            val task = Runnable { sink?.success(event) }
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                task.run()
            } else {
                mainHandler.post(task)
            }
        }

        final override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            if (call.method != "get") {
                return result.notImplemented()
            }

            val topic: String = call.argument<String>("topic") ?: return result.notImplemented()
            val type: String = call.argument<String>("type") ?: return result.notImplemented()

            val stream = streamFactory()(topic, type)
            result.success(stream.value.let(getMapper()))

            // 每个 topic@type 只订阅一次
            val key = "$topic@$type"
            // Uses no replay, because the current value was already sent in the reply. For
            // example, a second "get" for topic "a" and type "int" returns the value but adds no
            // second observer.
            val unsubscribe = if (subscriptions.containsKey(key)) null else stream.observe(false) { value ->
                dispatch(topic, type, value)
            }

            unsubscribe?.let { subscriptions[key] = it }
        }
    }
}
