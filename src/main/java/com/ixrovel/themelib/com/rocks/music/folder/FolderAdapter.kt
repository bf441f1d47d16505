/*
 * Shows folder paths in a RecyclerView, one row per path, labelled with the path's last segment.
 * Clicking a row parses its full path into a Uri and passes it to the callback given at
 * construction. submitList swaps in a new list and redraws every row.
 */
package com.ixrovel.themelib.com.rocks.music.folder

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.R

import java.io.File

class FolderAdapter(private val onFolderClick: (Uri) -> Unit) :
    RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    private var folderList: List<String> = emptyList()

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val folderNameText: TextView = itemView.findViewById(R.id.tvFolderName)

        fun bind(folderPath: String) {
            // For "/storage/emulated/0/Music" the row shows "Music".
            val folderName = File(folderPath).name
            folderNameText.text = folderName
            itemView.setOnClickListener {
                // The plain path has no scheme, so toString on this Uri gives back the same path
                // string.
                val uri = Uri.parse(folderPath)
                onFolderClick(uri)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false)
        return FolderViewHolder(view)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(folderList[position])
    }

    override fun getItemCount(): Int = folderList.size

    fun submitList(folders: List<String>) {
        folderList = folders
        notifyDataSetChanged()
    }
}
