package com.zenlalin.unmix_media.data.repository

import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.zenlalin.unmix_media.data.remote.api.UnMixMediaApiService
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Built on each access for the current storageUrl (the upload answer's upload_data.url); Retrofit
 * rejects a base URL lacking a trailing slash.
 */
object RetrofitClient {
    val retrofit: Retrofit get() = Retrofit.Builder()
        .baseUrl(storageUrl)
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .client(getHttpClient())
        .build()

    val apiService: UnMixMediaApiService get() = retrofit.create<UnMixMediaApiService>(UnMixMediaApiService::class.java)
}
