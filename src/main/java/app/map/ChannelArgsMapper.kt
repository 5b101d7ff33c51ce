/*
 * Turns tuples of two to five elements into insertion-ordered maps keyed item0, item1 and onward
 * by position.
 */
package app.map

import app.tuple.Tuple2
import app.tuple.Tuple3
import app.tuple.Tuple4
import app.tuple.Tuple5

object ChannelArgsMapper {
    private val keys = listOf("item0", "item1", "item2", "item3", "item4", "item5")
    /**
     * Example: buildMap(a, b, c) yields {item0=a, item1=b, item2=c}, and null elements are kept as
     * null values.
     */
    private fun buildMap(vararg objs: Any?): MutableMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        objs.forEachIndexed { index, any ->
            map[keys[index]] = any
        }
        return map
    }
    fun toMap(value: Tuple2<*, *>) = buildMap(value.first,value.second)
    fun toMap(value: Tuple3<*, *,*>) = buildMap(value.first,value.second,value.third)
    fun toMap(value: Tuple4<*, *,*,*>) = buildMap(value.first,value.second,value.third,value.fourth)
    fun toMap(value: Tuple5<*, *,*,*,*>) = buildMap(value.first,value.second,value.third,value.fourth,value.fifth)

}
