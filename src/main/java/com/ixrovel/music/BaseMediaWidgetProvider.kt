/*
 * Subclasses give the layout and name, and the base builds all RemoteViews. State comes from two
 * paths: onUpdate reads MusicUtils.service directly, while notifyChange reads the track, artist
 * and playing extras. Each button is a broadcast back to the concrete provider class, which
 * onReceive turns into a call on the service.
 */
package com.ixrovel.music

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.ixrovel.R
import com.ixrovel.music.musicplayer.MusicSplash

/**
 * Home-screen music widget: each MediaAppWidgetProvider gives its layout. The widget shows the
 * track of the playback service (from its notifyChange calls, or MusicUtils.service on
 * update), opens the app on a tap and sends play/pause/next/previous to the service.
 */
abstract class BaseMediaWidgetProvider : AppWidgetProvider() {

    abstract fun getLayoutId(): Int
    abstract fun getProviderName(): String

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // With no service, track and artist are null and playing is false, so buildViews shows the
        // app name, an empty artist and the play icon.
        val service = MusicUtils.service
        val track = service?.trackName
        val artist = service?.artistName
        val playing = service?.isPlaying ?: false
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, track, artist, playing))
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_COMMAND -> {
                // A command that arrives while no service is held is dropped; an unknown or
                // missing command name matches no branch and does nothing.
                val service = MusicUtils.service ?: return
                when (intent.getStringExtra(EXTRA_COMMAND)) {
                    "toggle" -> if (service.isPlaying) service.pause() else service.play()
                    "next" -> service.next(true)
                    "previous" -> service.prev()
                }
            }
            else -> super.onReceive(context, intent)
        }
    }

    /**
     * Called by the playback service with its meta/play-state change: updates this provider's
     * widgets through AppWidgetManager (an implicit broadcast reaches no manifest receiver from
     * Android 8 on).
     */
    fun notifyChange(context: Context, intent: Intent) {
        val manager = AppWidgetManager.getInstance(context)
        // javaClass is the concrete subclass, so only widgets of that provider are updated; with
        // none placed, nothing is built.
        val ids = manager.getAppWidgetIds(ComponentName(context, javaClass))
        if (ids.isNotEmpty()) {
            val views = buildViews(
                context, intent.getStringExtra("track"), intent.getStringExtra("artist"),
                intent.getBooleanExtra("playing", false)
            )
            manager.updateAppWidget(ids, views)
        }
    }

    private fun buildViews(context: Context, track: String?, artist: String?, playing: Boolean): RemoteViews {
        val views = RemoteViews(context.packageName, getLayoutId())
        views.setTextViewText(R.id.title, track ?: context.getString(R.string.app_name))
        views.setTextViewText(R.id.artist, artist ?: "")
        views.setImageViewResource(
            R.id.control_play,
            if (playing) R.drawable.ic_appwidget_music_pause else R.drawable.ic_appwidget_music_play
        )
        // FLAG_IMMUTABLE is required when targeting Android 12 or later; FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing PendingIntent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = PendingIntent.getActivity(context, 0, Intent(context, MusicSplash::class.java), flags)
        views.setOnClickPendingIntent(R.id.album_appwidget, open)
        // Request codes 1, 2 and 3 keep the commands apart. Their intents differ only in an extra,
        // which PendingIntent matching ignores, so with one shared code every button would send
        // "previous", the last one built.
        views.setOnClickPendingIntent(R.id.control_play, command(context, "toggle", 1, flags))
        views.setOnClickPendingIntent(R.id.control_next, command(context, "next", 2, flags))
        views.setOnClickPendingIntent(R.id.control_priv, command(context, "previous", 3, flags))
        return views
    }

    private fun command(context: Context, name: String, code: Int, flags: Int): PendingIntent {
        // The action is this class's own, not the widget-update action, so onReceive routes it to
        // the command branch instead of the superclass.
        val intent = Intent(context, javaClass).setAction(ACTION_COMMAND).putExtra(EXTRA_COMMAND, name)
        return PendingIntent.getBroadcast(context, code, intent, flags)
    }

    companion object {
        const val ACTION_COMMAND = "com.ixrovel.music.widget.COMMAND"
        const val EXTRA_COMMAND = "command"
    }
}
