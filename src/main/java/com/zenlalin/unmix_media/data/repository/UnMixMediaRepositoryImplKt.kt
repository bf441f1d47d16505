package com.zenlalin.unmix_media.data.repository

import com.zenlalin.unmix_media.data.remote.api.LoggingInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Process-wide and mutable: the upload answer's upload_data.url replaces it (UnMixMediaRepositoryImpl.uploadFile).
 */
var storageUrl = "https://media-storage.example"

fun getHttpClient(): OkHttpClient {
    return buildHttpClient()
}

fun buildHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .addInterceptor(LoggingInterceptor())
        .connectTimeout(60, TimeUnit.SECONDS)  // Connect timeout
        .readTimeout(60, TimeUnit.SECONDS)     // Read timeout
        .writeTimeout(60, TimeUnit.SECONDS)    // Write timeout
        .build()
}
