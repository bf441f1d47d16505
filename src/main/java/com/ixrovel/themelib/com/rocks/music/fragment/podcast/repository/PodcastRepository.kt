/*
 * Fetches podcast data from the Podcast Index REST service through a Retrofit client that is built
 * once, at construction. Each public suspend method takes the current Unix time in seconds and
 * SHA-1 hashes the key, the secret and that time. It passes the key, the time and the hash to
 * PodcastIndexApi along with its query, then unwraps the list or object in the response. Failure
 * handling differs by method: getCategories falls back to a fixed list, musicPodcast and
 * searchPodcastsByCategory log and return an empty list, and the other methods let exceptions and
 * null responses reach the caller. The class holds no mutable fields, so its methods need no
 * particular call order.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository

import android.util.Log
import com.ixrovel.music.fragment.podcast.PodcastIndexApi
import com.ixrovel.themelib.PodcastCategory
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.PodcastFeed
import com.ixrovel.themelib.SearchResponse
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest

class PodcastRepository {
    private val api: PodcastIndexApi
    private val retrofit: Retrofit

    /**
     * Sent with every request and also hashed together with apiSecret and the timestamp in
     * generateAuthHash.
     */
    private val apiKey = "YOUR_API_KEY"
    private val apiSecret = "YOUR_API_SECRET"

    init {
        // Retrofit requires the base URL to end with a slash, so any value set through
        // BASE_URL_PROPERTY must end with one too.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.podcastindex.org/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Every network call in this class goes through this single generated API instance.
        api = retrofit.create(PodcastIndexApi::class.java)
    }

    companion object {
        /** System property that points the Podcast Index base URL at another server (a local one in runs and tests). */
        const val BASE_URL_PROPERTY = "ixrovel.podcast_base_url"
    }

    /**
     * Concatenates the three strings with no separator, in the order key, secret, time, before
     * hashing. Callers must pass the same time string that they send with the request.
     */
    private fun generateAuthHash(key: String, secret: String, time: String): String {
        val data = key + secret + time
        return sha1(data)
    }

    private fun sha1(input: String): String {
        val digest = MessageDigest.getInstance("SHA-1")
        val bytes = digest.digest(input.toByteArray())
        // Each byte becomes two lowercase hex digits, and negative bytes are formatted as unsigned
        // (-1 gives "ff", 10 gives "0a"), so the 20-byte digest yields 40 characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Used by getCategories whenever the service returns no usable data or the call fails.
     */
    private fun getHardcodedCategories(): List<PodcastCategory> {
        return listOf(
            PodcastCategory(1, "Arts"),
            PodcastCategory(2, "Business"),
            PodcastCategory(3, "Comedy"),
            PodcastCategory(4, "Education"),
            PodcastCategory(5, "Fiction"),
            PodcastCategory(6, "Government"),
            PodcastCategory(7, "Health & Fitness"),
            PodcastCategory(8, "History"),
            PodcastCategory(9, "Kids & Family"),
            PodcastCategory(10, "Leisure"),
            PodcastCategory(11, "Music"),
            PodcastCategory(12, "News"),
            PodcastCategory(13, "Religion & Spirituality"),
            PodcastCategory(14, "Science"),
            PodcastCategory(15, "Society & Culture"),
            PodcastCategory(16, "Sports"),
            PodcastCategory(17, "Technology"),
            PodcastCategory(18, "True Crime"),
            PodcastCategory(19, "TV & Film")
        )
    }

    suspend fun getCategories(): List<PodcastCategory> {
        // Integer division drops the milliseconds, so 5,999 ms becomes "5".
        val time = (System.currentTimeMillis() / 1000).toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)
        return try {
            val response = api.fetchCategories("Android-PodcastApp", apiKey, time, auth)
            val feeds = response?.feeds
            // Precedence is the response's feeds list, then its categories entries, then the fixed
            // list. A null response skips straight to the fixed list.
            if (feeds != null) feeds else {
                val dict = response?.categories
                // An id that does not parse as an Int becomes 0, so "7" maps to 7 and "abc" maps
                // to 0.
                dict?.map { (id, name) ->
                    PodcastCategory(id = id.toIntOrNull() ?: 0, name = name)
                } ?: getHardcodedCategories()
            }
        } catch (e: Exception) {
            Log.d("PodcastRepository", "Error getting categories, using hardcoded list", e)
            // Any exception, network or otherwise, still yields the full 19-entry list.
            getHardcodedCategories()
        }
    }

    suspend fun getEpisodesByFeedId(feedId: Long, max: Int = 400): List<PodcastEpisode> {
        val time = (System.currentTimeMillis() / 1000).toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)
        // No try block here: a null response makes !! throw NullPointerException, and this
        // exception, like any Retrofit error, reaches the caller.
        val response = api.fetchEpisodesByFeedId(
            feedId, max,
            "Android-PodcastApp",
            apiKey, time, auth
        )!!
        Log.d("hii_get_result","Loaded ${response.items} episodes")
        return response.items
    }

    suspend fun getPodcastByFeedId(feedId: Long): PodcastFeed? {
        val time = (System.currentTimeMillis() / 1000).toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)
        val response = api.fetchPodcastByFeedId(
            feedId,
            "Android-PodcastApp",
            apiKey,
            time,
            auth
        )
        // Returns null both for a null response and for a response without a feed.
        return response?.feed
    }

    suspend fun getRecentEpisodes(max: Int = 20, hoursAgo: Int = 24): List<PodcastEpisode> {
        val currentTime = System.currentTimeMillis() / 1000
        val someHoursAgo = currentTime - (hoursAgo * 3600)

        // Reuses currentTime so that the hashed timestamp matches the one sent.
        val time = currentTime.toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)

        // hoursAgo is passed through unchanged, and the null argument leaves that parameter unset.
        val response = api.fetchRecentEpisodes(
            max,
            hoursAgo,
            null,
            "Android-PodcastApp",
            apiKey,
            time,
            auth
        )!!

        return response.items
    }

    suspend fun getRecentFeeds(max: Int = 20): List<PodcastFeed> {
        val time = (System.currentTimeMillis() / 1000).toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)

        val response = api.fetchRecentFeeds(
            max,
            null,
            "Android-PodcastApp",
            apiKey,
            time,
            auth
        )!!

        return response.feeds
    }

    suspend fun getTrendingFeeds(max: Int = 20, hoursAgo: Int = 24): SearchResponse {
        val currentTime = System.currentTimeMillis() / 1000
        // With hoursAgo = 24, this is 86,400 seconds before now. It is sent as an Int.
        val someHoursAgo = currentTime - (hoursAgo * 3600)

        val time = currentTime.toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)

        // The language "en" and the category "News" are fixed on every call. The whole
        // SearchResponse is returned, and a null response throws.
        return api.fetchTrendingFeeds(
            max,
            someHoursAgo.toInt(),
            "en",
            "News",
            null,
            "Android-PodcastApp",
            apiKey,
            time,
            auth
        )!!
    }

    suspend fun musicPodcast(max: Int = 20): List<PodcastFeed> {
        val time = (System.currentTimeMillis() / 1000).toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)

        try {
            Log.d("PodcastRepository_music", "music podcast: called")
            val response = api.searchMusicByTerm(
                "music",
                max,
                true,
                "Android-PodcastApp",
                apiKey,
                time,
                auth
            )!!

            Log.d("PodcastRepository_music", "Initial podcast response: $response")

            // The retry asks for three times as many results (20 gives 60) and reuses the same
            // time and hash. Its feeds are returned unfiltered and may still be empty.
            return if (response.feeds.isNotEmpty()) {
                response.feeds
            } else {
                val fallbackResponse = api.searchMusicByTerm(
                    "music",
                    max * 3,
                    true,
                    "Android-PodcastApp",
                    apiKey,
                    time,
                    auth
                )!!
                fallbackResponse.feeds
            }
        } catch (e: HttpException) {
            Log.d("PodcastRepository_music", "HTTP error: ${e.code()} ${e.message()}")
            val errorBody = e.response()?.errorBody()?.string()
            Log.d("PodcastRepository_music", "Server error body: $errorBody")
        } catch (e: Exception) {
            Log.d("PodcastRepository_music", "General error searching podcasts by category:", e)
        }

        return emptyList()
    }

    suspend fun searchPodcastsByCategory(category: String, max: Int = 20): List<PodcastFeed> {
        val time = (System.currentTimeMillis() / 1000).toString()
        val auth = generateAuthHash(apiKey, apiSecret, time)

        return try {
            Log.d("poadcast_api", "searchPodcastsByCategory: "+category)
            val searchResponse = api.searchByTerm(
                category,
                "",
                "hi",
                max,
                "Android-PodcastApp",
                apiKey,
                time,
                auth
            )!!
            // This return leaves the function from inside the try block. If the result is
            // non-empty but has no "en" feeds, the method returns an empty list without trying the
            // fallback.
            if (searchResponse.feeds.isNotEmpty()) return searchResponse.feeds.filter { it.language=="en" }.take(max)
            // Fetches three times max recent feeds (20 gives 60) so that enough survive the
            // keyword filter. At most max of them are kept.
            val recentResponse = api.fetchRecentFeeds(
                max * 3,
                null,
                "Android-PodcastApp",
                apiKey,
                time,
                auth
            )!!
            // The match is case-insensitive against the title, the description or any category
            // value. The == true check treats null categories as no match.
            recentResponse.feeds.filter { feed ->
                feed.title.contains(category, ignoreCase = true) ||
                        feed.description.contains(category, ignoreCase = true) ||
                        feed.categories?.values?.any { it.contains(category, ignoreCase = true) } == true
            }.take(max)
        } catch (e: Exception) {
            // Any failure, including a null response hitting !!, yields an empty list.
            Log.d("PodcastRepository", "Error searching podcasts by category: $category", e)
            emptyList()
        }
    }
}
