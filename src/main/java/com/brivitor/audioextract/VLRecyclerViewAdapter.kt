/*
 * Displays video files in a RecyclerView, each row with a Glide-loaded thumbnail, the file name
 * and a duration label. The whole list lives in items and is replaced only through updateItems. No
 * diff is computed, so each update redraws every row. A row click goes from its holder to the
 * optional Interaction, with the row's position and its VideoFileInfo.
 */
package com.brivitor.audioextract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.audioextract.VideoSource.VideoFileInfo
import com.bumptech.glide.Glide
import idv.luchafang.videotrimmerexample.formatDuration

class VLRecyclerViewAdapter
    constructor(
        private val interaction: Interaction? = null
) : RecyclerView.Adapter<VLRecyclerViewAdapter.VideoItemHolder>(){
    private var items: List<VideoFileInfo> = emptyList()


    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): VideoItemHolder {
        return VideoItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.video_single_item,
                    parent,
                    false
                ),
            interaction
        )
    }

    override fun onBindViewHolder(holder: VideoItemHolder, position: Int) {
            holder.bind(items.get(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the shown list.
     */
    fun updateItems(items: List<VideoFileInfo>) {
        this.items = items
        // notifyDataSetChanged makes RecyclerView rebind every visible row, because the adapter
        // does not work out which entries changed.
        notifyDataSetChanged()
    }

    class VideoItemHolder(
        item: View,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(item) {

        fun bind(itemObj: VideoFileInfo) {
            // The listener is set again on each bind, so a recycled row reports the video it now
            // shows, not the one it showed before.
            itemView.setOnClickListener {
                onClickItem(this, itemObj,it)
            }

            // thumbnail(0.05f) first shows the same video decoded at 5% of the target size, then
            // the full-size frame replaces it.
            Glide.with(itemView.context)
                .load(itemObj.filePath)
                .thumbnail(0.05f)
                .centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.imageView));
            itemView.findViewById<TextView>(R.id.tv_title).text = itemObj.fileName
            // The time label is cleared when duration is null.
            itemView.findViewById<TextView>(R.id.tv_VideoTime).text =
                itemObj.duration?.let { it.toInt().formatDuration() } ?: ""

        }
        companion object {
            fun onClickItem(
                holder: VideoItemHolder,
                info: VideoFileInfo,
                it: View,
            ) {
                // adapterPosition is read at click time, so it reflects the holder's current place
                // in the adapter.
                holder?.let {
                    holder.interaction?.onItemClick(
                        holder.adapterPosition,
                        info,
                    )
                }
            }
        }
    }



    interface Interaction{
        fun onItemClick(position: Int, item: VideoFileInfo)
    }

}
