/*
 * Shows recently played games from a list of GameEntity rows, each with an icon, a title and a
 * rounded top-to-bottom gradient background. onBindViewHolder loads the icon with Glide and picks
 * a color pair by position through getGradientColors and resolveColor. It then builds a new
 * GradientDrawable with a 10dp corner radius converted by dpToPx. Taps forward the game's url,
 * title, icon and version to the listener from setClickListener, with empty strings in the two
 * other text slots and true as the last argument.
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
import com.example.game_lib.database.GameEntity

class RecentViewAdapter(private var activity: FragmentActivity?, recentDataList:List<GameEntity>) : RecyclerView.Adapter<RecentViewAdapter.ViewHolder>() {
    private var clickListener: OnGameClickListener? = null
    private var recentGames = recentDataList



    /**
     * Pairs are chosen by position % 6, so position 7 uses index 1, the "01" and "1" colors; each
     * pair is returned as [top, bottom].
     */
    private fun getGradientColors(position: Int, context: Context): IntArray {
        val colorNamePairs = listOf(
            "recent_games_gradient_color02" to "recent_games_gradient_color2",
            "recent_games_gradient_color01" to "recent_games_gradient_color1",
            "recent_games_gradient_color03" to "recent_games_gradient_color3",
            "recent_games_gradient_color05" to "recent_games_gradient_color5",
            "recent_games_gradient_color04" to "recent_games_gradient_color4",
            "recent_games_gradient_color06" to "recent_games_gradient_color6"
        )
        val (colorName1, colorName2) = colorNamePairs[position % colorNamePairs.size]
        val color1 = resolveColor(colorName1, context)
        val color2 = resolveColor(colorName2, context)
        return intArrayOf(color1, color2) // Top, Bottom
    }
    // Helper function to resolve color by name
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
    fun setClickListener(listener: OnGameClickListener) {
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recent_item_layout, parent, false)
        return ViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        // One row per entry of the list given at construction; an empty list shows no rows.
        return recentGames.size
    }
    /**
     * Property initializers run during construction, so building this adapter with a null activity
     * throws here. These pairs are resolved once through R ids, unlike the name lookups done on
     * every bind.
     */
    private val gradientColors = listOf(
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color01),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color1),
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color02),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color2),
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color03),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color3),
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color04),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color4),
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color05),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color5),
        ),
        intArrayOf(
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color06),
            ContextCompat.getColor(activity!!, R.color.recent_games_gradient_color6),
        )
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes by holder.adapterPosition rather than the position argument; the gradient below
        // still uses position.
        activity?.let {
            Glide.with(it)
                .load(recentGames[holder.adapterPosition].icon)
                .placeholder(R.drawable.game_placeholder)
                .into(holder.icon)
        }
        // The lambda reads holder.adapterPosition at tap time, so it uses the row's current
        // position, not the one it had at bind time.
        holder.itemLayout.setOnClickListener {
            clickListener?.onGameClick(
                activity!!,
                recentGames[holder.adapterPosition].url,
                recentGames[holder.adapterPosition].title,
                recentGames[holder.adapterPosition].icon,
                "",
                "",
                recentGames[holder.adapterPosition].version,
                true,
            )
        }

        // Resolve color names for the current item based on its index

        val colors = getGradientColors(position, holder.itemView.context)
    // A new drawable on every bind keeps each row's gradient separate and refreshes it when a
    // holder is recycled.
    val gradientDrawable = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        colors
    )

        // Set the corner radius to 10dp (convert to pixels)
        val cornerRadiusDp = 10f
        // At density 3.0, 10dp becomes 30px.
        val cornerRadiusPx = dpToPx(cornerRadiusDp, holder.itemView.context)
        gradientDrawable.cornerRadius = cornerRadiusPx

        // Set the gradient as the background
        holder.recentLayout.background = gradientDrawable
        holder.title.text = recentGames[holder.adapterPosition].title
    }

    /**
     * Multiplies by density without rounding, so fractional densities give fractional pixels: 10 ×
     * 2.75 = 27.5.
     */
    private fun dpToPx(dp: Float, context: Context): Float {
        return dp * context.resources.displayMetrics.density
    }
    /**
     * These ids must exist in recent_item_layout; findViewById runs once per holder, and every
     * bind reuses these references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemLayout:ConstraintLayout = itemView.findViewById(R.id.recentItem)
        var recentLayout:ConstraintLayout = itemView.findViewById(R.id.recentLayout)
        var icon: ImageView = itemView.findViewById(R.id.itemRecentImg)
        var title: TextView = itemView.findViewById(R.id.itemRecentTxt)

    }

}
