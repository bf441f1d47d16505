/*
 * Shows the games in gameData.item as grid cells. Each cell loads the game icon with Glide, gets a
 * rounded top-to-bottom two-color gradient background, and passes taps to a registered
 * OnGameClickListener. The gradient is picked by cycling the position through six color-name
 * pairs. getColorByName resolves each name through the app resources and falls back to black. Taps
 * do nothing until setOnGameClickListener has been called, and a null item list shows zero cells.
 */
package com.example.game_lib

import android.content.Context
import android.graphics.drawable.GradientDrawable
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

class GridItemAdapter(
    private var activity: FragmentActivity?,
    var gameData: Data
) :
    RecyclerView.Adapter<GridItemAdapter.ViewHolder>() {
    /**
     * Stays null until setOnGameClickListener runs; onBindViewHolder calls it through ?.run, so
     * taps before that are ignored.
     */
    private var clickListener: OnGameClickListener? = null

    /**
     * Each entry is a start/end color pair resolved at construction with activity!!, so building
     * the adapter with a null activity throws a NullPointerException.
     */
    val gradientColors: List<IntArray> = listOf(
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color02),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color2)
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color01),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color1)
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color03),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color3)
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color05),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color5)
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color04),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color4)
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color06),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color6)
        )
    )

    /**
     * Holds the same six pairs as resource names, in the same order. They are resolved on every
     * bind, and the pair index is position % 6.
     */
    val gradientPairs = listOf(
        "recent_games_gradient_color02" to "recent_games_gradient_color2",
        "recent_games_gradient_color01" to "recent_games_gradient_color1",
        "recent_games_gradient_color03" to "recent_games_gradient_color3",
        "recent_games_gradient_color05" to "recent_games_gradient_color5",
        "recent_games_gradient_color04" to "recent_games_gradient_color4",
        "recent_games_gradient_color06" to "recent_games_gradient_color6"
    )

    // Function to convert color name to resource color
    fun getColorByName(colorName: String, context: Context): Int {
        // getIdentifier returns 0 when the app package has no color of that name; that case and
        // any thrown exception both give black.
        return try {
            val resourceId = context.resources.getIdentifier(
                colorName, "color", context.packageName
            )
            if (resourceId != 0) {
                ContextCompat.getColor(context, resourceId)
            } else {
                // Return default color if resource not found
                ContextCompat.getColor(context, android.R.color.black)
            }
        } catch (e: Exception) {
            ContextCompat.getColor(context, android.R.color.black)
        }
    }

    // Gradient colors for a position, looked up by color name
    fun getGradientColors(position: Int, context: Context): IntArray {
        // For example, position 13 gives 13 % 6 = 1, the second pair (color01 to color1);
        // onBindViewHolder only passes non-negative positions.
        val colorPair = gradientPairs[position % gradientPairs.size]
        val startColor = getColorByName(colorPair.first, context)
        val endColor = getColorByName(colorPair.second, context)
        // The first element becomes the top color because the drawable uses TOP_BOTTOM
        // orientation.
        return intArrayOf(startColor, endColor)
    }


    /**
     * Scales by display density, so 10dp at density 2.75 gives 27.5px.
     */
    fun dpToPx(dp: Float, context: Context): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * Looks up the four child views once per inflated cell; grid_item_layout must contain these
     * ids, or the non-null properties throw on a missing view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gridItemView: ConstraintLayout = itemView.findViewById(R.id.gridItem)
        val gridLayoutView: ConstraintLayout = itemView.findViewById(R.id.gridLayout)
        val playButton: TextView = itemView.findViewById(R.id.playGridBtn)
        val itemImage: ImageView = itemView.findViewById(R.id.itemGridImg)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the view itself; parent is still
        // passed so the root's layout params apply.
        val view = inflater.inflate(R.layout.grid_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null item list counts as zero cells.
        var itemCount: Int = 0
        gameData.item?.let {
            itemCount = it.size
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Out-of-range positions or a null list skip binding, so the recycled holder keeps its
        // previous image, listener and background.
        if (position >= 0 && position < (gameData.item?.size ?: 0)) {
            // The icon loads only when an activity is present; the placeholder shows until Glide
            // finishes.
            if (activity != null) {
                Glide.with(activity!!)
                    .load(gameData.item!![position].imgIcon)
                    .placeholder(R.drawable.game_placeholder)
                    .into(holder.itemImage)
            }
            // The click goes on gridLayoutView, not the whole cell. The item fields are read from
            // gameData when the tap happens.
            holder.gridLayoutView.setOnClickListener {
                clickListener?.run {
                    // Sends the item's url, title, icon, id, zip file and version, with false as
                    // the last argument.
                    onGameClick(
                        activity!!,
                        gameData.item!![position].url,
                        gameData.item!![position].title,
                        gameData.item!![position].imgIcon,
                        gameData.item!![position].id,
                        gameData.item!![position].zipFile,
                        gameData.item!![position].version, // Version
                        false
                    )
                }
            }
            // Get gradient colors using color names
            val gradientColors = getGradientColors(position, holder.itemView.context)

            // A new drawable is built on each bind with a 10dp corner radius.
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColors
            ).apply {
                cornerRadius = dpToPx(10f, holder.itemView.context)
            }

            // The background goes on gridItemView, while taps are taken by gridLayoutView.
            holder.gridItemView.background = drawable
        }
    }

    /**
     * Replaces any earlier listener; cells already bound use the new one because the click lambda
     * reads the field at tap time.
     */
    fun setOnGameClickListener(listener: OnGameClickListener) {
        clickListener = listener
    }

}
