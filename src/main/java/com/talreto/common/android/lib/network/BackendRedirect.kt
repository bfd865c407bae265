/*
 * Redirects requests of OkHttp clients by adding an interceptor while the client is being built.
 */
package com.talreto.common.android.lib.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The setting that points every host the app names at one server of this machine: when the system
 * property `backend.url` (for example http://127.0.0.1:8099/) is set, each request keeps its path and
 * query and goes to that server instead. Unset, the clients are left as they are.
 */
object BackendRedirect {
    const val PROPERTY = "backend.url"

    @JvmStatic
    fun apply(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // The property is read once, when apply runs, so clients built earlier keep their routing;
        // a set but malformed value makes toHttpUrl throw here.
        val base = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.toHttpUrl() ?: return builder
        return builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            // Only the scheme, host and port are replaced; the base URL's own path is ignored, and
            // a base without a port gets its scheme's default port.
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url.host).build())
        })
    }

    /** A plain client with the setting applied, for the places that used `OkHttpClient()`. */
    @JvmStatic
    fun client(): OkHttpClient = apply(OkHttpClient.Builder()).build()
}
