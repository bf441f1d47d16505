/*
 * Lists the separated tracks of one song. Each row shows the track name, a play/mute toggle and a
 * download button. setItems replaces the items and rebuilds playLists, a parallel list of playing
 * flags kept at the same indices. Toggling a row flips its flag, hands a copy of the list to
 * PlayListener and redraws every row. Downloading first checks the network, then asks the view
 * model to save the file under a name built from the song and the track, and logs an analytics
 * event.
 */
package com.zenlalin.unmix_media.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.domain.model.File
import com.zenlalin.unmix_media.domain.model.PlayList
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import com.zenlalin.unmix_media.utils.NetworkHelper

class SeparationAdapter(
    private val context: Context,
    private val unMixMediaViewModel: UnMixMediaViewModel,
    private val songName: String,
    private val playListener: PlayListener
) :
    RecyclerView.Adapter<SeparationAdapter.SongViewHolder>() {

    private var items: List<File> = emptyList()
    /**
     * Index-aligned with items and rebuilt only in setItems. onBindViewHolder reads it by
     * position.
     */
    private var playLists = mutableListOf<PlayList>()



    /**
     * Shows a toast as a side effect when there is no network and returns true in that case.
     */
    private fun isOffline(): Boolean {
        val isOffline = !NetworkHelper(context).isNetworkAvailable()
        if (isOffline) {
            Toast.makeText(
                context,
                "This feature is unavailable due to no internet connection.",
                Toast.LENGTH_SHORT
            ).show()
            return true
        }
        return false
    }
    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val file = items[position]
        holder.bind(file)

        if (playLists[position].isPlaying) {
            holder.playIcon.setImageResource(R.drawable.sound_icon)
        } else {
            holder.playIcon.setImageResource(R.drawable.mute_icon)
        }
        holder.downloadButton.setOnClickListener { v: View? ->
            if (!isOffline()) {
                // Example: songName "track.mp3" and file.name "vocals.wav" give
                // "track_vocals.wav". A songName without ".mp3" is kept whole.
                unMixMediaViewModel.downloadMp3File(
                    context,
                    file.url,
                    "${songName.split(".mp3")[0]}_${file.name}"
                )

                Bundle().apply {
                    putString("separation adapter", "download clicked")
                }.also {
                    // firebaseAnalytics may not be initialized yet. In that case it is created
                    // from context and the log is retried. Other exceptions from the first attempt
                    // are ignored.
                    try {
                        GoogleAuthActivity.firebaseAnalytics
                            .logEvent("unmixed_file_saved", it)
                    } catch (e: kotlin.UninitializedPropertyAccessException) {
                        GoogleAuthActivity.firebaseAnalytics =
                            FirebaseAnalytics.getInstance(context)
                        GoogleAuthActivity.firebaseAnalytics
                            .logEvent("unmixed_file_saved", it)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // Uses the position captured at bind time, and runCatching swallows any error. Only this
        // entry is flipped, so several rows can show as playing at once.
        holder.playIcon.setOnClickListener {
            runCatching {
                playLists[position].isPlaying = !playLists[position].isPlaying
                // The listener receives a new ArrayList that holds the same PlayList objects.
                playListener.updatePlaylist(ArrayList(playLists))
                this.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(com.zenlalin.unmix_media.R.layout.mixture_song_item, parent, false)
        return SongViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<File>) {
        Log.d("ApiFetch21", "adapter $list")
        items = list
        playLists.clear()
        items.forEach {
            playLists.add(PlayList(it, false))
        }
        notifyDataSetChanged()
    }

    inner class SongViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.typeName)
        val playIcon: ImageView = itemView.findViewById(R.id.imageView)
        val downloadButton: ImageView = itemView.findViewById(R.id.downloadFile)
        fun bind(song: File) {
            // The title is the text before the first dot. For example, "vocals.wav" becomes
            // "vocals" and "my.song.mp3" becomes "my".
            val songTitle = song.name.split(".")[0]
            title.text = songTitle
        }
    }



}
