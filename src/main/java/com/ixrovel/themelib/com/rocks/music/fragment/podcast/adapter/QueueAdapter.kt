/*
 * Drives a queue list of podcast episodes. updateFmList copies episodes in and sets the playing
 * row, QueueViewHolder binds each row, and moveItem, removeItem and setCurrentPosition change the
 * list or the highlight and notify RecyclerView of just the affected rows. The playing row is kept
 * only as an index in currentPlayingPosition, with -1 for none, so moves and removals shift that
 * index to keep the highlight on the same episode. Only FM items are ever stored, moved, removed
 * or bound.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.podcast.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.SleepDataResponse
import com.ixrovel.themelib.video.VideoFileInfo

import java.util.Collections

/**
 * onItemClick receives the tapped row's adapter position; onMoveItem receives the from and to
 * indices after they are swapped in fmItems.
 */
class QueueAdapter(
    private val onItemClick: (Int) -> Unit,
    private val onMoveItem: (Int, Int) -> Unit,
) : RecyclerView.Adapter<QueueAdapter.QueueViewHolder>() {

    private var videoItems = mutableListOf<VideoFileInfo>()
    private var sleepItems = mutableListOf<SleepDataResponse.SleepItemDetails>()
    private var fmItems = mutableListOf<PodcastEpisode>()

    /**
     * Index into fmItems of the highlighted playing row; -1 means no row is highlighted.
     */
    private var currentPlayingPosition = -1

    // Track which type of list we're currently showing
    private var currentMediaType: MediaType = MediaType.FM

    enum class MediaType {
        VIDEO, SLEEP, FM
    }

    /**
     * The row count always comes from fmItems, whatever currentMediaType holds.
     */
    override fun getItemCount(): Int = fmItems.size

    /**
     * Swaps the two entries rather than shifting the ones between them. The swap and onMoveItem
     * happen only when both indices are below the list size, but the playing-index update and
     * notifyItemMoved run regardless.
     */
    fun moveItem(from: Int, to: Int) {
        when (currentMediaType) {
            MediaType.FM -> {
                if (from < fmItems.size && to < fmItems.size) {
                    Collections.swap(fmItems, from, to)
                    onMoveItem(from, to)
                }
            }
            else -> {}
        }

        // The moved row carries the highlight, and the swapped-with row hands it over. A move
        // across it shifts it by one: playing 3, moving 1 to 4 gives 2, and moving 5 to 2 gives 4.
        if (currentPlayingPosition == from) {
            currentPlayingPosition = to
        } else if (currentPlayingPosition == to) {
            currentPlayingPosition = from
        } else if (from < currentPlayingPosition && to >= currentPlayingPosition) {
            currentPlayingPosition--
        } else if (from > currentPlayingPosition && to <= currentPlayingPosition) {
            currentPlayingPosition++
        }

        notifyItemMoved(from, to)
    }

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
        when (currentMediaType) {
            MediaType.FM -> {
                if (position < fmItems.size) {
                    holder.bindFm(fmItems[position], position)
                }
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(com.ixrovel.R.layout.item_queue, parent, false)
        return QueueViewHolder(view)
    }

    inner class QueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivThumbnail: ImageView = itemView.findViewById(com.ixrovel.R.id.iv_thumbnail)
        private val tvTitle: TextView = itemView.findViewById(com.ixrovel.R.id.tv_title)
        private val tvSubtitle: TextView = itemView.findViewById(com.ixrovel.R.id.tv_subtitle)
        private val tvDuration: TextView = itemView.findViewById(com.ixrovel.R.id.tv_duration)
        private val tvPosition: TextView = itemView.findViewById(com.ixrovel.R.id.tv_position)
        private val ivPlaying: ImageView = itemView.findViewById(com.ixrovel.R.id.iv_playing)

        init {
            // adapterPosition is read at tap time, so it reflects moves and removals made since
            // the row was bound.
            itemView.setOnClickListener {
                onItemClick(adapterPosition)
            }
        }
        /**
         * Shows hours only when there is at least one: 3725 gives 01:02:05 and 125 gives 02:05.
         */
        private fun secondsToHHMMSS(totalSeconds: Int): String {
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60

            return if (hours > 0) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }
        /**
         * Both branches set the icon, background and title colour, because recycled rows keep the
         * look of whatever they showed last. In the playing branch the title ends up in the theme
         * start colour, overwriting the blue set just before.
         */
        private fun updatePlayingState(position: Int) {
            if (position == currentPlayingPosition) {
                // Show pause icon when playing
                ivPlaying.visibility = View.VISIBLE
                ivPlaying.setImageResource(com.ixrovel.R.drawable.ic_pause_circle_outline_white_24dp)
                val startColor = ContextCompat.getColor(itemView.context, com.ixrovel.crosspromotion.R.color.startcolor)
                tvTitle.setTextColor(Color.parseColor("#1976D2")) // Material Blue

                itemView.setBackgroundColor(Color.parseColor("#405C5C5C"))
                    tvTitle.setTextColor(startColor)

            } else {
                // Show play icon when not playing
                ivPlaying.visibility = View.VISIBLE
                ivPlaying.setImageResource(com.ixrovel.R.drawable.ic_play_circle_outline_white_48dp)
                ivPlaying.imageTintList =ColorStateList.valueOf(Color.parseColor("#FFFFFF"))

                itemView.setBackgroundColor(Color.TRANSPARENT)
                    tvTitle.setTextColor(Color.parseColor("#FFFFFF"))

            }
        }
        fun bindFm(item: PodcastEpisode, position: Int) {

            tvTitle.text = item.title
            tvSubtitle.text = item.description

            // Format duration in seconds
            if(item.duration != null) {
                // A known duration is formatted from seconds; when duration is null, the else
                // branch hides the field.
                tvDuration.text = secondsToHHMMSS(item.duration?:0)
                tvDuration.visibility = View.VISIBLE
            }else{
                tvDuration.text = "--:--"
                tvDuration.visibility = View.GONE
            }

            // Load FM episode thumbnail with Glide
            Glide.with(itemView.context)
                .load(item.image)
                .placeholder(com.ixrovel.themelib.R.drawable.podcast_placeholder)
                .into(ivThumbnail)

            updatePlayingState(position)
        }


    }

    /**
     * Removes only when the position is inside fmItems. A removal above the playing row shifts its
     * index down, so playing 5 and removing 2 gives 4. Removing the playing row itself clears the
     * index to -1.
     */
    fun removeItem(position: Int) {
        when (currentMediaType) {
            MediaType.FM -> if (position < fmItems.size) {
                fmItems.removeAt(position)
            }
            else -> {}
        }

        // Update current playing position if needed
        if (position < currentPlayingPosition) {
            currentPlayingPosition--
        } else if (position == currentPlayingPosition) {
            // Current item was removed
            currentPlayingPosition = -1
        }

        notifyItemRemoved(position)
    }

    /**
     * Rebinds only the old and new playing rows, so the highlight moves without refreshing the
     * whole list.
     */
    fun setCurrentPosition(position: Int) {
        val previousPosition = currentPlayingPosition
        currentPlayingPosition = position

        if (previousPosition != -1) {
            notifyItemChanged(previousPosition)
        }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    /**
     * Copies the episodes into the adapter's own list, so later additions to or removals from the
     * caller's list don't show. getCurrentIndex becomes the playing row, and the full notify
     * rebinds every row.
     */
    fun updateFmList(items: List<PodcastEpisode>, getCurrentIndex: Int) {
        fmItems.clear()
        fmItems.addAll(items)
        currentPlayingPosition = getCurrentIndex

        currentMediaType = MediaType.FM
        notifyDataSetChanged()
    }
}
