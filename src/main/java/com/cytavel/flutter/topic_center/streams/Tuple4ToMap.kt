/*
 * Converts a four-element tuple to a mutable map through ChannelArgsMapper.toMap; a null tuple
 * gives null.
 */
package com.cytavel.flutter.topic_center.streams

import app.map.ChannelArgsMapper
import app.tuple.Tuple4

object Tuple4ToMap : (Tuple4<Any, Any, Any, Any>?) -> MutableMap<String, Any?>? {
    override fun invoke(tuple: Tuple4<Any, Any, Any, Any>?): MutableMap<String, Any?>? {
        return tuple?.let { ChannelArgsMapper.toMap(it) }
    }

}
