/*
 * Shows country entries in a RecyclerView, each with a title and a Glide-loaded image.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder passes the position to the
 * holder, which fills the views and attaches a click handler. A click reaches the listener only
 * when the device is connected; otherwise the connection bottom sheet is shown. The items list is
 * held by reference and read on every bind and click.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixrovel.R
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.setTypeFaceOpenSensSmBold
import com.ixrovel.themelib.TopCountryResponse

class TopCountryDataAdapter(
    val activity: Activity?, var items: ArrayList<TopCountryResponse.TopCountryData>?,
    val listener: CountryOnClickListener?, val titleVisible: Boolean?,
    val showImage: Boolean
) : RecyclerView.Adapter<TopCountryDataAdapter.ViewHolder>() {

    interface CountryOnClickListener {
        fun onCountryClick(item: TopCountryResponse.TopCountryData)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.item_name_new)
        val imageView: ImageView = view.findViewById(R.id.item_image_new)

        private fun onItemClick(adapter: TopCountryDataAdapter, position: Int, view: View?) {
            // Checks the list again at click time, because the position was captured at bind time
            // and the list may since have shrunk or become null.
            if (adapter.items == null || position >= adapter.items!!.size) {
                return
            }
            // With no connection, the listener is never called.
            if (Connectivity.isConnected(adapter.activity)) {
                adapter.listener?.onCountryClick(adapter.items!![position])
            } else {
                Constants.showConnectionBottomSheet(adapter.activity)
            }
        }


        fun bind(position: Int) {
            // An out-of-range position skips the title and image but still gets the typeface,
            // visibility and a click handler, whose own range check then ignores the tap.
            if ((items?.size ?: 0) > position) {
                titleView.text = this@TopCountryDataAdapter.items!![position].itemTitle
                if (showImage) {
                    // Needs a non-null activity whenever an in-range item is bound.
                    Glide.with(activity!!).load(this@TopCountryDataAdapter.items!![position].itemImage)
                        .placeholder(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4).into(imageView)
                } else {
                    Glide.with(activity!!).load(this@TopCountryDataAdapter.items!![position].itemImage)
                        .placeholder(com.ixrovel.themelib.R.drawable.placeholder_thumbnail4).into(imageView)
                }
            }
            titleView.setTypeFaceOpenSensSmBold()
            // A null titleVisible hides the title, the same as false.
            if (titleVisible != null && titleVisible) {
                titleView.visibility = View.VISIBLE
            } else {
                titleView.visibility = View.GONE
            }
            // The handler captures the position given at bind time, not the holder's current
            // adapter position.
            itemView.setOnClickListener { view -> onItemClick(this@TopCountryDataAdapter, position, view) }
        }

    }

    override fun getItemCount(): Int {
        // A null or empty list reports zero items.
        if (items == null || !(items!!.size > 0)) {
            return 0
        }
        return items!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.top_country_item_new, parent, false)
        return ViewHolder(view)
    }
}
