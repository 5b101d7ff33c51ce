/*
 * Builds a URL object from a string. The parsed path is the first constructor argument, and the
 * params map is filled from the query string. Query values that start with '[' or '{' are parsed
 * as JSON, and caller-supplied extras are added last.
 */
package com.cytavel.flutter.router.util

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.cytavel.flutter.router.URL
import java.net.URLDecoder

object UrlFactory {
    fun create(encode: String, extraParams: Map<String, Any>?): URL {
        // Rejects more than one '?', e.g. "a?x=1?y=2" throws.
        require(encode.count { it == '?' } <= 1) { "${encode}格式错误" }
        val uri = Uri.parse(encode)
        // A string that parses without a path throws here with the same message.
        val url = URL(uri.path ?: throw IllegalArgumentException("${encode}格式错误"), mutableMapOf())
        uri.queryParameterNames?.forEach { paramsKey ->
            var paramsValue: String = uri.getQueryParameter(paramsKey).orEmpty()
            // getQueryParameter has already decoded once, so a value that still starts with '%'
            // was encoded twice. For example, "%255B1%255D" arrives as "%5B1%5D" and decodes to
            // "[1]", which is then parsed as a JSON array.
            if (paramsValue.isNotEmpty() && (paramsValue[0] == '%')) {
                paramsValue = URLDecoder.decode(paramsValue, "utf-8") ?: ""
            }
            // JSON arrays and objects are stored parsed, everything else as text
            val value: Any = when {
                paramsValue.isEmpty() -> {
                    paramsValue
                }
                paramsValue[0] == '[' -> {
                    JSON.parseArray(paramsValue, Any::class.java)
                }
                paramsValue[0] == '{' -> {
                    JSON.parseObject(paramsValue, Map::class.java)
                }
                else -> {
                    paramsValue
                }
            }
            url.params.put(paramsKey, value)
        }
        // Added after the query, so an extra with the same key overwrites the query value.
        extraParams?.let { params -> url.params.putAll(params) }
        return url
    }
}
