/*
 * Shows the song of the music service held in MusicUtils.service and turns taps into calls on that
 * service. onAttach reads the chosen player theme, onCreateView inflates that theme's layout
 * inside the base layout, and onViewCreated binds the views and wires the controls. While the
 * fragment is resumed, a broadcast receiver for meta and play-state changes and a 500 ms handler
 * loop keep the screen current through refreshPlayer and updateProgress; onPause stops both. Album
 * art loads only when the album changes, and its Palette colours go to colorExtractListener. Hosts
 * also call it for the sleep timer, lyrics, adding the current song to a playlist and the exit
 * interstitial.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.ixrovel.PlayerScreenInterstitialSingleton
import com.ixrovel.R
import com.ixrovel.music.MediaPlaybackServiceMusic
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.OnExtractColorFromBitmap
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.com.rocks.music.bottomsheet.NowPlayingBottomSheet
import com.ixrovel.themelib.com.rocks.music.LoadPlayerInterstitialAd
import com.sothree.slidinguppanel.SlidingUpPanelLayout

/**
 * Player screen of the music service: artwork, title, artist, seek bar and play controls
 * (shuffle, repeat, favourite, queue, equalizer, player theme) in the layout of the chosen player
 * theme, with a sliding panel for lyrics and the sleep timer. Hosted by MusicPlayerActivity and
 * LoadFragmentInActivity, which implement OnSlidePlayerFragmentInteractionListener.
 */
class SlidePlayerFragment : Fragment() {

    /**
     * Callbacks into the host activity, found by casting the context in onAttach; a host that does
     * not implement it leaves listener null, so toolbar, theme and equalizer taps do nothing.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun openPlayerTheme()
        fun hideToolbar()
        fun showToolbar()
        fun clearToolbarTitle()

        /** Toolbar colours for the player; hosts that call it applyToolbarTheme get it forwarded. */
        fun applyDefaultToolbarColors() {
            applyToolbarTheme()
        }

        /**
         * Empty default, so a host that overrides neither name gets no toolbar change, and one
         * that overrides applyDefaultToolbarColors replaces the forwarding.
         */
        fun applyToolbarTheme() {}

        /** Opens the equalizer; hosts that call it showEqualizerFragment get it forwarded. */
        fun openEqualizerFromPlayer() {
            showEqualizerFragment()
        }

        /**
         * Empty default, for the same reason as applyToolbarTheme: the host overrides whichever of
         * the two names it uses.
         */
        fun showEqualizerFragment() {}
    }

    /** The lyrics / sleep-timer panel; hosts collapse it on back. */
    @JvmField
    var slidingUpPanelLayout: SlidingUpPanelLayout? = null

    /** Player theme chosen in the player-theme screen ("music_screen_theme"). */
    @JvmField
    var playerTheme: Int = 0

    /** Set by a host that has just shown its own interstitial, so this screen shows none. */
    var notShowFirstInterstitialAd = false

    /** When the last player interstitial was dismissed (ms). */
    var lastInterstitialShownTime = 0L

    /** Receives the artwork colours after each song change. */
    var colorExtractListener: OnExtractColorFromBitmap? = null

    private var listener: OnSlidePlayerFragmentInteractionListener? = null
    private var art: ImageView? = null
    private var title: TextView? = null
    private var artist: TextView? = null
    private var seekBar: SeekBar? = null
    private var positionText: TextView? = null
    private var durationText: TextView? = null
    private var playPause: ImageView? = null
    private var shuffle: ImageView? = null
    private var repeat: ImageView? = null
    private var favourite: ImageView? = null
    private var lyricsText: TextView? = null
    /**
     * Bound to the main looper, so the progress loop and the toast posted from the playlist thread
     * both run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Long.MIN_VALUE means no art has been loaded into the current view, so the first
     * refreshPlayer always calls loadArt.
     */
    private var lastAlbumId = Long.MIN_VALUE

    /**
     * Reposts itself every 500 ms; onResume starts it and onPause removes it, so it only runs
     * while the screen is in the foreground.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, 500)
        }
    }

    /**
     * Ignores the intent's contents and rereads everything from the service, so each of the
     * registered actions has the same effect.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshPlayer()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SlidePlayerFragment = SlidePlayerFragment()

        /** Collapses the expanded player panel of the activity's player fragment, if one is shown. */
        @JvmStatic
        fun hideExpendedAudioFragment(activity: Activity?) {
            // A null activity, or one that is not a FragmentActivity, returns without doing
            // anything; only fragments added directly to the activity's manager are checked.
            val fm = (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager ?: return
            fm.fragments.filterIsInstance<SlidePlayerFragment>().forEach { player ->
                val panel = player.slidingUpPanelLayout
                // Only an EXPANDED panel is changed; panels that are already collapsed or in any
                // other state keep their state.
                if (panel != null && panel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                }
            }
        }
    }

    fun setOnExtractColorListener(listener: OnExtractColorFromBitmap?) {
        colorExtractListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the host does not implement the
        // interface.
        listener = context as? OnSlidePlayerFragmentInteractionListener
        // Read here, before onCreateView, because onCreateView picks the theme layout from this
        // value; the default 0 selects the first layout.
        playerTheme = AppThemePrefrences.GetIntSharedPreference(context, "music_screen_theme", 0)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.slidefragment_audio_player, container, false)
        // getOrElse turns an out-of-range theme, such as 8 or -1, into themeLayouts[0]; the theme
        // layout is attached to the player_screen container of the base layout.
        inflater.inflate(themeLayouts.getOrElse(playerTheme) { themeLayouts[0] }, view.findViewById(R.id.player_screen), true)
        return view
    }

    /** The player screen of each theme, in PlayerThemeActivity's order ("music_screen_theme"). */
    private val themeLayouts = intArrayOf(
        R.layout.music_player_screen, R.layout.music_player_screen_theme_1, R.layout.music_player_screen_theme2,
        R.layout.music_player_screen_theme_3, R.layout.music_player_screen_theme_4, R.layout.music_player_screen_theme_5,
        R.layout.music_player_screen_theme_6, R.layout.music_player_screen_new
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        slidingUpPanelLayout = view.findViewById(R.id.sliding_layout)
        art = view.findViewById(R.id.player_album_art)
        // Reset because the new view's ImageView starts empty, so art must load again even when
        // the album has not changed.
        lastAlbumId = Long.MIN_VALUE
        title = view.findViewById(R.id.player_song_title)
        artist = view.findViewById(R.id.player_song_artist)
        seekBar = view.findViewById(R.id.player_seek)
        positionText = view.findViewById(R.id.player_position)
        durationText = view.findViewById(R.id.player_duration)
        playPause = view.findViewById(R.id.player_play_pause)
        lyricsText = view.findViewById(R.id.player_lyrics)
        shuffle = view.findViewById(R.id.player_shuffle)
        repeat = view.findViewById(R.id.player_repeat)
        favourite = view.findViewById(R.id.player_favourite)

        playPause?.setOnClickListener {
            val service = MusicUtils.service ?: return@setOnClickListener
            if (service.isPlaying) service.pause() else service.play()
            // Refreshing immediately flips the play/pause icon without waiting for the play-state
            // broadcast.
            refreshPlayer()
        }
        view.findViewById<View>(R.id.player_next).setOnClickListener { MusicUtils.service?.next(true) }
        view.findViewById<View>(R.id.player_prev).setOnClickListener { MusicUtils.service?.prev() }
        view.findViewById<View>(R.id.player_sleep_timer).setOnClickListener { showSleepTimer() }
        shuffle?.setOnClickListener {
            val service = MusicUtils.service ?: return@setOnClickListener
            // Any mode other than SHUFFLE_NONE switches shuffle off, and SHUFFLE_NONE switches to
            // SHUFFLE_NORMAL.
            service.shuffleMode = if (service.shuffleMode == MediaPlaybackServiceMusic.SHUFFLE_NONE)
                MediaPlaybackServiceMusic.SHUFFLE_NORMAL else MediaPlaybackServiceMusic.SHUFFLE_NONE
            refreshPlayer()
        }
        repeat?.setOnClickListener {
            val service = MusicUtils.service ?: return@setOnClickListener
            // None -> all -> current song -> none.
            service.repeatMode = when (service.repeatMode) {
                MediaPlaybackServiceMusic.REPEAT_NONE -> MediaPlaybackServiceMusic.REPEAT_ALL
                MediaPlaybackServiceMusic.REPEAT_ALL -> MediaPlaybackServiceMusic.REPEAT_CURRENT
                else -> MediaPlaybackServiceMusic.REPEAT_NONE
            }
            refreshPlayer()
        }
        favourite?.setOnClickListener {
            val service = MusicUtils.service ?: return@setOnClickListener
            // A negative audioId is treated as no current track, so nothing is added to
            // favourites.
            if (service.audioId < 0) return@setOnClickListener
            // Builds the favourites entry from the service's current track fields; the trailing
            // null and true are passed as they are.
            MusicUtils.toggleFavourite(requireContext(), MediaPlaylistDbModelMigrated(service.audioId,
                service.albumId, service.artistName, service.trackName, service.path, null), true)
            refreshPlayer()
        }
        view.findViewById<View>(R.id.player_queue).setOnClickListener {
            // The sheet is shown through childFragmentManager, so it belongs to this fragment.
            NowPlayingBottomSheet.newInstance(true).show(childFragmentManager, NowPlayingBottomSheet::class.java.simpleName)
        }
        view.findViewById<View>(R.id.player_equalizer).setOnClickListener { listener?.openEqualizerFromPlayer() }
        view.findViewById<View>(R.id.player_open_theme).setOnClickListener { listener?.openPlayerTheme() }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                val service = MusicUtils.service ?: return
                // Progress is treated as thousandths of the track: with duration 240000 and
                // progress 250, this seeks to 60000. The fromUser check keeps the progress that
                // updateProgress sets from seeking back.
                if (fromUser && service.duration() > 0) {
                    service.seek(service.duration() * progress / 1000)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        listener?.clearToolbarTitle()
        listener?.applyDefaultToolbarColors()
        // Starts loading the exit interstitial as soon as the view exists, so
        // showExitInterstitialAd can find it in PlayerScreenInterstitialSingleton later.
        LoadPlayerInterstitialAd.loadPlayerScreenExitInterstitialAd(context, activity)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(MediaPlaybackServiceMusic.META_CHANGED)
        filter.addAction(MediaPlaybackServiceMusic.PLAYSTATE_CHANGED)
        // Registered here and unregistered in onPause, so broadcasts are received only while the
        // fragment is resumed.
        requireContext().registerReceiver(statusReceiver, filter)
        // Broadcasts sent while the fragment was paused were not received, so the screen is read
        // again from the service on resume.
        refreshPlayer()
        handler.post(progressUpdater)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(progressUpdater)
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // that exception is swallowed here.
            requireContext().unregisterReceiver(statusReceiver)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    /** Shows the current song and play state of the bound music service. */
    fun refreshPlayer() {
        // The receiver and other callers can reach this without a view, so the method returns
        // before touching any field.
        if (view == null) return
        val service = MusicUtils.service
        // With no service bound, only the texts and the play icon are reset; shuffle, repeat,
        // favourite and art keep their last look.
        if (service == null) {
            title?.text = ""
            artist?.text = ""
            playPause?.setImageResource(R.drawable.ic_play_arrow_white_48dp)
            return
        }
        title?.text = service.trackName ?: ""
        artist?.text = service.artistName ?: ""
        playPause?.setImageResource(if (service.isPlaying) R.drawable.ic_pause_white_48dp else R.drawable.ic_play_arrow_white_48dp)
        // The red shuffle icon marks any mode other than SHUFFLE_NONE.
        shuffle?.setImageResource(if (service.shuffleMode == MediaPlaybackServiceMusic.SHUFFLE_NONE)
            R.drawable.ic_shuffle_new_new else R.drawable.ic_shuffle_new_new_red)
        // Repeat-one icon for REPEAT_CURRENT and the plain icon otherwise; with the alpha below,
        // all three repeat states look different.
        repeat?.setImageResource(if (service.repeatMode == MediaPlaybackServiceMusic.REPEAT_CURRENT) R.drawable.ic_repeat_one else R.drawable.ic_repeat_new)
        repeat?.alpha = if (service.repeatMode == MediaPlaybackServiceMusic.REPEAT_NONE) 0.4f else 1f
        val songId = service.audioId
        // Rereads the favourite songs on every refresh and matches them by song id, so toggles
        // made in other screens also show here.
        val isFavourite = MusicUtils.getFavoriteSongs(context).any { it.songId == songId }
        favourite?.setImageResource(if (isFavourite) R.drawable.fav_icon_red else R.drawable.fav_icon_white)
        val albumId = service.albumId
        // Art and colours reload only when the album id changes, so moving between songs of the
        // same album keeps the current bitmap.
        if (albumId != lastAlbumId) {
            lastAlbumId = albumId
            loadArt(albumId)
        }
        updateProgress()
    }

    private fun updateProgress() {
        // With no service the texts and bar keep their last values.
        val service = MusicUtils.service ?: return
        val duration = service.duration()
        val position = service.position()
        val ctx = context ?: return
        durationText?.text = MusicUtils.makeTimeString(ctx, duration / 1000)
        positionText?.text = MusicUtils.makeTimeString(ctx, position / 1000)
        // Per-mille progress: position 60000 of 240000 gives 250. A zero duration gives 0, which
        // avoids dividing by zero.
        seekBar?.progress = if (duration > 0) (position * 1000 / duration).toInt() else 0
    }

    private fun loadArt(albumId: Long) {
        val image = art ?: return
        // Album art is addressed by appending albumId to MusicUtils.albumArtUri.
        val uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).asBitmap().load(uri).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                image.setImageBitmap(resource)
                // Palette runs asynchronously and reports back through the lambda.
                Palette.from(resource).generate { palette ->
                    val color = palette?.getDominantColor(Color.DKGRAY) ?: Color.DKGRAY
                    val extra = palette?.getDarkMutedColor(color) ?: color
                    colorExtractListener?.onReadyColors(color, extra, image)
                    // The artwork-coloured themes take the colour as their background.
                    if (playerTheme >= 6) view?.findViewById<View>(R.id.player_screen)?.setBackgroundColor(color)
                }
            }

            // On failure the listener still receives colours, DKGRAY and BLACK, so
            // colour-dependent UI is always updated.
            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                image.setImageDrawable(null)
                colorExtractListener?.onReadyColors(Color.DKGRAY, Color.BLACK, image)
            }

            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    /** Sleep timer: stops playback after the chosen minutes, or cancels a running timer. */
    fun showSleepTimer() {
        val ctx = context ?: return
        // minutes and labels are parallel for indexes 0 to 3; index 4, Off, lies past the end of
        // minutes.
        val minutes = intArrayOf(15, 30, 45, 60)
        val labels = arrayOf("15 minutes", "30 minutes", "45 minutes", "60 minutes", "Off")
        AlertDialog.Builder(ctx)
            .setTitle("Sleep timer")
            .setItems(labels) { _, which ->
                val service = MusicUtils.service
                if (service == null) {
                    Toast.makeText(ctx, "Play a song first", Toast.LENGTH_SHORT).show()
                } else if (which < minutes.size) {
                    // Minutes become milliseconds: 30 gives 30 * 60 * 1000 = 1800000.
                    service.setSleepTimer(minutes[which] * 60 * 1000)
                    Toast.makeText(ctx, "Music stops in ${labels[which]}", Toast.LENGTH_SHORT).show()
                } else {
                    service.resetSleepTimer()
                }
            }
            .show()
    }

    /** Opens the lyrics panel. */
    fun showLyrics() {
        slidingUpPanelLayout?.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    fun updateLyrics(lyrics: String?) {
        // A null or empty string shows the placeholder text.
        lyricsText?.text = if (lyrics.isNullOrEmpty()) "No lyrics" else lyrics
    }

    /** Adds the playing song to the playlist picked in the add-to-playlist sheet. */
    fun addSongsToPlaylist(playlist: Playlist) {
        val service = MusicUtils.service ?: return
        val queue = service.queue ?: return
        val position = service.queuePosition
        // The song is taken from the service queue at queuePosition; a missing queue or an
        // out-of-range position adds nothing.
        if (position < 0 || position >= queue.size) return
        val ctx = context?.applicationContext ?: return
        // Id -5 marks the favourites entry, which is stored under FAVOURITE_PLAYLIST_NAME; the
        // toast still uses the playlist's display name.
        val name = if (playlist.id == -5L) MusicUtils.FAVOURITE_PLAYLIST_NAME else playlist.name
        val song = queue[position]
        // The write runs on a plain thread with the application context, and the result toast is
        // posted back to the main handler.
        Thread {
            val added = MusicUtils.addToPlaylist(ctx, name, listOf(song))
            handler.post { Toast.makeText(ctx, "$added added to ${playlist.name}", Toast.LENGTH_SHORT).show() }
        }.start()
    }

    /** True when a player interstitial may be shown now: not premium, not skipped, capping passed. */
    fun canShowInterstitialAd(): Boolean {
        // All three must hold: the fragment was not told to skip, the user is not premium, and
        // ThemeUtils' capping check passes.
        return !notShowFirstInterstitialAd && !ThemeUtils.isPremiumUser() && ThemeUtils.cappingCheck(activity)
    }

    /** Shows the preloaded player-exit interstitial when allowed, then calls onDone. */
    fun showExitInterstitialAd(onDone: () -> Unit) {
        val ad = PlayerScreenInterstitialSingleton.interstitialAd
        val host = activity
        // When there is no preloaded ad, no activity, or the ad is not allowed, onDone runs at
        // once, so the caller always continues.
        if (ad == null || host == null || !canShowInterstitialAd()) {
            onDone()
            return
        }
        // Both the dismissed and the failed paths clear the showing flag and call onDone; only a
        // dismissal records lastInterstitialShownTime.
        ad.setAdEventCallback(object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                lastInterstitialShownTime = System.currentTimeMillis()
                ThemeUtils.isInterstitialAdShowing = false
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                ThemeUtils.isInterstitialAdShowing = false
                onDone()
            }
        })
        // The singleton is cleared before showing, so this ad object is shown only once and a new
        // load must fill the slot again.
        PlayerScreenInterstitialSingleton.interstitialAd = null
        ThemeUtils.isInterstitialAdShowing = true
        // The showing flag and ThemeUtils' shown time are set before show(), so the capping check
        // already counts this ad.
        ThemeUtils.setShownTime(host)
        ad.show(host)
    }
}
