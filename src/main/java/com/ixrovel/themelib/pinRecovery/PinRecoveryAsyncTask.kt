package com.ixrovel.themelib.pinRecovery

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Sends a PIN recovery request (pin, email, u_id and name as a form POST) to the recovery API
 * whose URL the system property "pin.recovery.url" gives. The listener hears onDataFetched for an
 * HTTP 2xx answer and onDataError otherwise, also when no URL is set.
 */
class PinRecoveryAsyncTask(
    private val context: Context?,
    private val pin: String?,
    private val email: String?,
    private val uId: String?,
    private val name: String?,
    private val listener: PinRecoveryApiListener?
) {
    fun execute() {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val sent = try { post() } catch (e: Exception) { false }
            main.post { if (sent) listener?.onDataFetched() else listener?.onDataError() }
        }.start()
    }

    private fun post(): Boolean {
        val url = System.getProperty(URL_PROPERTY) ?: return false
        val body = listOf("pin" to pin, "email" to email, "u_id" to uId, "name" to name)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v ?: "", "UTF-8") }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
            return connection.responseCode in 200..299
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val URL_PROPERTY = "pin.recovery.url"
    }
}
