/*
 * Shows a list of explore tiles in a RecyclerView, building each tile's views in code rather than
 * from a layout. onCreateViewHolder makes a vertical LinearLayout with an image above a centred
 * title. onBindViewHolder fills it from the item at that position. setItems replaces the whole
 * list and redraws every row.
 */
package lk

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.ixrovel.newui.home.ExploreFragment

/**
 * Tiles of one explore row (picture and title); a tap is passed to the listener with the tile's
 * position. Grid tiles fill their column, row tiles have a fixed width.
 */
class ExploreItemsAdapter(
    private val context: Context?,
    private var items: List<ExploreItem>,
    private val listener: ExploreFragment.OnItemClickListener?,
    private val isGrid: Boolean
) : RecyclerView.Adapter<ExploreItemsAdapter.TileHolder>() {

    /**
     * Keeps direct references to the three views built in onCreateViewHolder, so binding needs no
     * view lookups.
     */
    class TileHolder(val tile: LinearLayout, val image: ImageView, val title: TextView) :
        RecyclerView.ViewHolder(tile)

    /**
     * notifyDataSetChanged rebinds every visible tile, since no per-item changes are worked out.
     */
    fun setItems(items: List<ExploreItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        val density = parent.resources.displayMetrics.density
        // dp is turned into pixels: at density 2.0 the picture is 192 px tall.
        val size = (96 * density).toInt()
        // At density 2.0 the padding is 12 px on each side.
        val pad = (6 * density).toInt()
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val title = TextView(parent.context).apply { gravity = Gravity.CENTER }
        val tile = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            // A row tile is the picture width plus padding on both sides, 192 + 2 × 12 = 216 px at
            // density 2.0; a grid tile takes its width from the grid column.
            layoutParams = RecyclerView.LayoutParams(
                if (isGrid) ViewGroup.LayoutParams.MATCH_PARENT else size + 2 * pad,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The picture fills the tile width at a fixed height of size, and CENTER_CROP trims it
            // to that box.
            addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size))
            addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return TileHolder(tile, image, title)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val item = items[position]
        holder.image.setImageResource(item.image)
        holder.title.text = item.title
        holder.tile.setOnClickListener {
            // The position is read at tap time rather than captured at bind, so a tile that has
            // moved reports its current index. NO_POSITION, which occurs while a row is being
            // removed or the adapter is updating, drops the tap.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener?.onItemClick(items[index], index)
        }
    }
}
