/*
 * Serves the game API through one shared Retrofit client backed by an OkHttp client with a 10 MiB
 * disk cache. Call initHttpClient before api is first read, because createApi dereferences
 * httpClient with !!. Offline requests are answered from the cache even when up to seven days
 * stale, and network responses are marked cacheable for an hour.
 */
package com.example.game_lib

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GameRetrofitInstance {

    /** System property that points the game API base URL at another server (a local one in runs and tests). */
    const val BASE_URL_PROPERTY = "ixrovel.game_api_base_url"

    private var httpClient: OkHttpClient? = null

    /**
     * Retrofit API client — initialized lazily on first access.
     */
    val api: GameRequestInterface by lazy { createApi() }

    /**
     * The base URL property is read once, on the first access to api; lazy keeps the result, so
     * later property changes have no effect.
     */
    private fun createApi(): GameRequestInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://pub.gamezop.com/v3/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient!!)
            .build()
            .create(GameRequestInterface::class.java)
    }

    private fun offlineCacheInterceptor(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // When offline, onlyIfCached makes OkHttp answer from the cache or fail with a 504 instead
        // of using the network.
        if (!GameThemeUtils.isDeviceOnline()) {
            val cacheControl = CacheControl.Builder()
                .onlyIfCached()
                .maxStale(7, TimeUnit.DAYS)
                .build()
            request = request.newBuilder().cacheControl(cacheControl).build()
        }
        return chain.proceed(request)
    }

    private fun networkCacheInterceptor(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val cacheControl = CacheControl.Builder()
            .maxAge(1, TimeUnit.HOURS)
            .build()
        // Replaces whatever Cache-Control the server sent.
        return response.newBuilder()
            .header("Cache-Control", cacheControl.toString())
            .build()
    }

    /**
     * Must be called before using [api].
     */
    fun initHttpClient(context: Context) {
        // Later calls are ignored, keeping the client and cache built from the first context.
        if (httpClient != null) return
        val cacheDir = File(context.cacheDir, "http_cache")
        val cache = Cache(cacheDir, 10 * 1024 * 1024L)

        httpClient = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor { chain -> offlineCacheInterceptor(chain) }
            .addNetworkInterceptor { chain -> networkCacheInterceptor(chain) }
            .build()
    }
}
