package dataclass

import android.content.Context

import com.ixrovel.themelib.RemotConfigUtils

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the calm-sleep catalogue. The base URL is the Remote Config value
 * "api_base_url" (RemotConfigUtils.getSleepBaseUrl), which falls back to the system property
 * ixrovel.base_url.
 */
class SleepDataRetrofitClient private constructor(context: Context) {

    private val api: CallGetSleepDataApi = Retrofit.Builder()
        .baseUrl(withSlash(RemotConfigUtils.getSleepBaseUrl(context)))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CallGetSleepDataApi::class.java)

    fun calmSleepApi(): CallGetSleepDataApi = api

    companion object {
        private var instance: SleepDataRetrofitClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SleepDataRetrofitClient {
            return instance ?: SleepDataRetrofitClient(context.applicationContext).also { instance = it }
        }

        private fun withSlash(url: String): String = if (url.endsWith("/")) url else "$url/"
    }
}
