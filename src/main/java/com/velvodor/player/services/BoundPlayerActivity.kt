/*
 * Binds BackgroundPlayService in onStart and unbinds in onStop. A self-reposting runnable calls
 * updateProgress every 1000 ms on the main looper until onStop removes it. On connect, the
 * connection stores the service, publishes it as BackgroundPlayService.instance, registers this
 * screen as its listener and calls showCurrentItem. playService is null until then and after
 * onStop, so subclasses must allow for that.
 */
package com.velvodor.player.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.velvodor.player.exoplayer.BackgroundPlayServiceListener
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.video.VideoFileInfo

/**
 * What the calm-sleep and podcast player screens share: while started they bind
 * BackgroundPlayService and listen to it, refresh their progress every second, and show the
 * service's current item when they connect and when it changes.
 */
abstract class BoundPlayerActivity : BaseActivityParent(), BackgroundPlayServiceListener {

    protected var playService: BackgroundPlayService? = null
    /**
     * Records whether bindService succeeded, so unbindService runs only for a real binding, since
     * unbinding an unbound connection throws.
     */
    private var bound = false
    private val handler = Handler(Looper.getMainLooper())

    private val progressTask = object : Runnable {
        override fun run() {
            updateProgress()
            // Reposting itself keeps the one-second loop running.
            handler.postDelayed(this, 1000L)
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast works only because the service returns its LocalBinder in the same process.
            val svc = (service as BackgroundPlayService.LocalBinder).getService()
            playService = svc
            BackgroundPlayService.instance = svc
            svc.setListener(this@BoundPlayerActivity)
            showCurrentItem()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The listener is not cleared here because the service object is gone.
            playService = null
        }
    }

    protected abstract fun showCurrentItem()

    protected abstract fun updatePlayState()

    protected abstract fun updateProgress()

    override fun onStart() {
        super.onStart()
        bound = bindService(Intent(this, BackgroundPlayService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        // The first refresh runs at once; later ones follow each second.
        handler.post(progressTask)
    }

    override fun onStop() {
        handler.removeCallbacks(progressTask)
        // Another screen may have taken the listener already (it starts before this one stops).
        if (playService?.listener === this) playService?.setListener(null)
        playService = null
        if (bound) {
            unbindService(serviceConnection)
            bound = false
        }
        super.onStop()
    }

    override fun onPlayVideo() {
        updatePlayState()
    }

    override fun onPauseVideo() {
        updatePlayState()
    }

    override fun onDestroyBackgroundService() {
        // When the service shuts down, this screen closes with it.
        playService = null
        finish()
    }

    /**
     * Item changes reach these screens through OnSleepVideoChaged instead.
     */
    override fun onVideoChanged(videoFileInfo: VideoFileInfo) {
    }

    override fun OnSleepVideoChaged() {
        showCurrentItem()
    }
}
