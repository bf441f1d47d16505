/*
 * Shows a fixed list of recently played podcasts, each row with a title, an author, a relative
 * last-played time and a cover loaded by Glide. Tapping a row hands its item to onPodcastClick.
 * The list is the one passed in at construction, and the adapter offers no method to change it.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.podcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixrovel.databinding.ItemRecentlyPlayedPodcastBinding
import com.ixrovel.music.fragment.podcast.database.RecentPodcastInfo
import com.ixrovel.themelib.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecentlyPlayedPodcastAdapter(
    private val podcasts: List<RecentPodcastInfo>,
    private val onPodcastClick: (RecentPodcastInfo) -> Unit,

    ) : RecyclerView.Adapter<RecentlyPlayedPodcastAdapter.RecentPodcastViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecentPodcastViewHolder {
        val binding = ItemRecentlyPlayedPodcastBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return RecentPodcastViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecentPodcastViewHolder, position: Int) {
        holder.bind(podcasts[position])
    }

    override fun getItemCount(): Int {
        return podcasts.size
    }

    inner class RecentPodcastViewHolder(
        private val binding: ItemRecentlyPlayedPodcastBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind, so the click listener is replaced each time and passes the podcast
         * this row currently shows.
         */
        fun bind(podcast: RecentPodcastInfo) {
            binding.apply {
                tvPodcastTitle.text = podcast.podcastTitle
                tvPodcastAuthor.text = podcast.podcastAuthor
                tvLastPlayed.text=getTimeAgo(podcast.lastPlayedTimestamp)

                // Load cover image with Glide
                Glide.with(itemView.context)
                    .load(podcast.podcastImage)
                    .placeholder(R.drawable.podcast_placeholder)
                    .error(R.drawable.podcast_placeholder)
                    .into(ivPodcastImage)

                // Set click listener
                root.setOnClickListener {
                    onPodcastClick(podcast)
                }
            }
        }

        /**
         * Buckets the gap between now and the timestamp in milliseconds, rounding each unit down:
         * 150000 gives 2m ago and 7200000 gives 2h ago. A week or more falls back to month and day
         * in the default locale, and a future timestamp gives a negative gap, so it shows Just
         * now.
         */
        private fun getTimeAgo(timestamp: Long): String {
            val now = System.currentTimeMillis()
            val diff = now - timestamp

            return when {
                diff < 60000 -> "Just now" // Less than 1 minute
                diff < 3600000 -> "${diff / 60000}m ago" // Less than 1 hour
                diff < 86400000 -> "${diff / 3600000}h ago" // Less than 1 day
                diff < 604800000 -> "${diff / 86400000}d ago" // Less than 1 week
                else -> {
                    val sdf = SimpleDateFormat("MMM dd", Locale.getDefault())
                    sdf.format(Date(timestamp))
                }
            }
        }
    }
}
