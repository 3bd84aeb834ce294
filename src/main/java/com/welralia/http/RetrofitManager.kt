package com.welralia.http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the app's shared OkHttpClient (follows redirects).
 */
object RetrofitManager {
    /**
     * Built on first use and then shared, so every call reuses one connection pool and its
     * timeouts.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }
}
