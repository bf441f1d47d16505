/*
 * Maps adapter positions to episodes through getItemViewType and getItemCount, which add one extra
 * position at the end on the home page; onCreateViewHolder picks a binding by that view type and
 * onBindViewHolder fills it by holder class. Both episode row kinds are filled the same way, with
 * images from loadImage and the play or pause icon from playIcon, which reads
 * BackgroundPlayService.instance when the row is bound. Icons therefore change only when rows are
 * bound again.
 */
package com.ixrovel.music.fragment.podcast.adapter

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velvodor.player.services.BackgroundPlayService
import com.ixrovel.databinding.ItemEpisodeBinding
import com.ixrovel.databinding.ItemGridEpisodeBinding
import com.ixrovel.databinding.ViewAllBinding
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.R

/**
 * Podcast episodes. On the home page (isHome) the rows are grid cells followed by one "view all"
 * cell that calls openEpisodesList; elsewhere they are list rows. A tap passes the episode's
 * position to onEpisodeClick. The row of the episode the playback service is playing shows the
 * pause icon.
 */
class EpisodesAdapter(
    private val context: Context,
    private val episodes: List<PodcastEpisode>,
    private val isHome: Boolean = false,
    private val onEpisodeClick: (Int) -> Unit,
    private val openEpisodesList: (() -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types are 2 for the view-all cell, 1 for a grid cell and 0 for a list row; with isHome
     * and 4 episodes, positions 0 to 3 are type 1 and position 4 is type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHome) {
            if (position == episodes.size) 2 else 1
        } else {
            0
        }
    }

    /**
     * On the home page an empty list still gives one item, the view-all cell.
     */
    override fun getItemCount(): Int = if (isHome) episodes.size + 1 else episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            2 -> ViewAllHolder(ViewAllBinding.inflate(inflater, parent, false))
            1 -> GridEpisodeHolder(ItemGridEpisodeBinding.inflate(inflater, parent, false))
            else -> EpisodeHolder(ItemEpisodeBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // When openEpisodesList is null the view-all cell takes taps but does nothing.
        when (holder) {
            is ViewAllHolder -> holder.itemView.setOnClickListener { openEpisodesList?.invoke() }
            is GridEpisodeHolder -> {
                val episode = episodes[position]
                val binding = holder.binding
                binding.tvEpisodeTitle.text = episode.title
                binding.tvEpisodeDate.text = formatDate(episode.datePublished)
                binding.tvEpisodeDuration.text = formatDuration(episode.duration)
                binding.btnPlay.setImageResource(playIcon(episode))
                // The row and its play button send the same position, so either tap plays the same
                // episode.
                binding.root.setOnClickListener { onEpisodeClick(position) }
                binding.btnPlay.setOnClickListener { onEpisodeClick(position) }
                loadImage(episode, binding.podcastImage)
            }
            is EpisodeHolder -> {
                val episode = episodes[position]
                val binding = holder.binding
                binding.tvEpisodeTitle.text = episode.title
                binding.tvEpisodeDate.text = formatDate(episode.datePublished)
                binding.tvEpisodeDuration.text = formatDuration(episode.duration)
                binding.btnPlay.setImageResource(playIcon(episode))
                binding.root.setOnClickListener { onEpisodeClick(position) }
                binding.btnPlay.setOnClickListener { onEpisodeClick(position) }
                loadImage(episode, binding.podcastImage)
            }
        }
    }

    private fun loadImage(episode: PodcastEpisode, view: android.widget.ImageView) {
        // An empty episode image falls back to the feed image, and the placeholder shows until the
        // load finishes.
        Glide.with(context)
            .load(episode.image.ifEmpty { episode.feedImage })
            .placeholder(R.drawable.podcast_placeholder)
            .into(view)
    }

    private fun playIcon(episode: PodcastEpisode): Int {
        // A row shows pause only when the service exists, is in FM mode, is playing and its
        // current episode has this row's id; every other case, including no service, shows the
        // play icon.
        val service = BackgroundPlayService.instance
        val playing = service != null && service.isFmMode == true && service.isPlayingNow &&
            service.currentPodcastEpisode?.id == episode.id
        return if (playing) com.ixrovel.music.R.drawable.ic_pause_icon else com.ixrovel.music.R.drawable.ic_player_icon_pz
    }

    /** datePublished is in seconds since the epoch. */
    private fun formatDate(datePublished: Long): String =
        DateUtils.formatDateTime(context, datePublished * 1000, DateUtils.FORMAT_SHOW_DATE)

    /** duration is in seconds; for example 3725 gives "1:02:05". */
    private fun formatDuration(duration: Int?): String =
        if (duration == null || duration <= 0) "" else DateUtils.formatElapsedTime(duration.toLong())

    class EpisodeHolder(val binding: ItemEpisodeBinding) : RecyclerView.ViewHolder(binding.root)

    class GridEpisodeHolder(val binding: ItemGridEpisodeBinding) : RecyclerView.ViewHolder(binding.root)

    class ViewAllHolder(val binding: ViewAllBinding) : RecyclerView.ViewHolder(binding.root)
}
