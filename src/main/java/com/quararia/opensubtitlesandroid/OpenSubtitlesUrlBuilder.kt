/*
 * Builds a subtitle search URL by appending "/name-value" path segments to a base path. Callers
 * chain the with* setters, each of which returns the same builder, and then call buildUrl. The
 * segments always come out in buildUrl's fixed order, whatever order the setters were called in.
 * The base path is the system property's value, or the default host, followed by "/search".
 */
package com.quararia.opensubtitlesandroid

import java.net.URLEncoder

class OpenSubtitlesUrlBuilder(
    private val basePath: String = System.getProperty(BASE_URL_PROPERTY, "https://rest.opensubtitles.org") + "/search"
) {
    companion object {
        /** System property with the API's base URL (a local stand-in in runs and tests). */
        const val BASE_URL_PROPERTY = "ixrovel.opensubtitles_base_url"
    }

    private var query: String? = null
    private var tag: String? = null
    private var episode: Int? = null
    private var imdbId: String? = null
    private var subLanguageId: String? = null
    private var season: Int? = null
    private var movieByteSize: Long? = null
    private var movieHash: String? = null

    /**
     * Only non-null fields add a segment, and only query is URL-encoded; for example, withQuery("a
     * b").withSubLanguageId("eng") yields basePath + "/query-a+b/sublanguageid-eng".
     */
    fun buildUrl(): String {
        var url = basePath

        if (episode != null)
            url += "/episode-$episode"

        if (imdbId != null)
            url += "/imdbid-$imdbId"

        if (movieByteSize != null)
            url += "/moviebytesize-$movieByteSize"

        if (movieHash != null)
            url += "/moviehash-$movieHash"

        if (query != null)
            url += "/query-$query"

        if (season != null)
            url += "/season-$season"

        if (subLanguageId != null)
            url += "/sublanguageid-$subLanguageId"

        if (tag != null)
            url += "/tag-$tag"

        return url
    }

    fun withQuery(query: String): OpenSubtitlesUrlBuilder {
        this.query = URLEncoder.encode(query, "utf-8")
        return this
    }

    fun withSubLanguageId(subLanguageId: String): OpenSubtitlesUrlBuilder {
        this.subLanguageId = subLanguageId
        return this
    }
}
