package com.zenlalin.unmix_media.data.repository

import com.zenlalin.unmix_media.data.remote.api.UnMixMediaApiService
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Built once, on first access; Retrofit rejects a base URL lacking a trailing slash.
 */
object RetrofitClient {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(storageUrl)
        .addConverterFactory(MoshiConverterFactory.create())
        .client(getHttpClient())
        .build()

    /**
     * Must stay below retrofit, since properties initialize in declaration order.
     */
    val apiService: UnMixMediaApiService = retrofit.create<UnMixMediaApiService>(UnMixMediaApiService::class.java)
}
