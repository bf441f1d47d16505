package org.ixrovel.transistor.retrofit

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.themelib.RemotConfigUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Station lists from the radio directory API (radio-browser "json/stations/search"). The base URL
 * is a setting: the system property "radio.base.url" when set, otherwise Remote Config
 * "radio_base_url" (RemotConfigUtils.getRadioBaseUrl), so runs and tests can point it at a server
 * on this machine. Call from a background thread.
 */
object StationApi {
    const val BASE_URL_PROPERTY = "radio.base.url"
    private const val LIMIT = 100

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun baseUrl(context: Context?): String =
        System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: RemotConfigUtils.getRadioBaseUrl(context)

    /** Stations of a country, given as an ISO code (two letters) or a country name, most played first. */
    @JvmStatic
    fun byCountry(context: Context?, country: String): List<StationDataBaseModel> =
        if (country.length == 2) search(context, "countrycode", country.uppercase())
        else search(context, "country", country)

    /** Stations in a language, most played first. */
    @JvmStatic
    fun byLanguage(context: Context?, language: String): List<StationDataBaseModel> =
        search(context, "language", language.lowercase())

    /** Stations with a tag (a category such as "news" or "jazz"), most played first. */
    @JvmStatic
    fun byTag(context: Context?, tag: String): List<StationDataBaseModel> =
        search(context, "tag", tag.lowercase())

    /** Stations whose name holds the typed text, within a country (ISO code) when one is given. */
    @JvmStatic
    fun byName(context: Context?, countryCode: String, name: String): List<StationDataBaseModel> =
        search(context, "name", name, if (countryCode.length == 2) countryCode.uppercase() else null)

    @Throws(IOException::class)
    private fun search(context: Context?, field: String, value: String, countryCode: String? = null): List<StationDataBaseModel> {
        val base = baseUrl(context).trimEnd('/') + "/json/stations/search"
        val url = base.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter(field, value)
            ?.apply { if (countryCode != null) addQueryParameter("countrycode", countryCode) }
            ?.addQueryParameter("order", "clickcount")
            ?.addQueryParameter("reverse", "true")
            ?.addQueryParameter("hidebroken", "true")
            ?.addQueryParameter("limit", LIMIT.toString())
            ?.build() ?: throw IOException("Bad radio base URL: $base")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " from " + url)
            val body = response.body?.string() ?: return emptyList()
            val type = object : TypeToken<List<StationDataBaseModel>>() {}.type
            val stations: List<StationDataBaseModel> = Gson().fromJson(body, type) ?: emptyList()
            return stations.filter { it.stationUuid != null && it.name != null }
        }
    }
}
