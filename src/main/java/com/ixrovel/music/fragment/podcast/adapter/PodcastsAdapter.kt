/*
 * Shows podcast feeds as either list rows or grid cells, with the mode fixed once by isGrid at
 * construction. It builds on BaseAdRecyclerAdapter, which receives the feeds, the context and the
 * negation of isGrid. The creation override inflates one binding type for the chosen mode. The
 * bind override dispatches on the holder's class to a mode-specific binder, and each binder fills
 * the text, routes row taps to onPodcastClick and loads the cover with Glide. The grid binder also
 * shows episode count and language, but only when they hold a value.
 */
package com.ixrovel.music.fragment.podcast.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.databinding.ItemPodcastBinding
import com.ixrovel.databinding.ItemPodcastGridBinding
import com.ixrovel.themelib.BaseAdRecyclerAdapter
import com.ixrovel.themelib.PodcastFeed
import com.ixrovel.themelib.R

class PodcastsAdapter(
    context: Context,
    podcasts: List<PodcastFeed>,
    private val isGrid: Boolean = false,
    private val onPodcastClick: (PodcastFeed) -> Unit
) : BaseAdRecyclerAdapter<PodcastFeed, RecyclerView.ViewHolder>(
    podcasts,
    context,
    !isGrid,
) {

    /**
     * Item holders are chosen from isGrid alone and viewType is ignored, so the item rows of one
     * adapter are never a mix of list and grid layouts.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (isGrid) {
            val inflatedView =
                ItemPodcastGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PodcastGridViewHolder(inflatedView)
        } else {
            val inflatedView =
                ItemPodcastBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PodcastViewHolder(inflatedView)
        }

    }


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, item: PodcastFeed, position: Int) {

        // Dispatch goes by the holder's concrete class rather than by isGrid, and a holder of any
        // other type is left untouched.
        when (holder) {
            is PodcastViewHolder -> {
                bindListItem(holder, item)
            }

            is PodcastGridViewHolder -> {
                bindGridItem(holder, item)
            }
        }

    }


    private fun bindGridItem(holder: PodcastGridViewHolder, feed: PodcastFeed) {
        val binding = holder.binding
        binding.tvPodcastTitle.text = feed.title
        binding.tvPodcastAuthor.text = feed.author
        binding.tvPodcastDescription.text = feed.description
        // A count of zero or less hides the badge, while 12 shows "12 ep". VISIBLE is set
        // explicitly because a recycled cell may still be GONE from an earlier feed.
        if(feed.episodeCount<=0)
            binding.tvRating.visibility = View.GONE
        else{
            binding.tvRating.text = "${feed.episodeCount} ep"
            binding.tvRating.visibility = View.VISIBLE
        }
        // A null or empty language hides the label entirely instead of showing "lang: " with
        // nothing after it.
        if( feed.language.isNullOrEmpty() || feed.language == "")
            binding.tvView.visibility = View.GONE
        else{
            binding.tvView.text = "lang: ${feed.language}"
            binding.tvView.visibility = View.VISIBLE
        }
        // The listener is replaced on every bind, so a recycled row reports the feed it shows now.
        binding.root.setOnClickListener{ onPodcastClick(feed) }
        Log.d("podcast.image", "onBindViewHolder: ${feed.image}")
        Glide.with(holder.itemView.context)
            .load(feed.image)
            .placeholder(R.drawable.podcast_placeholder)

            .into(binding.podcastImage)
    }

    private fun bindListItem(holder: PodcastViewHolder, feed: PodcastFeed) {
        val binding = holder.binding
        binding.tvPodcastTitle.text = feed.title
        binding.tvPodcastAuthor.text = feed.author
        binding.tvPodcastDescription.text = feed.description
        binding.root.setOnClickListener { onPodcastClick(feed) }
        Glide.with(holder.itemView.context)
            .load(feed.image)
            .placeholder(R.drawable.podcast_placeholder)
            .into(binding.podcastImage)
    }

    class PodcastViewHolder(val binding: ItemPodcastBinding) : RecyclerView.ViewHolder(binding.root)

    class PodcastGridViewHolder(val binding: ItemPodcastGridBinding) : RecyclerView.ViewHolder(binding.root)
}
