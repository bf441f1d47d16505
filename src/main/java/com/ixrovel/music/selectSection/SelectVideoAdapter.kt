/*
 * Shows a list of items the user can tick one by one, and keeps the picked items in selectedItems.
 * The comingFrom value picks the row layout. "video" binds VideoFileInfo items into
 * VideoViewHolder rows. Any other value uses SelectAdapter.ViewHolder rows, which are filled for
 * folders when it is "folder" and for playlists when it is "playlist". A tap on a row or on its
 * checkbox goes through toggleSelection, which updates the selection and the checkbox, then tells
 * the listener. Playlist rows also read a per-position value from values, which setItems replaces
 * and which has to line up index by index with data.
 */
package com.ixrovel.music.selectSection

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.velvodor.player.model.VideoFolderinfo
import com.ixrovel.adapter.CursorRecyclerAdapter
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.R
import com.ixrovel.music.videoplaylist.PlaylistDbModel
import com.ixrovel.themelib.com.rocks.music.fragment.commonSelectFragment.SelectAdapter
import com.ixrovel.themelib.video.VideoFileInfo

import java.util.ArrayList
import java.util.HashMap

/**
 * The same data list is passed to CursorRecyclerAdapter and also kept in this class's own data
 * field.
 */
class SelectVideoAdapter(
    context: Context?,
    mActivity: Activity,
    comingFrom: String,
    recordRecent: Boolean,
    data: List<Any>?,
    listener: RecyclerItemTransitionClickListener
) : CursorRecyclerAdapter<RecyclerView.ViewHolder?>(data, mActivity, false) {

    var mActivity: Activity?
    var comingFrom: String?
    val listener: RecyclerItemTransitionClickListener
    var selectAll = false
    /**
     * When true, each video selection stores a time in recentTimes, and each deselection removes
     * it.
     */
    var recordRecent: Boolean = false
    var data: List<Any>? = null
    /**
     * Holds the item objects themselves, in the order they were picked, so contains and remove
     * match items by equals.
     */
    val selectedItems = ArrayList<Any>()
    /**
     * Keyed by VideoFileInfo.file_path, with System.currentTimeMillis taken at the moment the item
     * was selected.
     */
    val recentTimes = HashMap<String,Long>()
    /**
     * Extra values read by position in playlist rows, so index i belongs to the item at data index
     * i.
     */
    var values = ArrayList<Any>()

    init {
        this.mActivity = mActivity
        this.comingFrom = comingFrom
        this.listener = listener
        this.recordRecent = recordRecent
        this.data = data
    }

    /**
     * The type depends only on comingFrom, so every row in one adapter gets the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        data?.get(position)
        return if (comingFrom == "video") {
            ITEM_VIEW_TYPE_VIDEO
        } else {
            ITEM_VIEW_TYPE_DEFAULT
        }
    }
    // Create friendly getter
    fun getSelectedItem(): ArrayList<Any> {
        return selectedItems
    }

    /**
     * The default row layout comes from the com.ixrovel module's resources, not from this module's
     * R.
     */
    override fun onCreateItenViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_VIEW_TYPE_VIDEO) {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.fragment_videoitem,
                    parent,
                    false
                )
            holder = VideoViewHolder(view)
        } else { // ITEM_VIEW_TYPE_DEFAULT
            val view = LayoutInflater.from(parent.context).inflate(
                com.ixrovel.R.layout.select_adapter_item,
                parent,
                false
            )
            holder = SelectAdapter.ViewHolder(view)
        }
        return holder
    }

    /**
     * Hands the list to the superclass and then returns the new list passed in, not any value the
     * superclass gives back.
     */
    override fun swapCursor(data: List<Any?>?): List<Any?>? {
        super.swapCursor(data)
        return data
    }

    /**
     * Flips whether data is selected. For example, an item that is not yet in the list is added,
     * and the checkbox is set to !false, which is checked. Holders of other types leave checkBox
     * null, so only the selection list changes for them.
     */
    fun toggleSelection(data: Any, holder: RecyclerView.ViewHolder) {
        val contains = selectedItems.contains(data)
        if (contains) selectedItems.remove(data) else selectedItems.add(data)
        var checkBox: CompoundButton? = null
        when (holder) {
            is SelectAdapter.ViewHolder -> {
                checkBox = holder.checkBox
            }
            is VideoViewHolder -> {
                checkBox = holder.checkBox
            }
        }
        checkBox?.isChecked = !contains
        // Only video rows record times, and this cast assumes that those rows always carry
        // VideoFileInfo items.
        if(holder is VideoViewHolder){
            if (recordRecent) {
                if (!contains) {
                    recentTimes[(data as VideoFileInfo).file_path] = System.currentTimeMillis()
                } else {
                    recentTimes.remove((data as VideoFileInfo).file_path)
                }
            }
        }
    }

    /**
     * Turns the holder's adapter position into an index with getItemPosition, then looks up the
     * item in data. If the position, index or item is null, nothing is bound.
     */
    override fun onBindViewHolderCursor(holder: RecyclerView.ViewHolder?, data: List<Any?>?) {
        val pos = holder?.adapterPosition?.let {
            getItemPosition(it)
        }
        pos?.let { intPosition ->
            val item = data?.get(intPosition)
            item?.let {
                when (holder) {
                    is SelectAdapter.ViewHolder -> {
                        if(comingFrom == "folder"){
                            // fileCount is compared with the string "1". That exact value picks
                            // the singular resource, and anything else picks the plural one.
                            val folderInfo = it as VideoFolderinfo
                            val fileCount = folderInfo.fileCount
                            holder.line1.text = folderInfo.folderName
                            holder.line2.text = if (fileCount== "1") fileCount.toString() + " " + mContext.getString(
                                com.ixrovel.themelib.R.string.file
                            ) else fileCount.toString() + " " + mContext.getString(
                                com.ixrovel.themelib.R.string.files_
                            )
                            holder.play_indicator.setImageResource(com.ixrovel.R.drawable.ic_folder_icon_grey)
                            // Views are reused, so the checkbox is reset from selectedItems on
                            // every bind, or it would keep the state of an earlier row.
                            holder.checkBox.isChecked = selectedItems.contains(it)
                            // The row and the checkbox run the same steps. intPosition is captured
                            // when the row is bound, not read again when it is clicked.
                            holder.itemView.setOnClickListener {
                                toggleSelection(item, holder)
                                listener.onItemTransitionClick(intPosition, holder.play_indicator)
                            }
                            holder.checkBox.setOnClickListener {
                                toggleSelection(item, holder)
                                listener.onItemTransitionClick(intPosition, holder.play_indicator)
                            }
                        }
                        else if(comingFrom == "playlist"){
                            val playlistDbModel = it as PlaylistDbModel
                            // getOrNull returns null when values is shorter than data, so it does
                            // not throw.
                            val songList = values.getOrNull(intPosition)
                            holder.line1.text = playlistDbModel.playlistName
                            holder.line2.text =
                                if (songList != null && songList == 1) (songList.toString() + " " + mContext.getString(
                                    com.ixrovel.themelib.R.string.video_folder
                                )) else (songList.toString() + " " + mContext.getString(com.ixrovel.themelib.R.string.video_folder))
                            // Playlist rows hide the play indicator and show the card with the
                            // playlist image. The listener is still given play_indicator as its
                            // view.
                            holder.play_indicator.visibility = View.GONE

                            // Show the card that holds the playlistImage
                            holder.cardView.visibility = View.VISIBLE

                            // Load the image into the playlistImage
                            if (intPosition == 0) {
                                holder.playlistImage.scaleType = ImageView.ScaleType.FIT_CENTER
                                holder.playlistImage.setImageResource(com.ixrovel.R.drawable.fav_icon_red)
                            } else {
                                // Loads the image center-cropped. A fit-center thumbnail of the
                                // same source, with a placeholder, shows while it loads. If
                                // loading fails, the default video drawable is shown, fitted to
                                // center.
                                Glide.with(holder.itemView.context)
                                    .load(playlistDbModel.playlistImage)
                                    .apply(
                                        RequestOptions()

                                            .transform(CenterCrop())
                                    )
                                    .thumbnail(Glide.with(holder.itemView.context)
                                        .load(playlistDbModel.playlistImage)
                                        .apply(
                                            RequestOptions()

                                                .transform(FitCenter())
                                                .placeholder(com.ixrovel.themelib.R.drawable.video_default)
                                        )
                                    )
                                    .error(
                                        Glide.with(holder.itemView.context).load(com.ixrovel.themelib.R.drawable.video_default)
                                            .apply(RequestOptions().transform(FitCenter()))
                                    )
                                    .into(holder.playlistImage)
                            }
                            holder.checkBox.isChecked = selectedItems.contains(it)
                            holder.itemView.setOnClickListener {
                                toggleSelection(item, holder)
                                listener.onItemTransitionClick(intPosition, holder.play_indicator)
                            }
                            holder.checkBox.setOnClickListener {
                                toggleSelection(item, holder)
                                listener.onItemTransitionClick(intPosition, holder.play_indicator)
                            }
                        }
                    }
                    is VideoViewHolder -> {

                        // The duration and size are worked out from file_path on every bind.
                        val folderinfo = it as VideoFileInfo
                        holder.titleView?.text = folderinfo.file_name
                        holder.menuView?.visibility = View.GONE
                        holder.durationView?.text = folderinfo.getFile_duration_inDetail(
                            folderinfo.file_path
                        )
                        holder.creationTimeView.text =
                            folderinfo.getRecentTag().toString() + ""
                        holder.fileSizeView.text =
                            folderinfo.getStringSizeLengthFile(folderinfo.file_path) + ""
                        // thumbnailView is nullable because it is looked up with findViewById, so
                        // the image is loaded only if the layout has that view.
                        if (holder.thumbnailView != null) {
                            Glide.with(holder.itemView.context).load(
                                folderinfo.file_path
                            ).into(holder.thumbnailView)
                        }
                        // For video rows, the listener is given the thumbnail as the view for the
                        // transition.
                        holder.itemView.setOnClickListener {
                            toggleSelection(item, holder)
                            listener.onItemTransitionClick(intPosition, holder.thumbnailView)
                        }
                        holder.checkBox.setOnClickListener {
                            toggleSelection(item, holder)
                            listener.onItemTransitionClick(intPosition, holder.thumbnailView)
                        }
                        // Sets the checkbox from selectedItems, after the listeners are attached.
                        holder.checkBox.isChecked = selectedItems.contains(it)
                    }
                }
            }
        }
    }

   /**
    * The fields declared with ? allow a view to be absent from the layout. fileSizeView,
    * creationTimeView and checkBox are non-null types, so binding expects fragment_videoitem to
    * contain them.
    */
   class VideoViewHolder(mView: View): RecyclerView.ViewHolder(mView){
        val durationView: TextView? = mView.findViewById(R.id.duration)
        val titleView: TextView? = mView.findViewById(R.id.title)
        val newTagView: TextView? = mView.findViewById(R.id.newTag)
        val fileSizeView: TextView = mView.findViewById(R.id.byfileSize)
        val creationTimeView: TextView = mView.findViewById(R.id.creationtime)
        val resumePositionView: ProgressBar? = mView.findViewById(R.id.resumepositionView)
        val checkBox: CheckBox = mView.findViewById(R.id.item_check_view)
        val thumbnailView: ImageView? = mView.findViewById(R.id.thumbnailimageView1)
        val menuView: ImageView? = mView.findViewById(R.id.menu)
    }

    /**
     * Copies mValues, so later changes to the caller's list do not reach the adapter.
     * notifyDataSetChanged then rebinds every row so the playlist rows show the new values.
     */
    fun setItems(mValues: List<Any>) {
        values = ArrayList(mValues)
        notifyDataSetChanged()
    }
    companion object {
        /**
         * Values returned by getItemViewType and checked in onCreateItenViewHolder.
         */
        const val ITEM_VIEW_TYPE_VIDEO = 0
        const val ITEM_VIEW_TYPE_DEFAULT = 1
    }
}
