package com.cytavel.networking.http.core

import android.annotation.SuppressLint

import retrofit2.Retrofit

@SuppressLint("StaticFieldLeak")
object RetrofitFactory {

    /**
     * Builds a Retrofit instance for the given provider.
     */
    @JvmStatic
    fun createRetrofit(provider: HttpProvider): Retrofit = NetworkManager.buildRetrofit(provider)
}
