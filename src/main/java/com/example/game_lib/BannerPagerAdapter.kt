/*
 * Feeds a RecyclerView with one banner per entry of recentDataList.item, loading each entry's
 * playIcon through Glide with a placeholder and showing its title. A click on the banner image
 * goes through handleItemClick, which reads that entry's fields and hands them, with false as the
 * last argument, to the listener given to setClickListener. A null item list counts as zero items,
 * so the list stays empty.
 */
package com.example.game_lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.game_lib.dataclass.Data

class BannerPagerAdapter(
    val activity: FragmentActivity?,
    val recentDataList: Data,
) : RecyclerView.Adapter<BannerPagerAdapter.MyViewHolder>() {

    /**
     * Stays null until setClickListener is called; while it is null, banner clicks do nothing.
     */
    private var clickListener: OnGameClickListener? = null

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bannerImage: ImageView = itemView.findViewById(R.id.bannerImg)
        private val titleText: TextView = itemView.findViewById(R.id.tvPagerTxt)

        fun getBannerImage(): ImageView = bannerImage
        fun getTitleText(): TextView = titleText
    }

    fun setClickListener(listener: OnGameClickListener) {
        this.clickListener = listener
    }

    /**
     * Runs only when a listener is set, and then needs a non-null activity and item list, since
     * both are dereferenced with !!; position is the one captured when the row was bound.
     */
    private fun handleItemClick(adapter: BannerPagerAdapter, position: Int, view: View) {
        adapter.clickListener?.let { listener ->
            val activity = adapter.activity!!
            val url = adapter.recentDataList.item!![position].url
            val gameTitle = adapter.recentDataList.item!![position].title
            val gameIcon = adapter.recentDataList.item!![position].imgIcon
            val gameId = adapter.recentDataList.item!![position].id
            val zipFile = adapter.recentDataList.item!![position].zipFile
            listener.onGameClick(
                activity,
                url,
                gameTitle,
                gameIcon,
                gameId,
                zipFile,
                adapter.recentDataList.item!![position].version,
                false
            )
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Guards against positions outside the list: for example, position 3 with a three-item
        // list binds nothing.
        if (position >= 0 && position < (recentDataList.item?.size ?: 0)) {
            // Now you can access the item at position and bind data to the views
            holder.getBannerImage().setOnClickListener {
                handleItemClick(this, position, it)
            }

            // Bind the banner image and the title text view
            if (recentDataList.item != null) {
                // With no activity, no image load is started, but the title is still set.
                activity?.let { activity ->
                    Glide.with(activity)
                        .load(recentDataList.item!![position].playIcon)
                        .placeholder(R.drawable.game_placeholder)
                        .into(holder.getBannerImage())
                }
                holder.getTitleText().text = recentDataList.item!![position].title
            }

        }
    }

    override fun getItemCount(): Int = recentDataList.item?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(com.brivitor.audioextract.R.layout.game_pager_layout, parent, false)
        return MyViewHolder(view)
    }

}
