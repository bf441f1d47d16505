/*
 * Binds a list of PagerItemData into tappable cards, inflating the guide layout or the pager
 * layout according to the fromGuide flag. Each tap on a card flips that item's isSelected flag,
 * recolours its title and icon, swaps its background and check image, and then passes the item to
 * the itemPos callback. The item list is held by reference, so the selection flags set here can be
 * read by whoever built the list.
 */
package com.ixrovel.themelib.feedback

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelib.R

class FeedbackViewPagerAdapter(
    private val items: ArrayList<PagerItemData>,
    private var fromGuide: Boolean,
    var itemPos: (PagerItemData) -> Unit
) :
    RecyclerView.Adapter<FeedbackViewPagerAdapter.PagerViewHolder>() {

    /**
     * The layout is picked once for the whole adapter, because fromGuide is fixed at construction
     * and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        if (fromGuide) {
            return PagerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.guide_item, parent, false)
            )
        }
        return PagerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pager, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        holder.title.text = items[position].title
        holder.img.setImageResource(items[position].img)

        // The click handler reads the item's current flag at tap time, so repeated taps alternate
        // between the two states.
        holder.selectedItem.setOnClickListener {
            // Deselecting restores the grey styling. Selecting applies the red styling. In both
            // branches the flag is updated before the callback, so the callback sees the new
            // state.
            if (items[position].isSelected) {
                holder.title.setTextColor(Color.parseColor("#767676"))
                holder.img.setColorFilter((Color.parseColor("#767676")))
                holder.selectedItem.setBackgroundResource(R.drawable.pager_item_selected)
                holder.selectedImg.setImageResource(R.drawable.unselected_pg)
                items[position].isSelected = false
                itemPos(items[position])
            } else {
                holder.title.setTextColor(Color.parseColor("#FF2B2F"))
                holder.img.setColorFilter(Color.parseColor("#FF2B2F"))
                holder.selectedItem.setBackgroundResource(R.drawable.pager_item_unselected)
                holder.selectedImg.setImageResource(R.drawable.selected_pg)
                items[position].isSelected = true
                itemPos(items[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the four views once for each created view. Both layouts inflated by this adapter
     * must contain these ids.
     */
    class PagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.pagerTitle)
        val img = view.findViewById<ImageView>(R.id.pagerImg)
        val selectedImg = view.findViewById<ImageView>(R.id.selectedImg)
        val selectedItem = view.findViewById<ConstraintLayout>(R.id.selectedCard)
    }
}
