package com.ixrovel.music.utils

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Retrofit service that fetches a whole file from a full URL, streamed rather than buffered. */
interface DownloadInterface {
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
