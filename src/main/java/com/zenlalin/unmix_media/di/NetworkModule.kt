package com.zenlalin.unmix_media.di

import android.content.Context
import com.zenlalin.unmix_media.data.remote.api.ApiKeyInterceptor
import com.zenlalin.unmix_media.data.remote.api.LoggingInterceptor
import com.zenlalin.unmix_media.data.remote.api.UnMixMediaApiService
import com.zenlalin.unmix_media.utils.NetworkHelper
import com.zenlalin.unmix_media.utils.UnMixConstants
import com.ixrovel.themelib.RemotConfigUtils
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {
    // Provide ApiKeyInterceptor
    single { provideApiKeyInterceptor() }
    
    // Provide OkHttpClient with logging interceptor
    single { provideOkHttpClient(get()) }
    
    // Provide Retrofit
    single {
        // Resolved only once, when this singleton is first requested, so later remote config
        // changes do not reach the client until the process restarts.
        val baseUrl = resolveBaseUrl(androidContext())
        provideRetrofit(get(), baseUrl)
    }
    
    // Provide API Service
    single { provideApiService(get()) }
    
    // Provide NetworkHelper
    single { provideNetworkHelper(androidContext()) }
}

/**
 * Create ApiKeyInterceptor with secret and encryption key
 */
private fun provideApiKeyInterceptor(): ApiKeyInterceptor {
    return ApiKeyInterceptor(
        UnMixConstants.apiSecret,
        UnMixConstants.encryptionKey
    )
}

/**
 * Create OkHttpClient with logging interceptor
 */
private fun provideOkHttpClient(apiKeyInterceptor: ApiKeyInterceptor): OkHttpClient {
    return OkHttpClient.Builder()
        .addInterceptor(apiKeyInterceptor)
        .addInterceptor(LoggingInterceptor())
        .build()
}

/**
 * Create Retrofit instance with Gson converter
 */
private fun provideRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit {
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .build()
}
 
 // =================== HELPER FUNCTIONS ===================
 
 /**
  * Provide API Service instance
  */
 private fun provideApiService(retrofit: Retrofit): UnMixMediaApiService {
     // Retrofit builds the interface implementation here, and the single above shares it app-wide.
     return retrofit.create(UnMixMediaApiService::class.java)
}

/**
 * Provide Network Helper
 */
private fun provideNetworkHelper(context: Context): NetworkHelper {
    return NetworkHelper(context)
}

private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

/**
 * The remote config value wins, and the constant is used only when that lookup returns null.
 * Retrofit rejects a base URL that does not end with "/", so both sources must keep the trailing
 * slash.
 */
private fun resolveBaseUrl(context: Context): String {
    // The system property (UnMixConstants.BASE_URL_PROPERTY) points runs and tests at a local server.
    val url = System.getProperty(UnMixConstants.BASE_URL_PROPERTY)
        ?: RemotConfigUtils.getUnMixBaseUrl(context)
        ?: UnMixConstants.baseUrl
    return if (url.endsWith("/")) url else "$url/"
}
