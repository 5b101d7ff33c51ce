package com.cytavel.networking.http.core

import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Holds the RequestInfo given by NetworkManager; built only through create.
 */
class DefaultCallAdapter private constructor(private val request: RequestInfo) : retrofit2.CallAdapter.Factory() {

    /** Adapts no type itself: Retrofit's own adapters take the calls. */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? = null

    companion object {
        fun create(request: RequestInfo) = DefaultCallAdapter(request)
    }
}
