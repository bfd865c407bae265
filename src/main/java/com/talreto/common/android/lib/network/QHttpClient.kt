/*
 * Holds process-wide HTTP settings and builds one OkHttpClient and Retrofit pair from them.
 * Callers chain the setters for base URL, headers, interceptors, DNS and cache, then call
 * initClient. The accessors and the get and post helpers depend on that call having run. Headers
 * are read from the shared map on every request, while interceptors, DNS and cache enter the
 * builder only when the client is built, so changing them needs initClient(true). The nested trust
 * classes forward every check to the platform defaults.
 */
package com.talreto.common.android.lib.network

import com.talreto.common.android.lib.FineLib
import com.talreto.common.android.lib.util.UtilLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.Callback
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object QHttpClient {
    private const val TAG = "QHttpClient"
    //请求base url
    private var apiBaseUrl: String = ""
    //请求的 header
    private val mAddHeaders: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /**
     * Copy-on-write list, so iterating it while the client is built sees a stable snapshot even if
     * interceptors are added concurrently.
     */
    private val mInterceptors = CopyOnWriteArrayList<Interceptor>()

    private var customDns: Dns? = null

    private var mCache: Cache? = null

    /**
     * Set only by createHttpClient; until then the request helpers send nothing or return null.
     */
    private var mHttpClient: OkHttpClient? = null

    private var mRetrofitClient: Retrofit? = null

    //默认的头
    private const val USER_AGENT = "User-Agent"
    private const val COOKIE = "Cookie"

    private val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

    //output json date format yyyy-MM-dd'T'HH:mm:ss.SSS
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create()


    private fun createHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        mCache?.let {
            builder.cache(it)
        }
        customDns?.let {
            builder.dns(it)
        }
        // Added before the custom interceptors, so every interceptor from mInterceptors already
        // sees these headers.
        builder.addInterceptor { chain ->
            val build = chain.request().newBuilder()
            mAddHeaders.forEach {
                // A stored User-Agent replaces any value on the request; other stored headers are
                // appended, so a key the request already carries, such as Accept, can end up with
                // two values.
                if (it.key == USER_AGENT) {
                    build.removeHeader(USER_AGENT)
                }
                build.addHeader(it.key, it.value)
            }
            chain.proceed(build.build())
        }

       //证书信任定义
        if(FineLib.DEBUG){
            //host验证
            builder.hostnameVerifier(TrustAllHostnameVerifier())
            //设置证书
            val sslContext= SSLContext.getInstance("TLS")
            val trustAllManager=TrustAllManager()
            // The same manager instance is passed to sslSocketFactory, because OkHttp takes the
            // socket factory and its trust manager as a pair.
            sslContext.init(null, arrayOf<TrustManager>(trustAllManager), SecureRandom())
            val sslSocketFactory=sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory,trustAllManager)
        }

        mInterceptors.forEach {
            builder.addInterceptor(it)
        }
        // BackendRedirect.apply receives the fully configured builder last, after the header
        // interceptor and all custom interceptors are in place.
        mHttpClient= BackendRedirect.apply(builder).build()
        return  mHttpClient!!
    }

    private fun createRetrofit(): Retrofit {
        // Building Retrofit also builds and stores a new OkHttpClient, so getHttpClient and
        // getRetrofit always refer to the same client.
        val retrofit = Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(createHttpClient())
            .build()
        return retrofit
    }

    /**
     * 设置baseAPI URL
     */
    fun setApiBaseUrl(url: String): QHttpClient {
        this.apiBaseUrl = url
        return this
    }

    fun getApiBaseUrl(): String {
        return apiBaseUrl
    }

    fun addInterceptor(interceptor: Interceptor): QHttpClient {
        mInterceptors.add(interceptor)
        return this
    }
    fun removeInterceptor(interceptor: Interceptor): QHttpClient {
        mInterceptors.remove(interceptor)
        return this
    }

    fun addInterceptors(addInterceptors: List<Interceptor> ): QHttpClient {
        mInterceptors.addAll(addInterceptors)
        return this
    }

    fun removeAllInterceptor(): QHttpClient {
        mInterceptors.clear()
        return this
    }

    fun setCustomDns(customDns: Dns?): QHttpClient {
        this.customDns = customDns
        return this
    }

    fun setCache(cache: Cache): QHttpClient {
        this.mCache = cache
        return this
    }

    fun initClient(forceInstance: Boolean = false) {
        // Without forceInstance, later calls do nothing, so settings changed after the first build
        // take effect only through initClient(true).
        if (forceInstance || mRetrofitClient == null) {
            UtilLog.d(TAG, "-----initClient forceInstance $forceInstance")
            mRetrofitClient = createRetrofit()
        }
    }

    fun addHeader(headKey: String, headValue: String): QHttpClient {
        mAddHeaders.put(headKey, headValue)
        return this
    }

    fun removeHeader(headKey: String): QHttpClient {
        mAddHeaders.remove(headKey)
        return this
    }

    /**
     * Ends with the key mapped to headValue whether or not it existed before.
     */
    fun replaceHeader(headKey: String, headValue: String): QHttpClient {
        if (mAddHeaders.containsKey(headKey)) {
            mAddHeaders.remove(headKey)
        }
        mAddHeaders.put(headKey, headValue)
        return this
    }

    fun addHeaders(map: Map<String, String>): QHttpClient {
        mAddHeaders.putAll(map)
        return this
    }

    fun replaceHeaders(map: Map<String, String>): QHttpClient {
        /**
         * 先清除在添加
         */
        mAddHeaders.clear()
        mAddHeaders.putAll(map)
        return this
    }

    fun removeAllHeaders(): QHttpClient {
        mAddHeaders.clear()
        return this
    }

    fun getUserAgent(): String? {
        return mAddHeaders[USER_AGENT]
    }

    fun getCookie(): String? {
        return mAddHeaders[COOKIE]
    }

    fun getHeader(headKey: String): String? {
        return mAddHeaders[headKey]
    }

    /**
     * Returns the live map, not a copy, so it reflects later header changes.
     */
    fun getHeaders(): Map<String, String> {
        return mAddHeaders
    }

    fun getHttpClient(): OkHttpClient {
        // Throws until initClient has run.
        return mHttpClient ?: throw NullPointerException("QHttpClient is not init")
    }

    /** Property forms of getHttpClient() and getRetrofit(). */
    val httpClient: OkHttpClient
        @JvmName("httpClient") get() = getHttpClient()

    val retrofit: Retrofit
        @JvmName("retrofit") get() = getRetrofit()

    fun getRetrofit(): Retrofit {
        return mRetrofitClient ?: throw NullPointerException("Retrofit is not init")
    }

    fun getAsync(url: String, map: Map<String, Any>?, callback: Callback) {
        val builder: Request.Builder = Request.Builder().url(splitUrl(url, map))
        // If initClient never ran, mHttpClient is null, the call is skipped and the callback is
        // never invoked.
        mHttpClient?.newCall(builder.build())?.enqueue(callback) //回调
    }

    /**
     * 同步 GET 请求
     */
    fun getSync(url: String, map: Map<String, Any>?): Response? {
        val builder: Request.Builder = Request.Builder().url(splitUrl(url, map))
        // Blocks the calling thread; returns null instead of throwing when the client is not
        // built.
        return mHttpClient?.newCall(builder.build())?.execute()
    }

    /**
     * 异步 POST 请求
     */
    fun postAsync(url: String, map: Map<String, Any>?, callback: Callback) {
        val builder = Request.Builder().url(url)
        // A null or empty map still sends a POST, with an empty body typed as JSON.
        if (map == null || map.isEmpty()) {
            builder.post(
                "".toRequestBody(MEDIA_TYPE_JSON)
            )
        } else {
            val gson = Gson()
            // Serialized with a default Gson, so the Retrofit date format does not apply; a map
            // with id=1 becomes {"id":1}.
            val requestBody = gson.toJson(map).toRequestBody(MEDIA_TYPE_JSON)
            builder.post(requestBody)
        }
        mHttpClient?.newCall(builder.build())?.enqueue(callback)
    }

    /**
     * 异步 POST 请求
     */
    fun postAsync(request: Request.Builder, callback: Callback) {
        // The caller's builder supplies the method and body, so this sends whatever request it
        // holds.
        mHttpClient?.newCall(request.build())?.enqueue(callback)
    }

    /**
     * 同步 POST 请求
     */
    fun postSync(url: String, map: Map<String, Any>?): Response? {
        val builder = Request.Builder().url(url)
        if (map == null || map.isEmpty()) {
            builder.post(
                "".toRequestBody(MEDIA_TYPE_JSON)
            )
        } else {
            val gson = Gson()
            val requestBody = gson.toJson(map).toRequestBody(MEDIA_TYPE_JSON)
            builder.post(requestBody)
        }
        // Blocking; returns null when the client is not built.
        return mHttpClient?.newCall(builder.build())?.execute()
    }

    /**
     * Keys and values are appended as-is through toString: url x with a=1 and b=2 yields
     * x?a=1&b=2, and a null or empty map returns the url unchanged.
     */
    fun splitUrl(url: String, map: Map<String, Any>?): String {
        return if (map != null && map.isNotEmpty()) {
            val builder = StringBuilder()
            for ((key, value) in map) {
                builder.append(key).append("=").append(value).append("&")
            }
            //去掉最后个&
            builder.deleteCharAt(builder.length - 1)
            "$url?$builder"
        } else {
            url
        }
    }

    @Suppress("EmptyFunctionBlock")
    /**
     * 实现HostnameVerifier 使用系统默认的hostname验证
     */
    class TrustAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            // Verification goes to HttpsURLConnection's default verifier, so a hostname that fails
            // it is rejected.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    @Suppress("EmptyFunctionBlock")
    /**
     * 使用系统默认的证书验证
     */
    class TrustAllManager :X509TrustManager{
        /**
         * Initializing the factory with a null KeyStore loads the platform's default trust
         * anchors; the first X509TrustManager it offers becomes the delegate.
         */
        private val delegate: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        /**
         * The delegate throws CertificateException when the server chain is not trusted by the
         * system store.
         */
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }
}
