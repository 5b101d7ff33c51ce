package com.cytavel.networking.http.core

import android.annotation.SuppressLint

import okhttp3.EventListener
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@SuppressLint("StaticFieldLeak")
object NetworkManager {

    /**
     * Must be set before buildRetrofit, which reads it for the debug check and call adapter.
     */
    lateinit var config: RequestInfo

    /**
     * Must be set before buildRetrofit, which derives a new client from it rather than mutating
     * it.
     */
    lateinit var okHttpClient: OkHttpClient

    /**
     * Created once for the object's lifetime and installed on every client buildRetrofit makes;
     * setEventListener swaps its delegate instead of replacing it.
     */
    private val delegatingListener = DelegatingEventListener()
    /**
     * Shared by reference with every LoggerInterceptor built later, so listeners added afterwards
     * are still reached.
     */
    private val callListeners = ArrayList<ResponseCallback>()

    private fun resolveProvider(provider: HttpProvider?): HttpProvider {
        // A null provider becomes an anonymous default whose flag is null, so no logging is added.
        return provider ?: object : HttpProvider() {}
    }

    fun buildRetrofit(provider: HttpProvider?): Retrofit {
        val finalProvider = resolveProvider(provider)
        // Derived with the event listener; the shared client itself stays unchanged.
        var client = okHttpClient.newBuilder().eventListener(delegatingListener).build()
        val flag = finalProvider.getFlag()
        if (flag != null && flag.isEnabled() && config.isDebug()) {
            // Debug builds with an enabled flag report every call to the registered listeners
            client = client.newBuilder()
                .addInterceptor(LoggerInterceptor(callListeners = callListeners))
                .build()
        }
        return Retrofit.Builder()
            .baseUrl(config.getBaseUrl())
            .client(client)
            .addConverterFactory(c.e.a.a.a.a.a.a_4.a())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(DefaultCallAdapter.create(config))
            .build()
    }

    fun addCallListener(callListener: ResponseCallback) {
        this.callListeners.add(callListener)
    }

    fun setEventListener(eventListener: EventListener) {
        delegatingListener.setDelegate(eventListener)
    }

}
