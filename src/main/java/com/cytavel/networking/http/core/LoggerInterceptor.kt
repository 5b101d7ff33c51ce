package com.cytavel.networking.http.core

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException

/**
 * Tells every listener how each call went: the action in the request body, the business code in
 * the reply body, the url and the round-trip time; a transport failure goes to onException.
 */
class LoggerInterceptor(private val callListeners: ArrayList<ResponseCallback>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        // The body is copied into a buffer to read "action"; no body or non-JSON text gives "".
        val action = jsonField(request.body()?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() }, "action")
        val start = System.currentTimeMillis()
        val response = try {
            // A transport failure is reported with a null response and then rethrown, so the
            // caller still sees it.
            chain.proceed(request)
        } catch (e: IOException) {
            callListeners.forEach { it.onException(request, null, url, action, System.currentTimeMillis() - start, e) }
            throw e
        }
        val tripMs = System.currentTimeMillis() - start
        // peekBody copies at most 64 KiB and leaves the body readable for the caller; a longer
        // reply is cut off, fails to parse and gives code "".
        val code = jsonField(response.peekBody(MAX_PEEK).string(), "code")
        callListeners.forEach { it.onResponse(response, action, code, url, tripMs) }
        return response
    }

    private fun jsonField(json: String?, name: String): String =
        try {
            // A missing field also gives "", so listeners cannot tell an absent field from a parse
            // failure.
            JSONObject(json ?: "").optString(name)
        } catch (e: Exception) {
            ""
        }

    private companion object {
        /**
         * 64 * 1024 = 65536 bytes.
         */
        const val MAX_PEEK = 64 * 1024L
    }
}
