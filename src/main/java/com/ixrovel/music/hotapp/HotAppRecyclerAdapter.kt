/*
 * Binds promoted app or game entries to grid cells showing a name and a Glide-loaded icon, and
 * decides what a tap opens. A tap first tries to launch the installed package; when that throws,
 * the catch block falls back by connectivity and mode: offline shows a status sheet, app mode
 * opens the store URL, and game mode opens a web view or the store URL depending on openWebView.
 * The whole list is replaced through updateAndNoitfy.
 */
package com.ixrovel.music.hotapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.Constants
import com.ixrovel.activity.GameWebViewActivity
import com.ixrovel.music.R
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.ThemeUtils

class HotAppRecyclerAdapter(
    val activity: Activity?,
    var items: MutableList<AppDataResponse.AppInfoData>?, val appMode : Boolean
) : RecyclerView.Adapter<HotAppRecyclerAdapter.ViewHolder>() {
    /**
     * Views are looked up again on every bind, and a new click listener replaces the old one, so a
     * recycled cell acts on the item it currently shows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews()
        items?.let { list ->
            if (list.isNotEmpty()) {
                val item = list[position]
                holder.nameView?.text = item.appName
                val imageView = holder.iconView
                if (activity != null && imageView != null) {
                    Glide.with(activity)
                        .load(item.iconUrl)
                        .error(R.drawable.ic_app_placeholder)
                        .into(imageView)
                }

                // Launch the app if installed, otherwise open its web view or store page
                holder.itemView?.setOnClickListener {
                    try {
                        // For a package that is not installed, getLaunchIntentForPackage returns
                        // null and starting it throws; a null packageName throws at the !!; both
                        // paths end in the catch block.
                        activity?.startActivity(activity.packageManager?.getLaunchIntentForPackage(item.packageName!!))
                    } catch (iException: Exception) {
                        if (ThemeUtils.isDeviceOnline(activity)) {
                            // Example: an uninstalled game with openWebView true on an online
                            // device opens GameWebViewActivity with the item's webViewUrl, while
                            // openWebView false or null sends it to openAppUrl.
                            if(appMode){
                                openAppUrl(item)
                            }else if(item.openWebView == true){
                                try {
                                    activity?.startActivity(Intent(activity, GameWebViewActivity::class.java).apply {
                                        this.putExtra("toolbar", "Game")
                                        this.putExtra("url", item.webViewUrl)
                                    })
                                }catch (e : java.lang.Exception){}
                            }else{
                                openAppUrl(item)
                            }
                        } else {
                            Constants.showOfflineStatusSheet(activity)
                        }
                    }
                }
            }
        }
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconView: ImageView? = null
        var nameView: TextView? = null
        fun bindViews(){
            iconView = itemView.findViewById(R.id.app_icon)
            nameView = itemView.findViewById(R.id.app_name)
        }
    }

    override fun getItemCount(): Int {
        // Null and empty lists both count as zero, which matches the isNotEmpty guard in
        // onBindViewHolder.
        return  if(items?.isNotEmpty() == true) items?.size ?: 0 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = inflater.inflate(R.layout.hot_app_item_view, parent, false)
        return ViewHolder(binding)
    }

    fun openAppUrl(item: AppDataResponse.AppInfoData) {
        try {
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.appUrl)))
            // The click is logged only after startActivity returns, so a failed start is not
            // logged.
            FirebaseAnalyticsUtils.logClickEvent(activity, item.appName, "HOME_AD_CLICK")
        } catch (e: Exception) {

        }

    }

    fun updateAndNoitfy(listItem: MutableList<AppDataResponse.AppInfoData>?) {
        // Stores the caller's list reference and redraws every cell.
        this.items = listItem
        notifyDataSetChanged()
    }


}
