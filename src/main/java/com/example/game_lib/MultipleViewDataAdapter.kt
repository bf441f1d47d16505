/*
 * Feeds game entries from a Data object into a RecyclerView, using one of two row styles fixed at
 * construction by layoutType. onCreateViewHolder picks the holder class from layoutType.
 * onBindViewHolder fills a row only when the holder class and layoutType agree, so rows built by
 * the fallback branch stay empty. Each filled row loads its icon with Glide, shows the title, and
 * on an icon tap forwards that entry's fields to the listener set through setClickListener. Style
 * 1 rows also get a background tinted from a cycling list of named colors.
 */
package com.example.game_lib

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.game_lib.dataclass.Data

class MultipleViewDataAdapter(
    private var activity: FragmentActivity?,
    gameDataList: Data,
    private var layoutType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var gameData = gameDataList

    /**
     * Eight color resource names are applied in order by position, so row 9 takes 9 % 8 = 1,
     * "game_blue2", and rows 0 and 8 share a color.
     */
    private val colorNames = listOf(
        "game_blue1", "game_blue2", "game_blue3", "game_blue4",
        "game_blue5", "game_blue6", "game_blue7", "game_blue8"
    )

    /**
     * Looks the color up by resource name at runtime rather than through R. A name with no
     * matching color in the app package gives id 0 and falls back to black, and so does any
     * exception thrown during the lookup.
     */
    private fun resolveColor(name: String, context: Context): Int {
        return try {
            val resId = context.resources.getIdentifier(name, "color", context.packageName)
            if (resId != 0) {
                ContextCompat.getColor(context, resId)
            } else {
                // Return a fallback color if resource not found
                ContextCompat.getColor(context, android.R.color.black)
            }
        } catch (e: Exception) {
            // Return a fallback color in case of an exception
            ContextCompat.getColor(context, android.R.color.black) // Fallback
        }
    }

    /**
     * Null until setClickListener is called; because of the safe call, taps made before then do
     * nothing.
     */
    private var clickListener: OnGameClickListener? = null

    fun setClickListener(listener: OnGameClickListener) {
        this.clickListener = listener
    }
    override fun getItemCount(): Int {
        // A null item list counts as zero rows.
        return  gameData.item?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both the holder class and layoutType must match, and the index check below leaves rows
        // outside 0 until the list size untouched.
        if (holder is  NewReleaseHolder && layoutType == 1 ) {
            if (position >= 0 && position < (gameData.item?.size ?: 0)) {
                // Glide is tied to the activity; when the activity is null, the icon keeps
                // whatever image the recycled view already had.
                activity?.let {
                    Glide.with(it)
                        .load(gameData.item!![position].imgIcon)
                        .placeholder(R.drawable.game_placeholder)
                        .into(holder.icon)
                }

                // On each tap, the entry at the position this row was bound with is read again and
                // its fields are passed in this fixed order; the trailing false differs from
                // RecentViewAdapter, which passes true.
                holder.icon.setOnClickListener {
                    clickListener?.onGameClick(
                        activity!!,
                        gameData.item!![position].url,
                        gameData.item!![position].title,
                        gameData.item!![position].imgIcon,
                        gameData.item!![position].id,
                        gameData.item!![position].zipFile,
                        gameData.item!![position].version,
                        false
                    )
                }
                holder.title.text = gameData.item!![position].title


                val colorName = colorNames[position % colorNames.size]
                val color = resolveColor(colorName, holder.container.context)
                // Apply the color to the background
                val unwrappedDrawable =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.recent_item_background)
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other rows loaded from the same resource.
                val wrappedDrawable = unwrappedDrawable?.mutate() // Mutate the drawable
                // Change the color of the drawable
                wrappedDrawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                holder.container.background = wrappedDrawable


            }
        }


        // Casual rows get the same icon, tap handling and title, but keep the layout's own
        // background.
        if (holder is  CasualViewHolder && layoutType == 2) {
            if (position >= 0 && position < (gameData.item?.size ?: 0)) {
                activity?.let {
                    Glide.with(it)
                        .load(gameData.item!![position].imgIcon)
                        .placeholder(R.drawable.game_placeholder)
                        .into(holder.icon)
                }
                holder.icon.setOnClickListener {
                    clickListener?.onGameClick(
                        activity!!,
                        gameData.item!![position].url,
                        gameData.item!![position].title,
                        gameData.item!![position].imgIcon,
                        gameData.item!![position].id,
                        gameData.item!![position].zipFile,
                        gameData.item!![position].version,
                        false
                    )
                }
                holder.title.text = gameData.item!![position].title
           }
        }

    }

    /**
     * viewType is ignored; every row in one adapter uses the holder type chosen by layoutType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        // 1: new release layout, 2: casual layout
        return when(layoutType){
            1->{
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arcade_item_layout, parent, false)
                NewReleaseHolder(itemView)
            }
            2->{
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.casual_item_layout, parent, false)
                CasualViewHolder(itemView)
            }
            else->{
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.casual_item_layout, parent, false)
                ViewHolder(itemView)
            }
        }

    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    class NewReleaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var container:ConstraintLayout = itemView.findViewById(R.id.cl_main)
        var icon: ImageView = itemView.findViewById(R.id.itemImgArcade)
        var title: TextView = itemView.findViewById(R.id.itemTxtArcade)
    }

    class CasualViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.casualIcon)
        var title: TextView = itemView.findViewById(R.id.casualTxt)
    }
}
