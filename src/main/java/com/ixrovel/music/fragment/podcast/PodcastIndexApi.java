/*
 * Declares a Retrofit interface for eight GET endpoints of a podcast directory service. Each
 * endpoint is a suspending call that takes query parameters plus four request headers, and returns
 * a search, episode, category or podcast response. The caller must supply those headers on every
 * call, because nothing here stores them. Five static helpers replace selected arguments with
 * defaults according to a bit mask, then delegate to the matching endpoint on the API instance
 * passed in. No state is shared, so each call stands alone.
 */
package com.ixrovel.music.fragment.podcast;

import com.ixrovel.themelib.CategoriesResponse;
import com.ixrovel.themelib.EpisodesResponse;
import com.ixrovel.themelib.PodcastData;
import com.ixrovel.themelib.RecentEpisodesResponse;
import com.ixrovel.themelib.SearchResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface PodcastIndexApi {

    // --- SEARCH PODCASTS (byterm) ---
    @GET("api/1.0/search/byterm")
    @Nullable
    Object searchByTerm(
            @Query("q") @NotNull String query,
            @Query("cat") @NotNull String category,
            @Query("lang") @Nullable String language,
            @Query("max") int max,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super SearchResponse> $continuation
    );

    // --- SEARCH MUSIC FEEDS (e.g., "music") ---
    @GET("api/1.0/search/music/byterm")
    @Nullable
    Object searchMusicByTerm(
            @Query("q") @NotNull String query,
            @Query("max") int max,
            @Query("aponly") boolean apOnly,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super SearchResponse> $continuation
    );

    // --- GET PODCASTS BY FEED ID ---
    @GET("api/1.0/podcasts/byfeedid")
    @Nullable
    Object fetchPodcastByFeedId(
            @Query("id") long id,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super PodcastData> $continuation
    );

    // --- TRENDING FEEDS ---
    @GET("api/1.0/podcasts/trending")
    @Nullable
    Object fetchTrendingFeeds(
            @Query("max") int max,
            @Query("since") @Nullable Integer since,
            @Query("lang") @Nullable String language,
            @Query("cat") @Nullable String category,
            @Query("notcat") @Nullable String notCategory,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super SearchResponse> $continuation
    );

    // --- RECENT EPISODES ---
    @GET("api/1.0/recent/episodes")
    @Nullable
    Object fetchRecentEpisodes(
            @Query("max") int max,
            @Query("hours") int hours,
            @Query("before") @Nullable Integer before,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super RecentEpisodesResponse> $continuation
    );

    // --- EPISODES BY FEED ID ---
    @GET("api/1.0/episodes/byfeedid")
    @Nullable
    Object fetchEpisodesByFeedId(
            @Query("id") long id,
            @Query("max") int max,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super EpisodesResponse> $continuation
    );

    // --- RECENT FEEDS ---
    @GET("api/1.0/recent/feeds")
    @Nullable
    Object fetchRecentFeeds(
            @Query("max") int max,
            @Query("cat") @Nullable String category,
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super SearchResponse> $continuation
    );

    // --- CATEGORIES ---
    @GET("api/1.0/categories/list")
    @Nullable
    Object fetchCategories(
            @Header("User-Agent") @NotNull String userAgent,
            @Header("X-Auth-Key") @NotNull String xAuthKey,
            @Header("X-Auth-Date") @NotNull String xAuthDate,
            @Header("Authorization") @NotNull String authorization,
            @NotNull Continuation<? super CategoriesResponse> $continuation
    );

    // --------------------------------------------------------------------------------------------
    // DEFAULT-ARGUMENT HELPERS (Kotlin default-arg bridges)
    // --------------------------------------------------------------------------------------------

    static Object searchPodcastsByCategory(
            PodcastIndexApi api,
            String query,
            String category,
            String language,
            int max,
            String userAgent,
            String xAuthKey,
            String xAuthDate,
            String authorization,
            Continuation c,
            int mask,
            Object marker
    ) {
        // Any non-null marker throws before a request is built, so only a null marker reaches the
        // endpoint.
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: searchPodcastsByCategory");
        }

        // Each set bit in mask swaps one argument for its default: bit 1 sets query, bit 4 sets
        // language to "hi", and bit 8 sets max to 20. Category has no default and is always passed
        // as given. Example: mask 12 keeps the caller's query and sends lang=hi&max=20.
        if ((mask & 1) != 0) query = "";
        if ((mask & 4) != 0) language = "hi";
        if ((mask & 8) != 0) max = 20;

        // Same argument order as searchByTerm, with the caller's Continuation passed through, so
        // its return value is returned unchanged.
        return api.searchByTerm(query, category, language, max, userAgent, xAuthKey, xAuthDate, authorization, c);
    }

    /**
     * Fills defaults for the music-feed search, then calls searchMusicByTerm with the caller's
     * headers and Continuation.
     */
    static Object getMusicPodcast(
            PodcastIndexApi api,
            String query,
            int max,
            boolean apOnly,
            String userAgent,
            String xAuthKey,
            String xAuthDate,
            String authorization,
            Continuation c,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getMusicPodcast");
        }

        // Bit 1 sets query to "music", bit 2 sets max to 50, and bit 4 sets apOnly to true, which
        // Retrofit sends as aponly=true. Example: mask 6 keeps the caller's query and sends
        // max=50&aponly=true.
        if ((mask & 1) != 0) query = "music";
        if ((mask & 2) != 0) max = 50;
        if ((mask & 4) != 0) apOnly = true;

        return api.searchMusicByTerm(query, max, apOnly, userAgent, xAuthKey, xAuthDate, authorization, c);
    }

    /**
     * Fills defaults for the recent-feeds listing, then calls fetchRecentFeeds.
     */
    static Object getRecentFeeds(
            PodcastIndexApi api,
            int max,
            String category,
            String userAgent,
            String xAuthKey,
            String xAuthDate,
            String authorization,
            Continuation c,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getRecentFeeds");
        }

        // Bit 1 sets max to 20; bit 2 nulls category, so the cat parameter is omitted from the
        // request. Example: mask 3 sends only max=20.
        if ((mask & 1) != 0) max = 20;
        if ((mask & 2) != 0) category = null;

        return api.fetchRecentFeeds(max, category, userAgent, xAuthKey, xAuthDate, authorization, c);
    }

    /**
     * Fills defaults for the trending listing, then calls fetchTrendingFeeds.
     */
    static Object getTrendingFeeds(
            PodcastIndexApi api,
            int max,
            Integer since,
            String language,
            String category,
            String notCategory,
            String userAgent,
            String xAuthKey,
            String xAuthDate,
            String authorization,
            Continuation c,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getTrendingFeeds");
        }

        // Bits 1, 2, 4, 8 and 16 map in order to max (20), since, language, category and
        // notCategory. Each of the last four becomes null and is dropped from the URL. Example:
        // mask 30 keeps the caller's max and sends no since, lang, cat or notcat.
        if ((mask & 1) != 0) max = 20;
        if ((mask & 2) != 0) since = null;
        if ((mask & 4) != 0) language = null;
        if ((mask & 8) != 0) category = null;
        if ((mask & 16) != 0) notCategory = null;

        return api.fetchTrendingFeeds(max, since, language, category, notCategory, userAgent, xAuthKey, xAuthDate, authorization, c);
    }

    /**
     * Fills defaults for the recent-episodes listing, then calls fetchRecentEpisodes.
     */
    static Object getRecentEpisodes(
            PodcastIndexApi api,
            int max,
            int hours,
            Integer before,
            String userAgent,
            String xAuthKey,
            String xAuthDate,
            String authorization,
            Continuation c,
            int mask,
            Object marker
    ) {
        if (marker != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getRecentEpisodes");
        }

        // Bit 1 sets max to 20, bit 2 sets hours to 24, and bit 4 nulls before so it is omitted.
        // Example: mask 7 sends max=20&hours=24 only.
        if ((mask & 1) != 0) max = 20;
        if ((mask & 2) != 0) hours = 24;
        if ((mask & 4) != 0) before = null;

        return api.fetchRecentEpisodes(max, hours, before, userAgent, xAuthKey, xAuthDate, authorization, c);
    }

    /**
     * Has no members, and nothing in this interface refers to it.
     */
    final class DefaultImpls {}
}
