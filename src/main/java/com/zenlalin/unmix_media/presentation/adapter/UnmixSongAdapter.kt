/*
 * Shows a list of songs in a RecyclerView, with a status icon on each row. updateSongs replaces
 * the whole list. It keeps the first incoming song on top, reverses the rest, stores a waiting
 * flag and rebinds every row. Row 0 is always drawn as a demo row with no status icon or delete
 * button. Binding the row at position 1 also recomputes hasPendingItem. Row and delete clicks cast
 * the context to UnmixSongActivity, so the adapter must be created with that activity as its
 * context.
 */
package com.zenlalin.unmix_media.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.domain.model.SongData
import com.zenlalin.unmix_media.presentation.activity.UnmixSongActivity
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import java.util.Locale

/**
 * The context must be an UnmixSongActivity, because both click listeners cast it to that type when
 * a click arrives.
 */
class UnmixSongAdapter(
    private val context: Context,
    private val viewModel: UnMixMediaViewModel
) : RecyclerView.Adapter<UnmixSongAdapter.SongViewHolder>() {

    /**
     * Holds the rows in display order as built by updateSongs. getSongs hands out this same list
     * object rather than a copy.
     */
    private var songs = ArrayList<SongData>()
    /**
     * Set by updateSongs. It affects every row whose status is neither done nor pending, choosing
     * a waiting icon over the progress view.
     */
    private var isWaiting = false
    /**
     * Changes only while rows are bound, so it reflects the most recent bind of row 1 rather than
     * the list as a whole.
     */
    private var hasPendingItem = false // Initially false

    override fun getItemCount() = songs.size
    fun getSongs(): ArrayList<SongData> = songs
    fun getHasPendingItem(): Boolean = hasPendingItem

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val song = songs[position]
        holder.bindSong(song, position)

        // The item at position 1 decides whether a pending item exists
        if (songs.size > 1) {
            // Example: for the list [demo, A pending, B done], binding row 1 sees A and sets the
            // flag to true. A list holding only the demo row sets it to false.
            if (position == 1) {
                hasPendingItem = !song.status.equals("done", ignoreCase = true)
            }
        } else {
            hasPendingItem = false
        }

        holder.deleteButton.setOnClickListener {
            // The demo row at position 0 cannot be deleted. Its delete button is also hidden in
            // bindSong.
            if (position != 0) {
                (context as UnmixSongActivity).confirmDelete(songs[position].id, position)
            }
        }

        holder.itemView.setOnClickListener {
            // Only done or demo songs open the separation screen. Every other status shows the
            // queued message instead.
            if (song.status.lowercase(Locale.getDefault()) == "done" || song.status.lowercase(Locale.getDefault()) == "demo") {
                (context as UnmixSongActivity).showSeparationFragment(
                    song.id.toInt(),
                    song.name,
                    song.status
                )
            } else {
                (context as UnmixSongActivity).showQueuedMessage()
            }
        }
    }

    /**
     * It is an inner class so that bindSong can read the adapter's isWaiting flag.
     */
    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val songName: TextView = itemView.findViewById(R.id.songData)
        private val imageView: ImageView = itemView.findViewById(R.id.imageView)
        private val demoImage: ImageView = itemView.findViewById(R.id.demoImage)
        private val lineLayout: View = itemView.findViewById(R.id.lineView)
        val deleteButton: View = itemView.findViewById(R.id.deleteImage)
        private val progressView: View = itemView.findViewById(R.id.progressView)

        fun bindSong(song: SongData, position: Int) {
            songName.text = song.name.toString()

            // Row 0 gets the demo layout no matter what its status is.
            if (position == 0) {
                imageView.visibility = View.GONE
                demoImage.visibility = View.VISIBLE
                lineLayout.visibility = View.VISIBLE
                progressView.visibility = View.GONE
                deleteButton.visibility = View.GONE
            } else {
                // Statuses are compared in lowercase and checked in order: done, then pending,
                // then everything else.
                if (song.status.lowercase() == "done") {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.done_icon)
                    progressView.visibility = View.GONE
                } else if (song.status.lowercase() == "pending") {
                    // If the song status is pending, show pending symbol
                    imageView.visibility = View.VISIBLE
                    imageView.setImageResource(R.drawable.pending_icon)
                    progressView.visibility = View.GONE
                } else {
                    // For other statuses, check if we're in waiting mode
                    if (isWaiting) {
                        // Show waiting indicator if we're in waiting mode
                        imageView.visibility = View.VISIBLE
                        imageView.setImageResource(R.drawable.waiting_icon)
                        progressView.visibility = View.GONE
                    } else {
                        // Show progress view for other statuses
                        imageView.visibility = View.GONE
                        progressView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.unmix_song_item, parent, false)
        return SongViewHolder(view)
    }

    fun updateSongs(newSongs: List<SongData>, isWaitingMode: Boolean) {
        // The list is cleared in place, so any reference obtained earlier from getSongs sees the
        // new contents.
        songs.clear()

        if (newSongs.isNotEmpty()) {
            val firstSong = newSongs[0]
            // Keep the first song on top, the rest in reverse order
            val remainingSongs = newSongs.subList(1, newSongs.size).reversed().toMutableList()
            remainingSongs.add(0, firstSong)
            songs.addAll(remainingSongs)
        }
        // Store the isWaiting state
        this.isWaiting = isWaitingMode
        // Every row is rebound because both the order and the waiting flag can change for every
        // row.
        notifyDataSetChanged()
    }
}
