package com.cytavel.networking.http.core

/**
 * Holds the RequestInfo given by NetworkManager; built only through create.
 */
class DefaultCallAdapter private constructor(private val request: RequestInfo) : retrofit2.CallAdapter.Factory() {

    companion object {
        fun create(request: RequestInfo) = DefaultCallAdapter(request)
    }
}
