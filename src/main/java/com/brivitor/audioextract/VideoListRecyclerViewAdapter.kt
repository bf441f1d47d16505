/*
 * Shows video files in a RecyclerView and lets them be narrowed by name through Android's Filter.
 * updateItems with filtered set to false stores a full list in two places: items, which rows are
 * bound from, and filteredItems, which the filter searches. Filter results come back through
 * updateItems with filtered set to true. That call changes only items and tells the Interaction
 * whether the result is empty. Each filter pass therefore searches the last full list, not the
 * previous result.
 */
package com.brivitor.audioextract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.audioextract.VideoSource.VideoFileInfo
import com.bumptech.glide.Glide
import idv.luchafang.videotrimmerexample.formatDuration
import java.util.Locale

class  VideoListRecyclerViewAdapter
constructor(
    private val interaction: Interaction? = null
) : RecyclerView.Adapter<VideoListRecyclerViewAdapter.VideoItemHolder>(), Filterable {
    private var items: List<VideoFileInfo> = emptyList()
    private var filteredItems: List<VideoFileInfo> = emptyList()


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

    override fun getFilter(): Filter {
        return object : Filter(){
            override fun performFiltering(constraint: CharSequence): FilterResults {
                var list = ArrayList<VideoFileInfo>()
                // With no full list stored, the result is an empty list. publishResults still
                // passes it on, and it is reported as an empty state.
                if(filteredItems.size > 0)
                {
                    if(constraint.toString().isEmpty())
                    {
                        list.addAll(filteredItems)
                    }
                    else{
                        filteredItems.forEach {
                            // Both the name and the query are lowercased with the default locale,
                            // so the query "clip" matches "MyClip.mp4" anywhere in the name.
                            if(it.fileName.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))) {
                                list.add(it)
                            }
                        }
                    }
                }
                var filterResults = FilterResults()
                filterResults.values = list
                return filterResults
            }

            /**
             * Android runs performFiltering on a worker thread and publishResults on the main
             * thread, so the list swap and redraw happen on the UI thread.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                if(results.values != null) {
                    updateItems(results.values as List<VideoFileInfo>, true)
                }
            }

        }
    }
    override fun getItemCount(): Int {
        return items.size
    }

    class VideoItemHolder(
            item: View,
            private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(item) {
        fun bind(itemObj: VideoFileInfo) {
            // The listener is set again on each bind, so a recycled row reports the video it now
            // shows.
            itemView.setOnClickListener {
                onClickItem(this, itemObj,it)
            }
            Glide.with(itemView.context)
                    .load(itemObj.filePath)
                    .thumbnail(0.05f)
                    .centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.imageView));
            itemView.findViewById<TextView>(R.id.tv_title).text = itemObj.fileName
            // The label is cleared before the duration is tried, so a recycled row never keeps the
            // previous video's time.
            itemView.findViewById<TextView>(R.id.tv_VideoTime).text = ""
            itemObj.duration?.let {
                // Any failure converting or formatting the duration is swallowed and leaves the
                // label empty.
                runCatching {
                    itemView.findViewById<TextView>(R.id.tv_VideoTime).text = it.toInt().formatDuration()
                }

            }
        }
        companion object {
            fun onClickItem(
                    holder: VideoItemHolder,
                    info: VideoFileInfo,
                    it: View,
            ) {
                // adapterPosition is read at click time, so it is the holder's current place in
                // the adapter.
                holder?.let {
                    holder.interaction?.onItemClick(
                        holder.adapterPosition,
                        info,
                    )
                }
            }
        }
    }

    fun updateItems(items: List<VideoFileInfo>, filtered: Boolean = false)
    {
        // A full list replaces both the displayed list and the list the filter searches, which
        // resets any earlier filter.
        if(!filtered)
        {
            this.items = items
            this.filteredItems = items
            notifyDataSetChanged()
        }
        else {

            // Only filter results report the empty state. A list given with filtered set to false
            // never calls onEmptyStateChanged.
            if(!items.isNullOrEmpty()){
                interaction?.onEmptyStateChanged(false)
            }
            else{
                interaction?.onEmptyStateChanged(true)
            }
            this.items = items
           notifyDataSetChanged()
        }
    }

    interface Interaction{
        fun onItemClick(position: Int, item: VideoFileInfo)
        fun onEmptyStateChanged(isEmpty: Boolean)
    }

}
