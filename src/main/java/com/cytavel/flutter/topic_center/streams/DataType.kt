/*
 * Names each kind of data carried by the topic center channels. Each constant's value string is
 * appended to shared prefixes to build its event and method channel keys.
 */
package com.cytavel.flutter.topic_center.streams

enum class DataType(private val value: String) {

    BUILTIN("builtin"),

    ARRAY("list"),

    MAP("map"),

    TUPLE2("tuple2"),

    TUPLE3("tuple3"),

    TUPLE4("tuple4"),

    TUPLE5("tuple5");


    /**
     * Uses value, not the enum name: ARRAY gives "cytavel.com/flutter_topic_center.event.list".
     */
    val eventKey get() = NAME_EVENT_PREFIX + this.value

    /**
     * Uses the same value string, e.g. MAP gives "cytavel.com/flutter_topic_center.method.map".
     */
    val methodKey get() = NAME_METHOD_PREFIX + this.value

    private companion object {
        private const val NAME_PREFIX = "cytavel.com/flutter_topic_center."

        private const val NAME_EVENT_PREFIX = NAME_PREFIX + "event."

        private const val NAME_METHOD_PREFIX = NAME_PREFIX + "method."
    }
}
