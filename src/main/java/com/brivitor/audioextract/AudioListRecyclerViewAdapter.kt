/*
 * Shows a list of Track_Bean entries in a RecyclerView, one row per track with its title, file
 * size and duration text. Callers pass a new list to submitList. The AsyncListDiffer applies the
 * row changes and owns the current list, which getItemCount and onBindViewHolder both read. A row
 * click goes through its holder to the optional Interaction, along with the row's position and
 * track.
 */
package com.brivitor.audioextract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

class AudioListRecyclerViewAdapter(val interaction: Interaction? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Interaction {
        fun onItemClick(position: Int, item: Track_Bean)
    }

    /**
     * Both checks answer false, so DiffUtil never pairs an old track with a new one. Each
     * submitted list therefore removes every old row and inserts all new rows, even when the
     * tracks are equal.
     */
    private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<Track_Bean>(){
        override fun areItemsTheSame(oldItem: Track_Bean, newItem: Track_Bean): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: Track_Bean, newItem: Track_Bean): Boolean {
            return false
        }

    }
    /**
     * The differ holds the displayed list. Reading its currentList for binding and item count
     * keeps both in step with the last applied diff.
     */
    private val differ =  AsyncListDiffer(this, DIFF_CALLBACK)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.audio_single_item,
                    parent,
                    false
                ),
            interaction
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){

            is ItemHolder -> {
                holder.bind(differ.currentList.get(position))
            }
        }
    }

    fun submitList(list: List<Track_Bean>){
        differ.submitList(list)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    class ItemHolder(
        itemView: View,
        private val interaction: Interaction?
    ) : RecyclerView.ViewHolder(itemView){

        fun bind( item: Track_Bean) {
            itemView.findViewById<TextView>(R.id.tv_title).text = item.mTitle
            // The size is read from disk at bind time, so a file that no longer exists shows an
            // empty label.
            itemView.findViewById<TextView>(R.id.tv_Size).text = formatFileSize(item.mPath)
            itemView.findViewById<TextView>(R.id.tv_duration).text = item.mDuration

            itemView.setOnClickListener {
                onClickItem(this, item, it)
            }
        }

        companion object{
            fun onClickItem(
                holder: ItemHolder,
                info: Track_Bean,
                it: View
            ) {
                    // The position is read when the click happens, so it is the holder's current
                    // place in the adapter rather than its place when it was bound.
                    holder?.let {
                        holder.interaction?.onItemClick(
                            holder.adapterPosition,
                            info
                        )
                    }
            }
        }
    }
}
