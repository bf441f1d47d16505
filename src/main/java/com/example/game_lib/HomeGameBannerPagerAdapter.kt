/*
 * Shows banner images in a ViewPager2, loads each one with Glide and turns pages by itself every 3
 * seconds while more than one banner is left. A tap on a banner is handled by its bannerType:
 * "app" launches the package or opens the Play Store, "game" opens a downloaded game file or
 * starts GameActivity, and "premium" opens the premium screen. A tap on the cross stores a disable
 * time on IO, then removes the banner on Main and passes the list to the listener. The banners
 * list is the same object the caller passed in, so removals change the caller's list too.
 */
package com.example.game_lib

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.ixrovel.themelib.AnalyticsLogger
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.handleNetworkErrors
import com.ixrovel.themelib.model.GameHomeBannerDataForList
import gamecore.BannerListListener
import gamecore.R
import gamecore.getGamesFolderPath
import gamecore.openDownloadedGame
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FileNameGenerator

class HomeGameBannerPagerAdapter(
    val activity: FragmentActivity?,
    recentDataList: MutableList<GameHomeBannerDataForList>,
    viewPager2: ViewPager2?,
    private val listener: BannerListListener?
) : RecyclerView.Adapter<HomeGameBannerPagerAdapter.BannerViewHolder>() {

    /**
     * True while auto-scroll moves backward; advancePage sets it and reads it.
     */
    private var reverse = false
    private var scrollJob: Job? = null
    /**
     * Loop condition for the scroll coroutine; stopScrolling clears it along with cancelling the
     * job.
     */
    private var scrolling = false
    private val banners: MutableList<GameHomeBannerDataForList> = recentDataList
    private var pager: ViewPager2? = viewPager2

    /**
     * Auto-scroll starts only if activity is non-null, because the job runs in its lifecycleScope.
     */
    init {
        // Start auto scroll when there is more than one banner
        if (banners.size > 1 && scrollJob == null) {
            startScrolling(activity) {
                advancePage()
            }
        }
    }

    override fun getItemCount(): Int {
        return try {
            banners.size
        } catch (e: Exception) {
            0
        }
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        try {
            // Only the holder's current position is used, not the position argument, and the guard
            // skips binding when it is past the end of the list.
            val pos = holder.absoluteAdapterPosition
            if (pos < banners.size) {
                // Both click listeners read the position again when tapped, so a removal after
                // binding still points them at the right banner.
                holder.bannerImage.setOnClickListener {
                    onBannerClick(holder, this, it)
                }

                activity?.let {
                    Glide.with(it)
                        .load(banners[pos].bannerIcon)
                        .placeholder(R.drawable.home_banner_placeholder_ic)
                        .into(holder.bannerImage)
                }

                holder.crossImage.setOnClickListener {
                    onCrossClick(holder, this, it)
                }
            }
        } catch (_: Exception) { }
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerImage: ImageView = itemView.findViewById(R.id.bannerLayout)
        val crossImage: ImageView = itemView.findViewById(R.id.bannerCross)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return try {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.folder_banner_layout, parent, false)
            BannerViewHolder(view)
        } catch (_: Exception) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.folder_banner_layout, parent, false)
            BannerViewHolder(view)
        }
    }

    /**
     * Changes which pager advancePage moves; the running scroll job picks up the new pager on its
     * next tick.
     */
    fun setPager(f: ViewPager2?) {
        pager = f
    }

    /** Banner click handler */
    private fun onBannerClick(holder: BannerViewHolder, adapter: HomeGameBannerPagerAdapter, v: View) {
        // Positions below zero (no position) or past the end are ignored, since a removal may have
        // happened since the bind.
        val pos = holder.absoluteAdapterPosition
        if (pos < 0 || pos >= adapter.banners.size) return
        val homeGame = adapter.banners[pos]

        if (homeGame.bannerType == "app" && homeGame.url != null) {
            try {
                // Here url is used as a package name; any exception falls back to the Play Store
                // page for that same id.
                val intent = adapter.activity?.packageManager?.getLaunchIntentForPackage(homeGame.url!!)
                adapter.activity?.startActivity(intent)
            } catch (e: Exception) {
                adapter.openPlayStore(homeGame.url)
            }

        } else if (homeGame.bannerType == "game") {
            try {
                if (ThemeUtils.isActivityAlive(adapter.activity)) {
                    // The id and version are joined, e.g. id 5 and version 2 give "5_2", and the
                    // generated name is looked up in the games folder.
                    val gameId = "${homeGame.id}_${homeGame.version}"
                    val fileName = FileNameGenerator.generate(gameId, 17)
                    val file = File(adapter.activity?.getGamesFolderPath(), fileName)
                    if (homeGame.url != null && homeGame.title != null && homeGame.imgIcon != null) {
                        // An already downloaded game opens without a network check; otherwise the
                        // network must be available to start GameActivity.
                        if (file.exists()) {

                            openDownloadedGame(adapter.activity!!, fileName, homeGame.url!!, homeGame.title!!, homeGame.imgIcon!!)
                        } else {
                            if (ThemeUtils.isNetworkAvailable(adapter.activity)) {
                                Log.d("jdoe","fromhomeGameopen ")

                                GameActivity.startGame(adapter.activity!!, homeGame.url, homeGame.title, homeGame.imgIcon, true,homeGame.id,homeGame.zipFile,homeGame.commonGameFile,homeGame.commonVersion,homeGame.version)

                            }
                            else{
                                handleNetworkErrors(adapter.activity)
                            }
                        }
                    }
                }
            } catch (_: Exception) { }

        } else if (homeGame.bannerType == "premium") {
            if (ThemeUtils.isNetworkAvailable(adapter.activity)) {
                ThemeUtils.openPremiumScreen(adapter.activity, "")
            } else {
                handleNetworkErrors(adapter.activity)
            }
            // Logged whether or not the premium screen opened.
            AnalyticsLogger.Companion.logEvent(adapter.activity, "BTN_RemovedAd", "Coming_From", "game_banner")
        }
    }

    /** Cross click handler (remove banner + set disable time) */
    private fun onCrossClick(holder: BannerViewHolder, adapter: HomeGameBannerPagerAdapter, v: View) {
        val pos = holder.absoluteAdapterPosition
        // The banner is taken on the click, on Main. Its index is looked up again on Main before
        // removal because the list may have changed by then.
        if (pos < 0 || pos >= adapter.banners.size) return
        val homeGame = adapter.banners[pos]
        // The coroutine runs on its own scope, so it is not cancelled with the activity.
        CoroutineScope(Dispatchers.IO).launch {
            // The key is the hash of the url; a null url hashes to 0.
            val gameId = homeGame.url.hashCode()
            GameBannerDisableTimeData.getInstance(adapter.activity).disableTimes[gameId] =
                System.currentTimeMillis()

            withContext(Dispatchers.Main) {
                // The banner is matched by identity, so an equal copy elsewhere in the list is not
                // removed.
                val index = adapter.banners.indexOfFirst { it === homeGame }
                if (index >= 0) {
                    adapter.banners.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    // One or zero banners leave nothing to rotate, so auto-scroll stops.
                    if (adapter.banners.size <= 1) {
                        adapter.stopScrolling()
                    }
                }
                // The listener is told even if the banner was already gone.
                adapter.listener?.onBannerListChanged(adapter.banners)
            }
        }
    }

    /**
     * appUrl goes into the store link as the package id. Nothing happens if the activity is not
     * alive, and without a network the error handler runs instead.
     */
    private fun openPlayStore(appUrl: String?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (ThemeUtils.isNetworkAvailable(activity)) {
                    activity!!.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appUrl")
                        )
                    )
                } else {
                    handleNetworkErrors(activity)
                }
            }
        } catch (_: Exception) { }
    }

    /** Auto-scroll helpers */
    private fun advancePage() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // Nothing moves until a pager is set.
                val p = pager ?: return
                var currentPos = p.currentItem
                // Scroll forward to the last page, then back towards the first one
                if (!reverse && currentPos < banners.size - 1) {
                    currentPos += 1
                } else if (currentPos > 0) {
                    currentPos -= 1
                    reverse = currentPos >= 1
                }
                p.setCurrentItem(currentPos)
            } else {
                // A dead activity ends auto-scroll here rather than in a lifecycle callback.
                stopScrolling()
            }
        } catch (_: Throwable) { }
    }

    private fun startScrolling(activity: FragmentActivity?, block: () -> Unit) {
        try {
            scrolling = true
            // Waits 3000 ms on IO, then runs block on Main, where the pager may be touched;
            // lifecycleScope cancels the job when the activity is destroyed.
            scrollJob = activity?.lifecycleScope?.launch(Dispatchers.IO) {
                try {
                    while (scrolling) {
                        delay(3000L)
                        withContext(Dispatchers.Main) {
                            block()
                        }
                    }
                } catch (_: Throwable) { }
            }
        } catch (_: Throwable) { }
    }

    /**
     * Clearing the flag ends the loop even if the cancel comes too late, and nulling the job lets
     * a later start see it as stopped.
     */
    private fun stopScrolling() {
        try {
            scrolling = false
            scrollJob?.cancel()
            scrollJob = null
        } catch (_: Throwable) { }
    }
}
