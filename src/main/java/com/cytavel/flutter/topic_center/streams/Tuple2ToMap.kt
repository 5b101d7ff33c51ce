/*
 * Converts a two-element tuple to a mutable map through ChannelArgsMapper.toMap; a null tuple
 * gives null.
 */
package com.cytavel.flutter.topic_center.streams

import app.map.ChannelArgsMapper
import app.tuple.Tuple2

object Tuple2ToMap : (Tuple2<Any, Any>?) -> MutableMap<String, Any?>? {
    override fun invoke(tuple: Tuple2<Any, Any>?): MutableMap<String, Any?>? {
        return tuple?.let { ChannelArgsMapper.toMap(it) }
    }

}
