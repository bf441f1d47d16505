/*
 * Lists game entries from an app-info list as cards in a RecyclerView. Binding a row that has an
 * icon URL gives its card the next colour from the shared colorHexes cycle, then loads the icon
 * with Glide and replaces that colour with one Palette takes from the icon. Tapping the card
 * launches the game when its package is installed; otherwise it opens the app URL in a Custom Tab
 * or WebView, as remote config decides, and logs an analytics event, or shows the offline sheet
 * without a connection. selectedIndex lives outside the adapter, so the colour sequence carries on
 * across binds and adapter instances.
 */
package com.ixrovel.music.hamburger

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovel.Constants
import com.ixrovel.music.R
import com.ixrovel.music.databinding.CardViewItemBinding
import com.ixrovel.music.hamburger.GameAdapternewKt.colorHexes
import com.ixrovel.music.hamburger.GameAdapternewKt.selectedIndex
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

public class GameAdapternew(val items: List<AppDataResponse.AppInfoData>?, val context: Context?,
                            val activity: Activity?)
    : RecyclerView.Adapter<GameAdapternew.MyViewHolder>() {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // items is null only when getItemCount returns 0, so this get is never reached with a null
        // list.
        val item: AppDataResponse.AppInfoData? = items?.get(position)
        holder.binding.setAppInfo(item)
        // Rows whose icon URL is null or empty get no colour, icon or click listener.
        if (!TextUtils.isEmpty(item?.iconUrl)) {
            val gameIcon = holder.binding.gameIcon

            gameIcon?.let {
                // Colours follow bind order, not position: with three hex strings, four binds use
                // indexes 0, 1, 2 and 0, and a row rebound after scrolling takes whatever index is
                // current.
                val selectedColorHex = colorHexes[selectedIndex]
                val selectedColor = Color.parseColor(selectedColorHex)
                holder.binding.mainCardView.setCardBackgroundColor(selectedColor)
                selectedIndex++
                if (selectedIndex >= colorHexes.size) {
                    selectedIndex = 0
                }
                // item is non-null here because a non-empty icon URL was read from it above.
                Glide.with(it)
                    .asBitmap()
                    .load(item!!.iconUrl)
                    .into(object : CustomTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // The holder may have been recycled for another row while the bitmap
                            // loaded; a position mismatch drops the result, so the icon and colour
                            // are not applied to the wrong item.
                            if (holder.adapterPosition != position) return
                            holder.itemView.findViewById<ImageView>(R.id.gameicon)
                                .setImageBitmap(resource)
                            // generate() runs synchronously in this callback; the dark muted
                            // swatch overrides the cycled colour, and the fixed hex is used when
                            // the palette has no such swatch.
                            val palette = Palette.from(resource).generate()
                            val color = palette.getDarkMutedColor(
                                Color.parseColor("#9D1C82")
                            )
                            holder.itemView.findViewById<CardView>(R.id.card_view)
                                .setCardBackgroundColor(color)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })

            }

            try {
                val root = holder.binding.mainCardView
                root?.setOnClickListener {
                    val appUrl = item?.appUrl
                    if (context != null) {
                        // An installed package is launched directly; if it has no launch intent,
                        // nothing happens.
                        if (ThemeUtils.isAppInstalled(context!!, item?.packageName)) {
                            context!!.packageManager.getLaunchIntentForPackage(item?.packageName!!)
                                ?.let { launch -> context!!.startActivity(launch) }
                        } else if (activity != null) {
                            try {
                                if (Connectivity.isConnected(context)) {
                                    // The remote-config flag picks a Custom Tab over the in-app
                                    // WebView; the analytics event is sent only on the connected
                                    // path, after the URL is opened.
                                    if (RemotConfigUtils.getGameOnChromeTab(context!!)) ThemeUtils.openUrlInCustomChromeTab(
                                        context,
                                        appUrl
                                    ) else ThemeUtils.openUrlInWebView(context, appUrl)
                                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                                        context,
                                        "BTN_Game",
                                        "FROM_GAME_SCREEN",
                                        "Icon_Clicked"
                                    )
                                } else Constants.showOfflineStatusSheet(activity)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return items?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // attachToParent is false because RecyclerView adds the item view itself.
        val binding =  CardViewItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return MyViewHolder(binding)
    }

    inner class MyViewHolder(val binding: CardViewItemBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}
