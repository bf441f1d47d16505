/*
 * Handles incoming push messages: it checks a remote-config flag on a background thread, parses
 * the message's "data" entry into a NotificationModelFm, and shows it through
 * GenericNotificationManager on the main thread, logging any failure to Crashlytics.
 */
package com.ixrovel.music.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.model.NotificationModelFm
import com.ixrovel.themelib.ui.Crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Each message gets its own IO coroutine so the config check and parsing run off the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
            val shouldNotify = RemotConfigUtils.isNotificationEnabled(applicationContext)
            // When notifications are disabled, the message is dropped without logging.
            if (!shouldNotify) return@launch

            // Messages with an empty data map do nothing here.
            if (remoteMessage.data.isNotEmpty()) {
                try {
                    // Only the "data" key is read; JSON that doesn't parse throws and lands in the
                    // catch below.
                    var notificationModelFm: NotificationModelFm = Gson().fromJson(remoteMessage.data["data"], NotificationModelFm::class.java)
                    withContext(Dispatchers.Main) {
                        GenericNotificationManager.showNotification(applicationContext,notificationModelFm)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        // The fixed label wraps the cause so these failures share one message in
                        // Crashlytics.
                        Crashlytics.logException(Throwable("NOTIFICATION CRASHES", e))
                    }

                }
            }
        }
    }


}
