/*
 * Binds trending podcast feeds to a single card layout showing title, description, cover image and
 * the feed's trendScore labelled as a ranking, and passes taps to onPodcastClick. getItemCount and
 * every bind read the same podcasts list by position.
 */
package com.ixrovel.music.fragment.podcast.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.databinding.ItemTrendingPodcastBinding
import com.ixrovel.themelib.PodcastFeed
import com.ixrovel.themelib.R

class TrendingAdapter(
    private val podcasts: List<PodcastFeed>,
    private val onPodcastClick: (PodcastFeed) -> Unit) : RecyclerView.Adapter<TrendingAdapter.PodcastViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  TrendingAdapter.PodcastViewHolder {

        val binding = ItemTrendingPodcastBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PodcastViewHolder(binding)

    }

    override fun onBindViewHolder(holder:TrendingAdapter.PodcastViewHolder, position: Int) {
        val feed = podcasts[position]
        val binding = holder.binding

        binding.podcastTitle.text = feed.title
        // trendScore is printed unchanged, so a score of 87 appears as "87 Ranking".
        binding.podcastEpisodes.text = "${feed.trendScore} Ranking"
        binding.podcastDescription.text = feed.description
        // The listener captures the feed at this position and is replaced each time a recycled
        // holder is bound again.
        binding.root.setOnClickListener { onPodcastClick(feed) }

        Glide.with(holder.itemView.context)
            .load(feed.image)
            .placeholder(R.drawable.podcast_placeholder)
            .into(holder.binding.podcastImage)
    }

    override fun getItemCount() = podcasts.size

    class PodcastViewHolder(val binding: ItemTrendingPodcastBinding) :
        RecyclerView.ViewHolder(binding.root)
}
