/*
 * Converts a three-element tuple to a mutable map through ChannelArgsMapper.toMap; a null tuple
 * gives null.
 */
package com.cytavel.flutter.topic_center.streams

import app.map.ChannelArgsMapper
import app.tuple.Tuple3

object Tuple3ToMap : (Tuple3<Any, Any, Any>?) -> MutableMap<String, Any?>? {
    override fun invoke(tuple: Tuple3<Any, Any, Any>?): MutableMap<String, Any?>? {
        return tuple?.let { ChannelArgsMapper.toMap(it) }
    }

}
