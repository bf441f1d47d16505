/*
 * Keeps the podcast screen in step with BackgroundPlayService through the BoundPlayerActivity
 * overrides showCurrentItem, updatePlayState and updateProgress, each of which returns or shows
 * defaults while playService is unbound. updateProgress compares the service's current episode id
 * with shownEpisodeId; when the episode has changed it redraws the whole screen through
 * showCurrentItem, and otherwise it only moves the seek bar and time labels. userSeeking is shared
 * between the seek bar listener and updateProgress so that a drag is not overwritten. Queue taps
 * restart playback through a service intent, while the buttons call the bound service directly.
 */
package com.ixrovel.music.fragment.podcast

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.BoundPlayerActivity
import com.velvodor.player.services.ItemType
import com.ixrovel.databinding.ActivityPlayerBinding
import com.ixrovel.music.fragment.podcast.adapter.EpisodesAdapter
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.R

/**
 * Podcast player screen (activity_player). Playback runs in BackgroundPlayService in FM mode; this
 * screen binds it and shows the current episode, the seek bar and the queue, with play/pause,
 * previous, next and 15/30 s rewind/forward. Started from PodcastMainFragment, PodcastFragment and
 * BaseActivity's mini player (extra from_mini_player).
 */
class PodcastPlayer : BoundPlayerActivity() {

    private lateinit var binding: ActivityPlayerBinding
    /**
     * True from the start to the end of a seek bar drag; while set, updateProgress leaves the
     * thumb and current time alone so the drag is not pulled back to the playback position.
     */
    private var userSeeking = false
    /**
     * Id of the episode whose details are on screen, or null when none is shown; a null current
     * episode matches a null id, so no redraw is triggered then.
     */
    private var shownEpisodeId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnPlayPause.setOnClickListener { togglePlayback() }
        binding.btnNext.setOnClickListener { playService?.playNext() }
        binding.btnPrevious.setOnClickListener { playService?.playPrevious() }
        // Rewind is 15 000 ms and fast forward 30 000 ms, both relative to the service's current
        // position.
        binding.btnRewind.setOnClickListener { seekBy(-15000) }
        binding.btnFastForward.setOnClickListener { seekBy(30000) }
        binding.queueHeader.setOnClickListener { toggleQueue() }
        binding.rvQueue.layoutManager = LinearLayoutManager(this)
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the label here, so the time shown follows the thumb;
                // progress set by updateProgress writes the label itself.
                if (fromUser) binding.tvCurrentTime.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                userSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                userSeeking = false
                // The seek reaches the service only when the finger lifts, with the thumb value in
                // milliseconds because seekBar.max is the duration in ms.
                playService?.seekToPosition(seekBar.progress)
            }
        })
    }

    /**
     * Keeps only PodcastEpisode items from the service list; an unbound service or a null list
     * gives an empty queue.
     */
    private fun episodes(): List<PodcastEpisode> =
        playService?.podcastEpisodes?.filterIsInstance<PodcastEpisode>() ?: emptyList()

    override fun showCurrentItem() {
        val svc = playService ?: return
        val episode = svc.currentPodcastEpisode
        // Set before updateProgress runs below, so its episode check matches and it does not call
        // back into this method.
        shownEpisodeId = episode?.id
        // With no current episode the old title, texts and art stay on screen, but the queue and
        // controls are still refreshed.
        if (episode != null) {
            binding.tvTitle.text = episode.title
            binding.tvNowPlaying.text = episode.title
            binding.tvArtist.text = episode.feedTitle
            binding.tvNowPlayingDes.text = episode.description
            // An episode without its own image falls back to the feed's image, and both image
            // views load that same source.
            val image = episode.image.ifEmpty { episode.feedImage }
            Glide.with(this).load(image).placeholder(R.drawable.podcast_placeholder).into(binding.imgAlbumArtMain)
            Glide.with(this).load(image).placeholder(R.drawable.podcast_placeholder).into(binding.imgAlbumArt)
        }
        val queue = episodes()
        binding.tvQueueCount.text = queue.size.toString()
        // Building a new adapter on every call rebinds all rows, so the play icons, which
        // EpisodesAdapter reads from the service at bind time, follow the current episode; isHome
        // false gives plain list rows and no view-all cell.
        binding.rvQueue.adapter = EpisodesAdapter(this, queue, isHome = false, onEpisodeClick = { position ->
            playAt(position)
        })
        updatePlayState()
        updateProgress()
    }

    private fun playAt(position: Int) {
        // The tapped index is sent as CURRENTPOSTION with FM type and PLAY_ALL set; the service
        // then changes the current episode, which updateProgress picks up through shownEpisodeId.
        val intent = Intent(this, BackgroundPlayService::class.java)
        intent.action = "action_play"
        intent.putExtra("YOUTUBE_TYPE", ItemType.MEDIA_PLAYING_FM)
        intent.putExtra("CURRENTPOSTION", position)
        intent.putExtra("PLAY_ALL", true)
        startService(intent)
    }

    private fun toggleQueue() {
        val showing = binding.rvQueue.visibility == View.VISIBLE
        binding.rvQueue.visibility = if (showing) View.GONE else View.VISIBLE
    }

    private fun togglePlayback() {
        val svc = playService ?: return
        // The icon is updated at once from the new state instead of waiting for the next
        // updateProgress.
        if (svc.isPlayingNow) svc.pausePlayback() else svc.resumePlayback()
        updatePlayState()
    }

    private fun seekBy(deltaMillis: Long) {
        val svc = playService ?: return
        // Does nothing while the service has no player.
        val duration = svc.player?.duration ?: return
        // Clamped to 0..duration, with a negative duration treated as 0; at 10 000 ms a 15 s
        // rewind gives -5 000, stored as 0, and at 50 000 ms of 60 000 a 30 s forward gives 80
        // 000, stored as 60 000.
        val target = (svc.playerPosition + deltaMillis).coerceIn(0L, duration.coerceAtLeast(0L))
        svc.seekToPosition(target.toInt())
        updateProgress()
    }

    override fun updatePlayState() {
        val svc = playService
        // No bound service counts as not playing, which shows the play icon and hides the buffer
        // indicator.
        val playing = svc?.isPlayingNow == true
        binding.btnPlayPause.setImageResource(
            if (playing) com.ixrovel.music.R.drawable.ic_pause_icon else com.ixrovel.music.R.drawable.ic_player_icon_pz
        )
        binding.playerBuffer.visibility = if (svc?.isBuffering == true) View.VISIBLE else View.GONE
    }

    override fun updateProgress() {
        val svc = playService ?: return
        if (svc.currentPodcastEpisode?.id != shownEpisodeId) {
            showCurrentItem()
            return
        }
        // A duration of 0 or less leaves the seek bar max and total time as they were.
        val duration = svc.player?.duration ?: 0L
        if (duration > 0) {
            binding.seekBar.max = duration.toInt()
            binding.tvTotalTime.text = formatTime(duration)
        }
        if (!userSeeking) {
            val position = svc.playerPosition
            binding.seekBar.progress = position.toInt()
            binding.tvCurrentTime.text = formatTime(position)
        }
        updatePlayState()
    }

    /**
     * Milliseconds are floored to whole seconds and negatives shown as 0; 125 999 ms gives 125 s,
     * shown as "02:05".
     */
    private fun formatTime(millis: Long): String = DateUtils.formatElapsedTime(millis.coerceAtLeast(0L) / 1000)
}
