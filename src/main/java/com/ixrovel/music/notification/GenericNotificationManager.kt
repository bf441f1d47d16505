/*
 * Turns a pushed notification model into a posted system notification whose tap opens a screen
 * chosen by the model's landing_type. showNotification first registers a channel through
 * createChannel, then picks one of the intent builders, wraps the result in a PendingIntent and
 * hands it to createNotification. The mutable channelId is shared state: createChannel writes it
 * and createNotification reads it, so they must run in that order. createNotification posts at
 * once and then reposts under the same id as Glide finishes loading the big picture and large
 * icon.
 */
package com.ixrovel.music.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.game_lib.GameActivity
import com.example.game_lib.GamePlayActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity
import com.ixrovel.music.LtoActivity
import com.ixrovel.music.calmsleep.SleepActivity
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.music.musicplayer.MusicSplash
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R
import com.ixrovel.themelib.SleepDataResponse
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.model.NotificationModelFm
import com.ixrovel.themelib.ui.Crashlytics
import org.ixrovel.newui.FmRadioBaseActivity
import java.util.Random
import java.util.concurrent.TimeUnit

object GenericNotificationManager {

    /**
     * Set in createNotification and read back through getNotificationManager by the Glide
     * callbacks, so it stays null until the first notification is built.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Written by createChannel on Android O and later, and reset by createNotification for every
     * non-radio type, so only radio notifications carry the radio channel id.
     */
    private var channelId = "admin_channel"

    @JvmStatic
    fun showNotification(context: Context, fm: NotificationModelFm?) {
        // Runs before any builder so that channelId matches the landing type when
        // createNotification reads it.
        createChannel(context, fm)
        fm?.let {
            val intent = when {
                NotificationUtils.homeScreen.equals(it.landing_type, ignoreCase = true) ->
                    createMusicSplashIntent(context, it)

                NotificationUtils.podcastScreen.equals(it.landing_type, ignoreCase = true) ->
                    createMusicIntent(context, it)

                NotificationUtils.ltoScreen.equals(it.landing_type, ignoreCase = true) ->
                    createLtoIntent(context, it)

                NotificationUtils.adFreeScreen.equals(it.landing_type, ignoreCase = true) ->
                    createTimerIntent(context, it)

                NotificationUtils.premiumPlayerScreen.equals(it.landing_type, ignoreCase = true) ->
                    createPlayerThemeIntent(context, it)

                NotificationUtils.premiumPackScreen.equals(it.landing_type, ignoreCase = true) ->
                    createPremiumIntent(context, it)

                NotificationUtils.gameHomeScreen.equals(it.landing_type, ignoreCase = true) ->
                    createHomeIntent(context, it)

                NotificationUtils.playGameScreen.equals(it.landing_type, ignoreCase = true) ->
                    createHomePlayerIntent(context, it)

                // The three game types are compared exactly, not ignoring case. For premium users
                // they return from showNotification, so no notification is posted at all.
                NotificationUtils.gameScreen == it.landing_type ->
                    if(ThemeUtils.isPremiumUser()) return else createGamePlayIntent(context, it)

                NotificationUtils.gamePlayScreen == it.landing_type ->
                    if(ThemeUtils.isPremiumUser()) return else createGamePlayIntent(context, it)

                NotificationUtils.gameScreenKey == it.landing_type ->
                    if(ThemeUtils.isPremiumUser()) return else createGameIntent(context, it)

                NotificationUtils.languageScreen.equals(it.landing_type, ignoreCase = true) ->
                    createLanguageIntent(context, it)

                NotificationUtils.radioPlayerScreen.equals(it.landing_type, ignoreCase = true) ->
                    createNullIntentFallback(context, it)

                NotificationUtils.radioHomeScreen.equals(it.landing_type, ignoreCase = true) ->
                    createNullIntent(context, it)

                NotificationUtils.calmPlayerScreen.equals(it.landing_type, ignoreCase = true) ->
                    createSleepPlayIntent(context, it)

                NotificationUtils.calmHomeScreen.equals(it.landing_type, ignoreCase = true) ->
                    createSleepIntent(context, it)

                NotificationUtils.wvScreen.equals(it.landing_type, ignoreCase = true) ->
                    createWebViewIntent(context, it)

                // A null here means no newer version, or an unreadable version. The whole
                // notification is then dropped rather than falling back to the default screen.
                NotificationUtils.updateScreen.equals(it.landing_type, ignoreCase = true) ->
                    (createPlayStoreIntent(context, it) ?: return)

                else ->
                    createDefaultIntent(context)
            } ?: createDefaultIntent(context)

            // getActivity returns the same PendingIntent for an equal intent with the same request
            // code, and FLAG_UPDATE_CURRENT would then replace its extras. A random code from 0 to
            // 999 makes that sharing between notifications unlikely.
            val nextInt = Random().nextInt(1000)
            // From Android 12 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(context, nextInt, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, nextInt, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            createNotification(context, it, pendingIntent)
        }
    }


    /**
     * The same builder and notificationId are reused by both Glide callbacks. Each successful load
     * adds its image and reposts under that id, replacing the text-only version posted at the end.
     * If both loads succeed, the later post carries both images.
     */
    fun createNotification(context: Context, fm: NotificationModelFm, intent: PendingIntent) {
        // Random in 0 to 59999, so separate notifications usually stack instead of replacing each
        // other.
        val notificationId = Random().nextInt(60000)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var icon = R.drawable.app_icon
        // Radio notifications keep the channel chosen in createChannel
        if (fm.landing_type != NotificationUtils.radioHomeScreen && fm.landing_type != NotificationUtils.radioPlayerScreen) {
            icon = R.drawable.app_icon
            channelId = "admin_channel"
        }

        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, icon))
            .setSmallIcon(icon)
            .setContentTitle(fm.title)
            .setContentText(fm.body)
            .setAutoCancel(true)
            .setContentIntent(intent)
            .setSound(defaultSoundUri)
        // Must be assigned before the Glide loads are submitted, because their callbacks
        // dereference it with !!.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        Glide.with(context).load(fm.big_image).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Only bitmap drawables can be used. Any other drawable type leaves the
                // notification as already posted. Returning false lets Glide go on to deliver the
                // resource to its target.
                val bitmap = (resource as? BitmapDrawable)?.bitmap ?: return false
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))  //give your image to BigPictureStyle
                getNotificationManager()!!.notify(notificationId, builder.build())
                return false;
            }

            // A failed or missing big_image leaves the plain notification in place.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }
        }).submit()

        // Loads the remote large icon, which replaces the bundled app_icon set on the builder.
        Glide.with(context).load(fm.largeIcon).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                val bitmap = (resource as? BitmapDrawable)?.bitmap ?: return false
                builder.setLargeIcon(bitmap)
                getNotificationManager()!!.notify(notificationId, builder.build())
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }
        }).submit()

        // Posts right away without images, so the user sees the notification even if both image
        // loads fail.
        notificationManager!!.notify(notificationId, builder.build())
    }

    /**
     * Channels only exist from Android O on; on older versions channelId keeps whatever value it
     * last held. A null model or any non-radio landing type gets the general channel.
     */
    fun createChannel(context: Context, fm: NotificationModelFm?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelId: String
            val channelName: String
            val channelDescription: String
            when (fm?.landing_type) {
                NotificationUtils.radioHomeScreen, NotificationUtils.radioPlayerScreen -> {
                    notificationChannelId = "admin_radio_channel"
                    channelName = "Radio Notifications"
                    channelDescription = "Notification for Radio"
                }

                else -> {
                    notificationChannelId = "admin_channel"
                    channelName = "All Notifications"
                    channelDescription = "Notification for Music player"
                }
            }

            channelId = notificationChannelId
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationChannel.description = channelDescription
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            // Creating a channel that already exists does not change its importance; only its name
            // and description are updated.
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    fun createDefaultIntent(context: Context): Intent {
        return Intent(context, MusicSplash::class.java)
    }

    /**
     * landing_value is read as a number of minutes. For example "30" stores now plus 1,800,000 ms
     * under OPEN_TIME_WHEN_COME_FROM_NOTIFICATION. A null or non-numeric value throws inside the
     * try, stores nothing, and the intent is still returned with the raw value as an extra.
     */
    fun createTimerIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, MusicSplash::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(ThemeUtils.FROM_NOTIFICATION, true)
        intent.putExtra(NotificationUtils.notificationAdFreeTag, fm.landing_value)

        try {
            val millis = TimeUnit.MINUTES.toMillis(fm.landing_value!!.toLong()) + System.currentTimeMillis()

            AppThemePrefrences.SetLongSharedPreference(
                context,
                "OPEN_TIME_WHEN_COME_FROM_NOTIFICATION",
                millis
            )

        } catch (e: Exception) {
        }

        return intent
    }

    fun createSleepIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, SleepActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra(ThemeUtils.FROM_NOTIFICATION, true)
        return intent
    }

    /**
     * fm.jsonObject is parsed into SleepItemDetails and attached as an extra. A parse exception is
     * not caught here, so it propagates out of showNotification.
     */
    fun createSleepPlayIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, SleepActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val gson = Gson()
        val itemDetail = gson.fromJson(fm.jsonObject, SleepDataResponse.SleepItemDetails::class.java)
        intent.putExtra(NotificationUtils.notificationTag, itemDetail)
        intent.putExtra(ThemeUtils.FROM_NOTIFICATION_TO_PLAY, true)
        return intent
    }

    /**
     * Needs a non-empty landing_value, which is used as the game URL. An empty one returns null,
     * and showNotification then opens MusicSplash instead.
     */
    fun createGamePlayIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        try {
            if (fm == null || context == null) {
                Crashlytics.logException(Throwable(" Notification object is null"))
                return null
            }
            // An exception while building the intent is swallowed and also ends in null.
            if (!TextUtils.isEmpty(fm.landing_value)) {
                val intent = Intent(context, GamePlayActivity::class.java)
                intent.putExtra("gameUrl", fm.landing_value)
                intent.putExtra("gameName", fm.toolbar_title)
                intent.putExtra("gameImage", fm.largeIcon)
                intent.putExtra("game_night_mode", false)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("FROM_NOTIFICATION", true)
                return intent
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun createHomeIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, BaseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(ThemeUtils.GAME_HOME, true)
        intent.putExtra("FROM_MUSIC", false)
        return intent
    }

    /**
     * Same as createHomeIntent, plus landing_value passed as GAME_PLAYER_URL.
     */
    fun createHomePlayerIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, BaseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(ThemeUtils.GAME_HOME, true)
        intent.putExtra("FROM_MUSIC", false)
        intent.putExtra(ThemeUtils.GAME_PLAYER_URL, fm.landing_value)
        return intent
    }


    /**
     * landing_value must be non-empty even though it is not put into the intent, so an empty value
     * falls back to the default screen.
     */
    fun createGameIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        try {
            if (fm == null || context == null) {
                Crashlytics.logException(Throwable(" Notification object is null"))
                return null
            }
            if (!TextUtils.isEmpty(fm.landing_value)) {
                val intent = Intent(context, GameActivity::class.java)
                intent.putExtra("game_night_mode", false)
                intent.putExtra("from_game", true)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("FROM_NOTIFICATION", true)
                return intent
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Passes the whole model on, so MusicSplash can read its fields after the tap.
     */
    fun createMusicSplashIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, MusicSplash::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(NotificationUtils.notificationTag, fm)
        return intent
    }
    
    fun createLanguageIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        // An implicit intent by action string, resolved to whichever activity declares that
        // action.
        val intent = Intent("LANGUAGEACTIVITY")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra(ThemeUtils.FROM_NOTIFICATION, true)
        return intent
    }

    fun createLtoIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        // Premium users get null here, which in showNotification falls back to MusicSplash rather
        // than suppressing the notification.
        if (ThemeUtils.isPremiumUser()) return null
        if (fm == null || context == null) return null

        val intent = Intent(context, LtoActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("FROM_NOTIFICATION", true)
        return intent
    }

    /**
     * The same as createMusicSplashIntent, plus forPodcastKey set to true.
     */
    fun createMusicIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, MusicSplash::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(NotificationUtils.notificationTag, fm)
        intent.putExtra(NotificationUtils.forPodcastKey, true)
        return intent

    }

    fun createPremiumIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        // As with the offer screen, premium users fall back to the default MusicSplash intent.
        if (ThemeUtils.isPremiumUser()) return null
        if (fm == null || context == null) return null

        // The target is resolved by action name rather than by class.
        val intent = Intent("com.ixrovel.music.premium.PremiumPackScreenNot")

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(ThemeUtils.FROM_NOTIFICATION, true)
        return intent
    }

    fun createPlayerThemeIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val intent = Intent(context, PlayerThemeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(ThemeUtils.FROM_NOTIFICATION, true)
        return intent
    }

    /**
     * Passes landing_value as the page URL and toolbar_title as the title, together with the full
     * model.
     */
    fun createWebViewIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) {
            Crashlytics.logException(Throwable(" Notification object is null"))
            return null
        }
        val resultIntent = Intent(context, NotificationWVActivity::class.java)
        resultIntent.putExtra("URL", fm.landing_value)
        resultIntent.putExtra("TOOLBAR_TITLE", fm.toolbar_title)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.putExtra(NotificationUtils.notificationTag, fm)
        return resultIntent
    }

    /**
     * Compares the version code stored on the device with app_version from the payload. For
     * example, stored 40 and payload "42" gives a Play Store ACTION_VIEW intent, while "40" or
     * "39" gives null. A missing or non-numeric app_version is caught and also yields null.
     */
    fun createPlayStoreIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null

        val currentVersionCode: Int
        val appVersion: Int
        try {
            currentVersionCode = AppThemePrefrences.getAppVersionCode(context)
            appVersion = fm.app_version!!.toInt()
        } catch (e: Exception) {
            Log.d("Error", "Version code could not be parsed for playstore notification")
            return null
        }

        if (appVersion > currentVersionCode) {
            return  Intent(Intent.ACTION_VIEW, Uri.parse(NotificationUtils.playStoreUrl))
        }
        return null
    }


    /**
     * RADIO_HOME: the radio home, posted on the radio channel chosen in createChannel.
     */
    fun createNullIntent(context: Context?, fm: NotificationModelFm?): Intent? {
        if (fm == null || context == null) return null
        return Intent(context, FmRadioBaseActivity::class.java).putExtra("fromNotification", true)
    }

    /**
     * RADIO_PLAYER: the radio player for the station that model_data names (JSON with stream_url,
     * image_url, station_name).
     */
    fun createNullIntentFallback(context: Context?, fm: NotificationModelFm?): Intent? {
        // Reuses the radio home intent, so a null model or context gives null here as well.
        val intent = createNullIntent(context, fm) ?: return null
        // This NotificationModelFm is the class from the org.ixrovel package, not the one this
        // object receives. Its title defaults to an empty string when the incoming title is null.
        val station = org.ixrovel.NotificationModelFm()
        station.title = fm?.title ?: ""
        // The payload JSON is parsed into a generic JsonObject and passed on unchanged as
        // modelData.
        station.modelData = Gson().fromJson(fm?.jsonObject, JsonObject::class.java)
        return intent.putExtra("fromNotificationtoplay", true).putExtra(NotificationUtils.notificationTag, station)
    }

    /**
     * Returns the instance cached by createNotification. It stays null if no notification has been
     * built yet.
     */
    fun getNotificationManager(): NotificationManager? {
        return notificationManager
    }
}
