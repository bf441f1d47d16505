/*
 * Drives a sectioned game home list in which every row comes from gameDataList[0].data, and each
 * entry's designType picks the row kind: a horizontal banner pager, a horizontal list, a two-row
 * grid card with an optional native ad, or a recently played row topped by a banner ad.
 * getItemViewType maps designType to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder hands off to the holder's bind. Each bind builds or reuses a nested adapter
 * and passes gameListener to it. The ad view fields and the single banner AdView are shared across
 * rows, so the row bound most recently owns them.
 */
package com.example.game_lib

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.game_lib.database.GameEntity
import com.example.game_lib.dataclass.Data
import com.example.game_lib.dataclass.GameDataClass
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

/**
 * Only the first element of gameDataList is ever read, so it must contain at least one entry
 * before the list is laid out. activity may be null, and every use of it goes through a null-safe
 * call.
 */
class GameAdapter(
    val activity: FragmentActivity?,
    private var gameDataList: ArrayList<GameDataClass>,
    var recentDataList: List<GameEntity>,
    var isNightMode: Boolean,
    var gameListener: OnGameClickListener,
    var nativeAdsList: List<NativeAd>,
    private val adView: AdView?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView)
    /**
     * These view references are shared by the whole adapter, not kept per holder. Each call to
     * bindNativeAd or bind overwrites them with the views of the row being bound.
     */
    private var nativeAdView : NativeAdView? = null
    private var mediaView: MediaView? = null
    private var headlineView: TextView? = null
    private var callToActionButton: Button? = null
    private var iconView: ImageView? = null
    /**
     * bannerContainer and placeholderView are set by RecentViewCassViewer.bind and read later by
     * the banner event callback, so that callback acts on whichever container was bound last.
     */
    private var bannerContainer: FrameLayout? = null
    private var placeholderView: View? = null

    /**
     * There is one AdView for the whole adapter, and it is moved into the current bannerContainer.
     * Nothing happens until a recent row has been bound, because bannerContainer is null before
     * that.
     */
    private fun showBannerAd() {
        if(bannerContainer!=null && adView != null){
            val parent = adView?.parent
            // A View can have only one parent, so without detaching it first, addView would throw
            // IllegalStateException when a rebound row takes the AdView again.
            if (parent is ViewGroup) {
                parent.removeView(adView)
            }
            // The AdView is added after the placeholder, which stays in the container until the
            // impression or failure callback removes it.
            bannerContainer?.addView(adView)
            // When the banner makes its impression the shimmer placeholder is swapped for the
            // themed outline. On failure the whole container is hidden, so no empty 50dp gap is
            // left in the list.
            adView?.bannerAd?.adEventCallback = object : BannerAdEventCallback {
                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    super.onAdFailedToShowFullScreenContent(fullScreenContentError)
                    Log.d("banner_check", "onAdFailedToShowFullScreenContent: ")
                    bannerContainer?.visibility = View.GONE
                    if (placeholderView!= null) {
                        bannerContainer?.removeView(placeholderView)
                    }
                }
                override fun onAdImpression() {
                    super.onAdImpression()
                    Log.d("banner_check", "onAdImpression: ")
                    bannerContainer?.visibility = View.VISIBLE
                    // isNightMode is read when the event fires, not when the row was bound, so a
                    // later theme change picks the outline used.
                    isNightMode.let {
                        if (it) {
                            bannerContainer?.background = activity?.resources?.getDrawable(R.drawable.gnt_outline_shape_white)
                        } else {
                            bannerContainer?.background =
                                activity?.resources?.getDrawable(R.drawable.gnt_outline_shape_game)
                        }
                    }

                    if (placeholderView!= null) {
                        bannerContainer?.removeView(placeholderView)
                    }
                }
            }
        }
    }

    /**
     * Fills the native ad views found in the given row. The ad is chosen by wrapping the row
     * position around the ad list.
     */
    private fun bindNativeAd(position: Int, view: View) {
        if (nativeAdsList.isNotEmpty()) {
            var adsPosition = position

            // Adjust position if it's greater than list size
            if (position >= nativeAdsList.size) {
                adsPosition = position % nativeAdsList.size
            }

            val nativeAd = nativeAdsList[adsPosition]

            // Get the native ad views from the item layout
            nativeAdView = view.findViewById<NativeAdView>(R.id.game_ad_view)
            headlineView = view.findViewById<TextView>(R.id.game_native_ad_title)
            mediaView = view.findViewById<MediaView>(R.id.game_native_ad_media)
            callToActionButton = view.findViewById<Button>(R.id.game_native_ad_call_to_action)
            iconView = view.findViewById(R.id.game_ad_app_icon)

            // Theme colours are applied only when activity is non-null, so a null activity leaves
            // the layout's own background and text colour.
            activity?.let {
                val backgroundDrawable: Drawable? = if (isNightMode) {
                    ContextCompat.getDrawable(it, R.drawable.gnt_outline_shape_white)
                } else {
                    ContextCompat.getDrawable(it, R.drawable.gnt_outline_shape_game)
                }
                val white = ContextCompat.getColor(it, R.color.white)
                val black = ContextCompat.getColor(it, R.color.black)
                val textColor = if (isNightMode) white else black

                nativeAdView?.background = backgroundDrawable
                headlineView?.setTextColor(textColor)
            }

            nativeAdView?.setCallToActionView(callToActionButton)

            nativeAdView?.visibility = View.VISIBLE
            headlineView?.text = nativeAd.headline
            callToActionButton?.text = nativeAd.callToAction
            nativeAdView?.setCallToActionView(callToActionButton)
            nativeAdView?.setIconView(iconView)
            mediaView?.visibility = View.VISIBLE
            // A missing icon hides the icon view rather than showing a stale image from a recycled
            // row.
            if (nativeAd.icon != null && nativeAd.icon?.drawable != null) {
                iconView?.apply {
                    setImageDrawable(nativeAd.icon?.drawable)
                    visibility = View.VISIBLE
                }
            } else {
                iconView?.visibility = View.GONE
            }

            // registerNativeAd is called last, after every asset view has been filled and assigned
            // to the NativeAdView.
            nativeAdView?.registerNativeAd(nativeAd, mediaView)
        }
        else {
            nativeAdView?.visibility = View.GONE
        }
    }

    /**
     * Row for design types other than "0" to "3". It shows the banner ad slot and the horizontal
     * list of recently played games.
     */
    inner class RecentViewCassViewer(mView: View) : RecyclerView.ViewHolder(mView) {
        var rootView : View = mView

        fun bind(callback: (RecentViewAdapter) -> Unit) {
            itemView.apply {
                // The container is looked up on every bind, so the shared field always points at
                // the row being bound.
                bannerContainer = findViewById(R.id.banner_adContainer_GameHome)
                try {
                    // A placeholder goes in only when ads are enabled and the user is not ad-free.
                    // When ads are enabled but the user is ad-free, the container's visibility is
                    // left unchanged.
                    if (GameThemeUtils.isAdsEnabled) {
                        if (!GameThemeUtils.isAdFree(activity)) {
                            try {
                                placeholderView = LayoutInflater.from(activity)
                                    .inflate(R.layout.layout_ad_placeholder, bannerContainer, false)

                                val params = placeholderView?.layoutParams
                                // Converts 50dp to pixels for the current screen. At density 2.0
                                // this gives 100px, and at density 2.625 it gives 131.25, which
                                // toInt truncates to 131.
                                params?.height = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    50f,
                                    resources.displayMetrics
                                ).toInt()
                                placeholderView?.layoutParams = params
                                // Clearing the container first stops placeholders from piling up
                                // when the row is bound again. This also removes the AdView if it
                                // was here, and showBannerAd adds it back.
                                bannerContainer?.removeAllViews()
                                bannerContainer?.addView(placeholderView)
                                Log.d("gameads", "show shimmer ")
                            } catch (e: Exception) {
                                Log.d("gameads", "loadBanner:exp ${e.message}")
                            }
                            // Runs even if inflating the placeholder threw, so the banner is still
                            // attached without a shimmer.
                            showBannerAd()
                        }
                    } else {
                        bannerContainer?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.d("gameads", "recentViewDataHolder:exp ${e.message}")
                }
                // With an empty recent list only the nested list is hidden, and the header keeps
                // whatever visibility it had.
                if (recentDataList.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.nestedRv)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.itemHeaderTitle)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.itemHeaderTitle)?.text = activity?.getString(R.string.Recent_played)

                    if (isNightMode) {
                        itemView.findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.WHITE)
                    } else {
                        itemView.findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.BLACK)
                    }
                } else {
                    findViewById<RecyclerView>(R.id.nestedRv)?.visibility = View.GONE
                }

                // The nested adapter is built once per holder. It keeps the list it was created
                // with, so reassigning recentDataList later does not reach it through this bind.
                if (findViewById<RecyclerView>(R.id.nestedRv)?.adapter == null) {
                    findViewById<RecyclerView>(R.id.nestedRv)?.layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    val adapter = RecentViewAdapter(activity, recentDataList)
                    findViewById<RecyclerView>(R.id.nestedRv)?.adapter = adapter
                    // callback receives the new adapter only when one is created. onBindViewHolder
                    // passes an empty lambda.
                    callback(adapter)

                    adapter.setClickListener(gameListener)
                }
            }
        }
    }

    /**
     * Row for design type "2": a header image and title on a gradient card, a horizontal two-row
     * grid of games, and a native ad when ads are loaded.
     */
    inner class ActionItemViewer(mView: View) : RecyclerView.ViewHolder(mView) {
        var rootView : View = mView

        fun bind(callback: (GridItemAdapter) -> Unit) {
            // Reads the row's data through adapterPosition rather than a bind-time position
            // argument.
            val data: Data? = gameDataList[0].data?.get(adapterPosition)
            if (data != null) {
                itemView.apply {
                    // The grid adapter is created again when the holder is bound to another row's
                    // data. The header image, title and colours below are reapplied on every bind.
                    if ((findViewById<RecyclerView>(R.id.gridFirstRv)?.adapter as GridItemAdapter?)?.gameData !== data) {
                        // A span count of 2 with horizontal orientation lays the games out in two
                        // rows that scroll sideways.
                        this.findViewById<RecyclerView>(R.id.gridFirstRv).layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
                        val adapter = GridItemAdapter(activity, data)
                        this.findViewById<RecyclerView>(R.id.gridFirstRv)?.adapter = adapter
                        callback(adapter)

                        adapter.setOnGameClickListener(gameListener)
                    }
                    activity?.let {
                        Glide.with(it).load(data.headerImg)
                            .into(findViewById<ImageView>(R.id.actionScrImg))
                    }

                    if (data.category != null) {
                        val title =
                            findViewById<TextView>(R.id.actionTxtTitle)

                        // Puts each word of the category on its own line. For example, "Action
                        // Games" becomes "Action\nGames".
                        title.text =
                            data.category?.split(" ")?.joinToString("\n")
                    }

                    // startColor and endColor must be colour strings such as "#FF5722".
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    setGradientBackground(
                        findViewById(R.id.actionGameLayout),
                        Color.parseColor(data.startColor),
                        Color.parseColor(data.endColor)
                    )
                    findViewById<TextView>(R.id.itemHeaderTitle)?.visibility = View.GONE

                    // With no native ads loaded, the ad container is not touched, so it keeps the
                    // visibility set in the layout or by an earlier bind of this holder.
                    if (nativeAdsList.isNotEmpty() ) {
                        bindNativeAd(adapterPosition,itemView)
                        findViewById<LinearLayout>(R.id.adsId).visibility= View.VISIBLE

                    }
                }
            }
        }

        /**
         * Draws a linear gradient from color1 at the bottom-left corner to color2 at the top-right
         * corner.
         */
        fun setGradientBackground(v: View, color1: Int, color2: Int) {
            v.background =
                GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    intArrayOf(color1, color2)
                )
        }
    }

    /**
     * Row for design types "1" and "3". onCreateViewHolder creates it with layoutType 1 or 2, and
     * the value is passed on to MultipleViewDataAdapter.
     */
    inner class MultipleViewCassViewer(mView: View, var layoutType: Int) : RecyclerView.ViewHolder(mView) {
        var rootView : View = mView

        fun bind(callback: (MultipleViewDataAdapter) -> Unit) {
            val data = gameDataList[0].data?.get(adapterPosition)
            if (data != null) {
                                itemView.apply {
                                    // Unlike the other rows, this one builds a fresh layout
                                    // manager and nested adapter on every bind, even when the data
                                    // is the same.
                                    findViewById<RecyclerView>(R.id.nestedRv)?.layoutManager =
                                        LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                                    val adapter = MultipleViewDataAdapter(
                                        activity,
                                        gameDataList[0].data?.get(adapterPosition)!!, layoutType

                                    )
                                    findViewById<RecyclerView>(R.id.nestedRv)?.adapter = adapter
                                    callback(adapter)

                                    adapter.setClickListener(gameListener)
                                    if (isNightMode) itemView.findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.WHITE)
                                    else itemView.findViewById<TextView>(R.id.itemHeaderTitle).setTextColor(Color.BLACK)
                                    // A null category sets the header text to null, which a
                                    // TextView shows as empty.
                                    itemView.findViewById<TextView>(R.id.itemHeaderTitle).text = gameDataList[0].data!![adapterPosition]!!.category

                                    // The header title is hidden only when layoutType is 0.
                                    // Otherwise it is shown.
                                    if (layoutType == 0) {
                                        itemView.findViewById<TextView>(R.id.itemHeaderTitle)?.visibility = View.GONE

                                    } else {
                                        itemView.findViewById<TextView>(R.id.itemHeaderTitle)?.visibility = View.VISIBLE

                                    }

                                }
            }
            }

    }

    /**
     * Row for design type "0", a horizontal pager of banner entries. Its RecyclerView is looked up
     * once, when the holder is created.
     */
    inner class BannerItemViewer(mView: View) : RecyclerView.ViewHolder(mView) {
        var rootView : View = mView
        val bannerRecyclerView: RecyclerView = mView.findViewById(R.id.bannerRv)

        fun bind(callback: (BannerPagerAdapter) -> Unit) {
            val data = gameDataList[0].data?.get(adapterPosition)
            if (data!= null) {
                // The identity comparison rebuilds the pager only when the holder is bound to a
                // different data entry. Rebinding the same entry keeps its adapter and scroll
                // position.
                if ((bannerRecyclerView.adapter as BannerPagerAdapter?)?.recentDataList !== data) {
                    bannerRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    val bannerAdapter = BannerPagerAdapter(activity, data)
                    bannerRecyclerView.adapter = bannerAdapter
                    callback(bannerAdapter)

                    bannerAdapter.setClickListener(gameListener)
                }
            }
        }
    }

    /**
     * Maps designType "0" to "3" to view types 0 to 3. Any other value, including a null
     * designType or entry, becomes 4, which is the recently played row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (gameDataList[0].data?.get(position)?.designType) {
            "0" -> 0
            "1" -> 1
            "2" -> 2
            "3" -> 3
            else -> 4
        }
    }

    /**
     * View types 1, 3 and 4 share the game_adapter_scr layout. Types 1 and 3 differ only in the
     * layoutType handed to MultipleViewCassViewer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.game_banner_scr, parent, false)
                BannerItemViewer(view)
            }

            1 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.game_adapter_scr, parent, false)
                MultipleViewCassViewer(view, 1)
            }

            2 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.grid_action_item_layout, parent, false)
                ActionItemViewer(view)
            }

            3 -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.game_adapter_scr, parent, false)
                MultipleViewCassViewer(view, 2)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.game_adapter_scr, parent, false)
                RecentViewCassViewer(view)
            }
        }
    }

    /**
     * A null data list gives zero rows. An empty gameDataList throws IndexOutOfBoundsException
     * here, because element 0 is read unconditionally.
     */
    override fun getItemCount(): Int {
        return gameDataList[0].data?.size ?: 0
    }

    /**
     * position is not passed on. Each holder reads its own adapterPosition, and every callback
     * given here is an empty lambda.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MultipleViewCassViewer -> {
                holder.bind { }
            }

            is ActionItemViewer -> {
                holder.bind { }
            }

            is RecentViewCassViewer -> {
                holder.bind { }
            }

            is BannerItemViewer -> {
                holder.bind { }
            }
        }
    }
}
