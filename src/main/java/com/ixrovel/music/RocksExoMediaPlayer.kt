package com.ixrovel.music

import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.net.Uri
import android.os.Handler
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SimpleExoPlayer
import es.dmoral.toasty.Toasty

@OptIn(UnstableApi::class)
class RocksExoMediaPlayer(
    private val context: Context
) : Player.Listener {

    /**
     * This is false from setDataSource until the player reports STATE_READY.
     */
    var isReady = false
        private set
    var player: ExoPlayer? = null
        private set
    private var handler: Handler? = null

    val duration: Long?
        get() = player?.duration


    // Return the ExoPlayer's audio session ID if available
    val audioSessionId: Int?
        get() = player?.audioSessionId

    // Check if player instance exists
    fun hasPlayer(): Boolean {
        return player != null
    }


    init {
        initPlayer()
    }

    private fun initPlayer() {
        player = SimpleExoPlayer.Builder(context).build()
        player?.let {
            it.addListener(this)
            val audioAttributes = AudioAttributes.DEFAULT
            // Passing false means ExoPlayer does not request or react to audio focus itself.
            it.setAudioAttributes(audioAttributes, false)
        }
    }


    fun setHandler(handler: Handler?) {
        this.handler = handler
    }


    // Pause playback by setting playWhenReady to false and calling pause
    fun pausePlayback() {
        player?.playWhenReady = false
        player?.pause()
    }

    // Resume playback by setting playWhenReady to true
    fun resumePlayback() {
        player?.playWhenReady = true
    }

    // Get the current playback position in milliseconds
    val currentPosition: Long
        get() = player?.currentPosition ?: 0

    // Seek to a specific position in the media (in milliseconds)
    fun seekTo(milliseconds: Long): Long {
        player?.seekTo(milliseconds)
        // Returns the requested value, not the position the player settles on.
        return milliseconds
    }

    /**
     * Each call closes the effect session, releases the current player and builds a new one. If
     * that fails, a toast is shown and no open-session broadcast is sent.
     */
    fun setDataSource(path: String) {
        try {
            isReady = false
            // Release previous instance and create a new one
            closeAudioEffectSession()
            player?.release()
            initPlayer()
            // Handle both URI and file path formats
            val mediaItem = if (path.startsWith("content://")) {
                MediaItem.fromUri(Uri.parse(path))
            } else {
                MediaItem.fromUri(path)
            }
            player?.apply {
                setMediaItem(mediaItem)
                prepare()
            }
        } catch (e: Exception) {
            Toasty.error(context, "Error!, something went wrong.", Toast.LENGTH_LONG).show()
            return
        }

        // Send broadcast to notify that audio effect control session is open
        context.sendBroadcast(Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION).apply {
            putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId)
            putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.packageName)
        })
    }

    fun setVolume(volume: Float) {
        player?.let { p ->
            Handler(p.applicationLooper).post {
                p.volume = volume
            }
        }
    }

    private fun closeAudioEffectSession() {
        val sessionId = audioSessionId ?: return
        context.sendBroadcast(Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION).apply {
            putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId)
            putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.packageName)
        })
    }

    // Release the player and set it to null
    fun release() {
        // After this, hasPlayer is false and the nullable calls do nothing.
        closeAudioEffectSession()
        player?.release()
        player = null
    }


    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                isReady = true
                context.sendBroadcast(Intent("com.android.music.playerready"))
                handler?.sendEmptyMessage(8)
            }

            Player.STATE_ENDED -> {
                handler?.sendEmptyMessage(1)
                handler?.sendEmptyMessage(2)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Message 3 is posted 2000 ms later. Nothing is sent when no handler is set.
        handler?.sendMessageDelayed(handler?.obtainMessage(3) ?: return, 2000)
    }


    // When there is a position discontinuity, notify the UI for syncing
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        try {
            val intent = Intent("UPDATE_ACTION")
            intent.putExtra("sync", true)
            // A local broadcast reaches only receivers inside this app.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Requires a player to exist. It throws after release.
     */
    fun stopPlayback() {
        player!!.stop()
    }
}
