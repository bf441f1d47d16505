/*
 * Downloads a video from a URL into a fixed file in the app's private files directory.
 * downloadOnlineVideo launches an IO coroutine that builds a Retrofit client and enqueues the
 * request. On a successful response, another IO coroutine streams the body to the path from
 * getVideoFilePath. Failures are only logged or swallowed, so callers get no signal.
 */
@file:JvmName("ViewKt")

package com.ixrovel.music.utils

import android.content.Context
import android.util.Log

import java.io.FileOutputStream
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The name is fixed, so every download writes to the same path and FileOutputStream truncates any
 * earlier file.
 */
fun getVideoFilePath(context: Context): String =
    context.filesDir.absolutePath + "/" + "calm_sleep_main_screen_bg_video.mp4"

private fun writeVideoToFile(body: ResponseBody?, context: Context) {
    try {
        val path = getVideoFilePath(context)
        var input: InputStream? = null
        var output: FileOutputStream? = null

        try {
            // The body is copied in 4096-byte chunks until read returns -1; 10000 bytes are
            // written as 4096, 4096 and 1808.
            val buffer = ByteArray(4096)
            input = body?.byteStream()
            output = FileOutputStream(path)

            while (true) {
                // a missing body is treated as the end of the stream
                val read = input?.read(buffer) ?: -1
                if (read == -1) break
                output.write(buffer, 0, read)
            }

            output.flush()

        } catch (_: Exception) {
        } finally {
            // Both streams close even when the copy throws; an error while closing falls to the
            // outer catch.
            input?.close()
            output?.close()
        }
    } catch (_: Exception) {
    }
}

fun downloadOnlineVideo(url: String, context: Context) {

    CoroutineScope(Job() + Dispatchers.IO).launch {
        // A new Retrofit client is built on each call.
        Retrofit.Builder()
            .baseUrl("http://127.0.0.1/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DownloadInterface::class.java)
            .downloadFile(url)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // A failed request only writes a debug log; no file is touched.
                    Log.d("dfdf", "ddef")
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (response.isSuccessful) {
                        // Retrofit on Android delivers callbacks on the main thread, so the file
                        // write moves to a new IO coroutine; an unsuccessful response writes
                        // nothing.
                        CoroutineScope(Job() + Dispatchers.IO).launch {
                            writeVideoToFile(response.body(), context)
                        }
                    }
                }
            })
    }
}
