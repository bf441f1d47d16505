/*
 * OkHttp interceptor that copies each outgoing request with apikey and secretkey headers,
 * replacing any existing values, then passes the copy down the chain.
 */
package com.zenlalin.unmix_media.data.remote.api

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor(private val apiKey:String,private val secretKey:String) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .header("apikey", apiKey)
            .header("secretkey", secretKey)
            .build()
        return chain.proceed(newRequest)
    }
}
