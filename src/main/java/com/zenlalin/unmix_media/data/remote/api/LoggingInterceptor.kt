/*
 * Logs each HTTP exchange for debugging while handing the caller an equivalent response. intercept
 * first proceeds with the request, then reads the whole response body into memory and logs the
 * request along with its body. It then rebuilds the response around a copy of those bytes and logs
 * the method, URL and the headers of the request attached to the response. Header values named
 * apikey or secretkey, in any letter case, are masked in every header dump.
 */
package com.zenlalin.unmix_media.data.remote.api

import android.util.Log
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class LoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request();
        var response: Response = chain.proceed(request);
        val responseBody = response.body

        Log.d("ApiLog_Response_get :", response.toString());

        if (responseBody != null) {
            var responseJsonString = ByteArray(0)
            try {
                // bytes() reads the whole body into memory and closes it. If reading fails, the
                // error is passed on to the caller.
                responseJsonString = responseBody.bytes()
                Log.d(
                    "ApiLog_Response",
                    describeRequest(request)
                )

            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.d(
                    "ApiLog_Response_ex",
                    ex.toString()
                )
                throw ex
            }

            // The body was consumed above, so hand on a fresh copy of it
            val contentType = responseBody.contentType()
            response = response.newBuilder().body(ResponseBody.create(contentType, responseJsonString)).build()

        }
        // response.request can differ from request, for example after a redirect, so these headers
        // are not always the ones the caller sent.
        Log.d("ApiLog_Response", request.method + " => " + request.url + "\n HEADERS => " + describeHeaders(response.request.headers))
        return response

    }

    /**
     * Renders the method, URL, headers and, when non-empty, the body decoded as UTF-8; any
     * exception is printed and an empty string is returned instead of being propagated.
     */
    private fun describeRequest(request: Request): String {
        try {
            val copy = request.newBuilder().build()
            var log =
                copy.method + " => " + copy.url + " HEADERS => " + describeHeaders(copy.headers)
            val requestBody = copy.body
            if (requestBody != null) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val body = buffer.readUtf8()
                if (body.isNotEmpty()) {
                    log = "$log BODY => $body"
                }
            }
            return log
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }

    private fun describeHeaders(headers: Headers): String {
        val builder = StringBuilder()
        // Each header becomes one "name: value" line, so a name that occurs more than once appears
        // once per occurrence.
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            val value = if (name.equals("apikey", ignoreCase = true) ||
                name.equals("secretkey", ignoreCase = true)
            ) "██" else headers.value(i)
            builder.append(name).append(": ").append(value).append("\n")
        }
        return builder.toString()
    }
}
