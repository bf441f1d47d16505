/*
 * Lists video folders as album tiles, each showing the folder name, a cover taken from its first
 * video and a video count. Lists passed to submitList are diffed off the main thread by
 * AsyncListDiffer. The differ's currentList backs both binding and the item count. A tile click is
 * forwarded to the optional Interaction's onAlbumClick, with the tile's position and folder.
 */
package com.brivitor.audioextract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.audioextract.VideoSource.VideoFolderinfo
import com.bumptech.glide.Glide

class VideoAlbumListAdapter(
    private val interaction: Interaction? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * folderName serves as the identity, so a folder renamed between two lists is treated as
     * removed and re-added. Contents compare name, cover path and count. For example, if folder
     * Camera goes from 3 to 4 files, it stays the same item and only that tile is rebound.
     */
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoFolderinfo>() {
        override fun areItemsTheSame(
            oldItem: VideoFolderinfo,
            newItem: VideoFolderinfo
        ): Boolean = oldItem.folderName == newItem.folderName

        override fun areContentsTheSame(
            oldItem: VideoFolderinfo,
            newItem: VideoFolderinfo
        ): Boolean = oldItem.folderName == newItem.folderName &&
                oldItem.firstVideoPath == newItem.firstVideoPath &&
                oldItem.fileCount == newItem.fileCount

    }

    /**
     * The differ dispatches its insert, remove and change updates to this adapter, so callers
     * never call notify methods themselves.
     */
    private val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ItemHolder(
        LayoutInflater.from(parent.context)
            .inflate(
                R.layout.album_single_item,
                parent,
                false
            ),
        interaction
    )

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when(holder) {
            is ItemHolder -> {
                holder.bind(differ.currentList.get(position))
            }
        }
    }

    fun submitList(list: List<VideoFolderinfo>){
        differ.submitList(list)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    class ItemHolder(
        itemView: View,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(itemView){

        /**
         * Inside with(itemView), this refers to the view, so the holder has to be passed as
         * this@ItemHolder.
         */
        fun bind(item: VideoFolderinfo) = with(itemView){
            setOnClickListener {
                onClickItem(this@ItemHolder, item, it)
            }

            itemView.findViewById<TextView>(R.id.albumName).text = item.folderName
            // An empty cover path falls back to the bundled album icon instead of asking Glide to
            // load a frame from an empty path.
            if(item.firstVideoPath == "") {
                Glide.with(itemView.context).load(R.drawable.ic_album_white_24).fitCenter()
                    .centerCrop().into(itemView.findViewById<ImageView>(R.id.video_thumb));
            }
            else{
                Glide.with(itemView.context)
                    .load(item.firstVideoPath)
                    .thumbnail(0.05f)
                    .centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.video_thumb));
            }
            // The suffix does not change with the count, so a folder of 1 video reads "1
            // video(s)".
            itemView.findViewById<TextView>(R.id.numOfVideos).text = item.fileCount.toString() + " video(s)"
        }

        companion object{
            fun onClickItem(
                holder: ItemHolder,
                folderinfo: VideoFolderinfo,
                it: View
            ) {

                holder?.let {
                    // The position is read at click time, so it is the tile's current place in the
                    // adapter.
                    holder.interaction?.onAlbumClick(
                        holder.adapterPosition,
                        folderinfo
                    )
                }
            }
        }

    }

    interface Interaction{
        fun onAlbumClick(position: Int, folderinfo: VideoFolderinfo)
    }

}
