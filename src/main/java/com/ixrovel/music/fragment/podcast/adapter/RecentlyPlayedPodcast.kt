/*
 * Lists recently played episodes either as plain list rows or, when showViewAll is set, as grid
 * cells followed by one extra view-all cell. The view type from getItemViewType decides which
 * binding onCreateViewHolder inflates. onBindViewHolder fills each holder from the episode at the
 * same position and wires taps to onEpisodeClick or onViewAllClick. removeItem edits the episodes
 * list in place, notifies the RecyclerView and then reports the removed episode through
 * onEpisodeRemoved.
 */
package com.ixrovel.music.fragment.podcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.databinding.ItemPodcastBinding
import com.ixrovel.databinding.ItemPodcastGridBinding
import com.ixrovel.databinding.ViewAllBinding
import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode
import com.ixrovel.themelib.R

/**
 * The episodes list is kept by reference and removeItem mutates it, so the caller's list object
 * changes too. onEpisodeRemoved and onViewAllClick are optional and are simply skipped when null.
 */
class RecentlyPlayedPodcast(
    private val episodes: MutableList<RecentlyPlayedEpisode>,
    private val showViewAll: Boolean = false,
    private val onEpisodeClick: (RecentlyPlayedEpisode) -> Unit,
    private val onEpisodeRemoved: ((RecentlyPlayedEpisode) -> Unit)? = null,
    private val onViewAllClick: (() -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    // 2 = trailing "view all" cell, 1 = grid item, 0 = list item
    override fun getItemViewType(position: Int): Int {
        // With 3 episodes and showViewAll, positions 0 to 2 are type 1 and position 3 is type 2.
        // Without showViewAll, every position is type 0.
        return if (showViewAll) {
            if (position == episodes.size) 2 else 1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val binding = ViewAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewAllHolder(binding)
            }
            1 -> {
                val binding = ItemPodcastGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PodcastGridViewHolder(binding)
            }
            else -> {
                val binding = ItemPodcastBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PodcastViewHolder(binding)
            }
        }
    }

    /**
     * The extra slot exists only in view-all mode and matches the type 2 position from
     * getItemViewType.
     */
    override fun getItemCount(): Int = if (showViewAll) episodes.size + 1 else episodes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewAllHolder) {
            holder.itemView.setOnClickListener { onViewAllClick?.invoke() }
        } else if (holder is PodcastViewHolder) {
            // Only episode holders reach this branch, and they occupy positions below
            // episodes.size, so the index stays within the list.
            val episode = episodes[position]
            val binding = holder.binding
            binding.tvPodcastTitle.text = episode.podcastTitle
            binding.tvPodcastAuthor.text = episode.podcastAuthor
            binding.tvPodcastDescription.text = episode.podcastDescription
            binding.root.setOnClickListener { onEpisodeClick(episode) }
            Glide.with(holder.itemView.context)
                .load(episode.podcastImage)
                .placeholder(R.drawable.podcast_placeholder)
                .into(holder.binding.podcastImage)
        } else if (holder is PodcastGridViewHolder) {
            val episode = episodes[position]
            val binding = holder.binding
            binding.tvPodcastTitle.text = episode.podcastTitle
            binding.tvPodcastAuthor.text = episode.podcastAuthor
            binding.tvPodcastDescription.text = episode.podcastDescription
            // A count of zero or less hides the badge. VISIBLE is restored explicitly because
            // recycled grid cells may still be GONE from an earlier episode.
            if (episode.podcastEpCount <= 0)
                binding.tvRating.visibility = View.GONE
            else {
                binding.tvRating.text = "${episode.podcastEpCount} ep"
                binding.tvRating.visibility = View.VISIBLE
            }

            // A null or empty language hides the label, and any other value is shown with the "
            // lang : " prefix.
            if (episode.podcastlanguage.isNullOrEmpty() || episode.podcastlanguage == "")
                binding.tvView.visibility = View.GONE
            else {
                binding.tvView.text = " lang : ${episode.podcastlanguage}"
                binding.tvView.visibility = View.VISIBLE
            }

            binding.root.setOnClickListener { onEpisodeClick(episode) }
            Glide.with(holder.itemView.context)
                .load(episode.podcastImage)
                .placeholder(R.drawable.podcast_placeholder)
                .into(holder.binding.podcastImage)
        }
    }



    class PodcastViewHolder(val binding: ItemPodcastBinding) : RecyclerView.ViewHolder(binding.root)


    class PodcastGridViewHolder(val binding: ItemPodcastGridBinding) : RecyclerView.ViewHolder(binding.root)


    class ViewAllHolder(val binding: ViewAllBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Any position outside episodes.indices is ignored, and that includes the trailing view-all
     * slot: with 3 episodes, removeItem(3) does nothing.
     */
    fun removeItem(position: Int) {
        if (position in episodes.indices) {
            val removed = episodes[position]
            // The list shrinks before notifyItemRemoved so that getItemCount already agrees with
            // the removal being reported. The callback runs last, after the row is gone.
            episodes.removeAt(position)
            notifyItemRemoved(position)
            onEpisodeRemoved?.invoke(removed)
        }
    }
}
