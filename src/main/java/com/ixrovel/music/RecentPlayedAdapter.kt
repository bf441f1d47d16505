/*
 * Shows recently played sleep items as a list or grid of thumbnails and titles, and starts
 * playback of the tapped item. DiffUtil compares items by equality. On a tap, updateDownloadState
 * first sets the shared isDownloaded flag for that row, and an offline tap plays only when that
 * flag is true. Playing an item hands the whole current list to CalmSleepItemDataHolder, starts
 * BackgroundPlayService on a background coroutine after stopping other playback, records the item
 * and opens CalmPlayerActivity.
 */
package com.ixrovel.music

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.ItemType
import com.velvodor.player.services.ServiceUtils
import com.ixrovel.music.calmsleep.CalmCategoryFragment
import com.ixrovel.music.calmsleep.CalmPlayerActivity
import com.ixrovel.music.databinding.RecentPlayedGridItemBinding
import com.ixrovel.music.databinding.RecentlyPlayedItemsBinding
import com.ixrovel.themelib.CalmSleepItemDataHolder
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.SleepDataResponse
import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails
import dataclass.insertSleepItem
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecentPlayedAdapter(
    private val activity: Activity,
    private val useGrid: Boolean = false,
    private val updateListener: CalmCategoryFragment.UpdateListner?,
) :
    ListAdapter<SleepDataResponse.SleepItemDetails, RecentPlayedHolder>(diffCallback) {

    /**
     * Written by updateDownloadState and read straight after it in the click handler, so it
     * reflects only the most recently checked row.
     */
    var isDownloaded = false
    /**
     * The local file name is the URL's last path segment cut before its first dot, so
     * .../sounds/rain.mp3 gives rain, which is looked up in filesDir. A null position, a missing
     * item, a null URL or a name without a dot throws, and the catch sets isDownloaded to false.
     */
    fun updateDownloadState(position: Int?, items: List<SleepDataResponse.SleepItemDetails>) {
        try {
            val url = items.getOrNull(position!!)?.streamUrl
            val substrings = url?.split("/")!!.toTypedArray()
            val fileNameWithExtension = substrings[substrings.size - 1]
            val fileName = fileNameWithExtension.substring(0, fileNameWithExtension.indexOf("."))

            if (url.isNotEmpty() && fileName.isNotEmpty()) {
                val file = File(activity.filesDir, fileName)
                isDownloaded = file.exists()
            }
        } catch (e: Exception) {
            isDownloaded = false
        }
    }

    /**
     * Starts CalmPlayerActivity for a result with request code 9067, so the result comes back to
     * the given activity; the extras carry the title, stream URL, category and list position.
     */
    private fun openCalmPlayer(
        activity: AppCompatActivity,
        songName: String,
        songUrl: String?,
        catName: String,
        position: Int
    ) {
        val intent = Intent(activity, CalmPlayerActivity::class.java)

        intent.putExtra("SONGNAME", songName)
        intent.putExtra("SONGURL", songUrl)
        intent.putExtra("CATNAME", catName)
        intent.putExtra("UPDATEDPOSFORBOTTOM", position)
        intent.putExtra("LOADSLEEPACTIVITY", true)
        activity.startActivityForResult(
            intent,
            9067
        )
    }

    /**
     * useGrid picks one layout for every row; both bindings go into the same holder type, and
     * onBindViewHolder tells them apart by type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentPlayedHolder {
        return if (useGrid) {
            val binding = RecentPlayedGridItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            RecentPlayedHolder(binding)
        } else {
            val binding = RecentlyPlayedItemsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            RecentPlayedHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecentPlayedHolder, position: Int) {
        val item = getItem(position)
        val binding = holder.binding
        when (binding) {
            is RecentlyPlayedItemsBinding -> {
                try {
                    // The image URL is BASE_URL_NEW_IMAGE with the item's imageUrl appended; the
                    // original data is cached on disk and the memory cache is skipped. Any failure
                    // is swallowed, which leaves the row's old image and title.
                    Glide.with(holder.itemView.context)
                        .load(ConstantStrings.BASE_URL_NEW_IMAGE + item.imageUrl)
                        .optionalCenterCrop()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(true)
                        .into(binding.thumbnail)

                    binding.titleText.text = item.title
                } catch (_: Exception) {
                }
            }

            is RecentPlayedGridItemBinding -> {
                try {
                    Glide.with(holder.itemView.context)
                        .load(ConstantStrings.BASE_URL_NEW_IMAGE + item.imageUrl)
                        .optionalCenterCrop()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .skipMemoryCache(true)
                        .into(binding.thumbnail)

                    binding.titleText.text = item.title
                } catch (_: Throwable) {
                }
            }
        }
        // The adapter position read at click time is used for the download check, the item
        // lookup, the service and the player.
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            // adapterPosition is negative when the holder is no longer bound to a position, so
            // such a tap is ignored.
            if (pos < 0) return@setOnClickListener
            updateDownloadState(pos, currentList)
            // An offline tap is allowed only for an item whose file exists in filesDir; otherwise
            // the connection sheet is shown and nothing plays.
            if (!Connectivity.isConnected(activity) && !isDownloaded) {
                Constants.showConnectionBottomSheet(activity)
            } else {
                val item = getItem(pos)
                CalmSleepItemDataHolder.ClearFinalData()
                // The holder is cleared, then given the adapter's whole current list, so pos,
                // passed on below, indexes the same list.
                CalmSleepItemDataHolder.finalDataList = currentList
                // Runs on a new scope off the main thread and is not awaited, so the player
                // activity below may open before the service is started.
                CoroutineScope(Job() + Dispatchers.Default).launch {
                    val context = holder.itemView.context
                    try {
                        // Cancel & Stop Notifications

                        val manager = holder.itemView.context.getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as? NotificationManager
                        // Removes every notification this app has posted, not only the player's
                        // ones.
                        manager?.cancelAll()

                        //Stop MediaPlayer Foreground Service

                        ServiceUtils.stopBackgroundPlayback(context)


                        // Kill Music player If exist.
                        if (MusicUtils.service != null) {
                            MusicUtils.service?.stopMusicService(holder.itemView.context)
                            MusicUtils.service = null
                        }

                        val intentStart =
                            Intent(
                                context,
                                BackgroundPlayService::class.java
                            )
                        intentStart.action = "action_play"
                        intentStart.putExtra(
                            "YOUTUBE_TYPE",
                            ItemType.MEDIA_PLAYING_SLEEP
                        )
                        intentStart.putExtra(
                            "CURRENTPOSTION",
                            pos
                        )
                        context.startService(intentStart)
                    } catch (_: Exception) {
                    }
                }
                updateListener?.onUpdateState(false)

                // Records the tapped item through the insertSleepItem extension before the player
                // opens.
                it.context.insertSleepItem(item!!)
                val songURL = item.streamUrl
                val songName = item.title
                // An item without a title is still recorded and sent to the service, but it opens
                // no player screen.
                if (songName != null) {
                    openCalmPlayer(
                        holder.itemView.context as AppCompatActivity,
                        songName,
                        songURL,
                        "Calm Sleep",
                        pos
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Both checks use equality, so an item whose fields change counts as a new item and is
         * removed and inserted rather than rebound in place.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<SleepItemDetails>() {
            override fun areItemsTheSame(
                oldItem: SleepItemDetails,
                newItem: SleepItemDetails
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: SleepItemDetails,
                newItem: SleepItemDetails
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
