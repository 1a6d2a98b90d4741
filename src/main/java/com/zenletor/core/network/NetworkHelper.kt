/*
 * Builds one OkHttpClient per helper and turns Retrofit service interfaces into instances. A
 * helper is made through build { } on a Builder. Its init copies the builder values and, if no
 * client was given, makes a default client from them. create() builds a Retrofit on the helper's
 * base URL and client, and stores the service in a map that all helpers share. One helper can be
 * registered with applyDefault() and read back through default.
 */
package com.zenletor.core.network

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import tech.linjiang.pandora.Pandora

class NetworkHelper private constructor(builder: Builder) {

    private var baseUrl: String? = null
    private var timeout: Long = 30
    private lateinit var okClient: OkHttpClient
    private var cache: Cache? = null
    private var interceptors: MutableList<Interceptor> = mutableListOf()

    class Builder {
        var baseUrl: String? = null
        var timeout: Long = 30
        var okClient: OkHttpClient? = null
        val cache: Cache? = null
        var interceptors: MutableList<Interceptor> = mutableListOf()

        fun build(): NetworkHelper {
            return NetworkHelper(this)
        }
    }

    init {
        baseUrl = builder.baseUrl
        timeout = builder.timeout
        cache = builder.cache
        interceptors = builder.interceptors
        // Runs last because createClient reads cache, timeout and interceptors, so they must be
        // copied from the builder first. A client supplied on the builder is used as given, and
        // then timeout and interceptors have no effect on it.
        okClient = builder.okClient ?: createClient()
    }

    /**
     *  默认提供一个OkHttpClient.
     */
    private fun createClient(): OkHttpClient {
        val logInterceptor = HttpLoggingInterceptor().also {
            it.level = HttpLoggingInterceptor.Level.NONE
        }
        // Interceptors are added in order: logging, then Pandora, then the builder's own list. The
        // single timeout in seconds, 30 by default, is used for connect, read, write and the whole
        // call.
        return OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(logInterceptor).addInterceptor(Pandora.get().interceptor)
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .callTimeout(timeout, TimeUnit.SECONDS).also {
                interceptors.forEach { interceptor ->
                    it.addInterceptor(interceptor)
                }
            }.build()
    }

    /**
     *  创建一个基础的Retrofit.
     */
    private fun createRetrofit(): Retrofit {
        // With no base URL set, this fails at the first create() call, not when the helper is
        // built.
        return Retrofit.Builder().baseUrl(baseUrl ?: throw NullPointerException("base url is null~"))
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> create(clz: Class<T>): T {
        val key = clz.name
        // The map lives in the companion, so it is shared by every NetworkHelper and keyed by
        // the full class name. The first helper to create a type serves it for all helpers.
        if (!cacheMap.containsKey(key)) {
            // A new Retrofit is built for each type that is not yet in the map.
            cacheMap[key] = createRetrofit().create(clz) as Any
        }
        return cacheMap[key] as T
    }

    companion object {

        private var defaultHelper: NetworkHelper? = null
        private val cacheMap = HashMap<String, Any>()

        /**
         * Applies the block to a fresh Builder and builds the helper. With the default empty
         * block, baseUrl stays null.
         */
        fun build(block: Builder.() -> Unit = {}) = Builder().apply {
            block()
        }.build()

        /**
         * Throws until some helper has called applyDefault(); a later call replaces the earlier
         * helper.
         */
        val default: NetworkHelper get() = defaultHelper ?: throw NullPointerException("default NetworkHelper is null~")

    }

    fun applyDefault() {
        defaultHelper = this
    }

}
