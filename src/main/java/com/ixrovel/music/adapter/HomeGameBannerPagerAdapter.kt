/*
 * Drives a home-screen banner carousel in a ViewPager2, where each page is a banner image with a
 * dismiss cross. Tapping the image acts on the item's bannerType: it opens an app or its store
 * page, starts a game, or opens the premium or lto screen. When the list holds more than one item
 * at construction, a coroutine on the activity's lifecycleScope moves the pager every three
 * seconds, forward to the end and then back toward the start. The scroll flag, direction flag and
 * job are shared by the start, stop and step methods. The cross handler shrinks the same list the
 * pager shows, stops scrolling once one item or none is left, and reports the new list to the
 * listener.
 */
package com.ixrovel.music.adapter

import android.app.Activity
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
import com.example.game_lib.GamePlayActivity
import com.example.game_lib.getGamesPath
import com.ixrovel.R
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.dbstorage.StorageUtils
import com.ixrovel.themelib.model.GameHomeBannerDataForList
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the caller's list by reference, so removals made here are seen by whoever passed it in and
 * by the listener; activity and viewPager are nullable.
 */
class HomeGameBannerPagerAdapter(
    val activity: FragmentActivity?,
    private val recentDataList: MutableList<GameHomeBannerDataForList>,
    var viewPager: ViewPager2?,
    private val listener: OnBannerListChangedListener?
) : RecyclerView.Adapter<HomeGameBannerPagerAdapter.MyViewHolder>() {

    /**
     * True while auto scroll should keep running; the loop checks it after each step, so clearing
     * it ends the loop at the next round even without cancelling the job.
     */
    private var scrolling = false
    /**
     * Direction of the ping-pong: false moves forward, true moves back; scrollToNext sets it only
     * when stepping back.
     */
    private var reverse = false
    /**
     * Handle of the running scroll coroutine, null when none runs, so stopAutoScroll can cancel
     * it.
     */
    private var scrollJob: Job? = null

    init {
        // Scrolling starts once, and only when there is somewhere to move; a list of one item or
        // none never starts it, and nothing in this class restarts it after items are removed.
        if (recentDataList.size > 1 && scrollJob == null) {
            startAutoScroll(activity) {
                scrollToNext()
            }
        }
    }

    private fun startAutoScroll(context: FragmentActivity?, v: () -> Unit) {
        runCatching {
            scrolling = true
            // Runs on the activity's lifecycleScope, so the job ends when that lifecycle is
            // destroyed; if activity is null, no job starts and scrollJob stays null while
            // scrolling is still set to true.
            scrollJob = (context?.lifecycleScope)?.launch(Dispatchers.Default) {
                // Any throwable, including the cancellation from stopAutoScroll or from the
                // lifecycle, is caught here, so cancelling ends the coroutine quietly.
                try {
                    if (scrolling) {
                        // The first step comes three seconds after start, then one every three
                        // seconds; each step switches to Main because it moves the pager.
                        delay(3000L)
                        while (true) {
                            withContext(Dispatchers.Main) {
                                v()
                            }
                            // Checked after the step, so a stop that lands during the step still
                            // lets that one step finish before the loop exits.
                            if (scrolling.not()) break
                            delay(3000L)
                        }
                    }
                }catch (_: Throwable){}
            }
        }
    }

    /**
     * Clears the flag first and then cancels, so the loop stops either at its flag check or at its
     * next suspension point.
     */
    private fun stopAutoScroll() {
        runCatching {
            scrolling = false
            scrollJob?.cancel()
            scrollJob = null
        }
    }

    /**
     * Steps the pager one page in a ping-pong pattern. With three items and reverse false, 0 goes
     * to 1 and 1 goes to 2. At 2 the forward test fails, reverse becomes true since 1 >= 1, and
     * the pager moves to 1. At 1, reverse becomes false since 0 >= 1 fails, and it moves to 0,
     * from where it goes forward again.
     */
    private fun scrollToNext() {
        runCatching {
            if (ThemeUtils.getActivityIsAlive(activity)) {
                viewPager?.apply {
                    currentItem.let { currentPosition ->
                        val newPosition = if (!reverse && currentPosition < recentDataList.size - 1) {
                            currentPosition + 1
                        } else if (currentPosition > 0) {
                            reverse = currentPosition - 1 >= 1
                            currentPosition - 1
                        } else {
                            // Reached only at position 0 while reverse is set, or with a list of
                            // one item or none, so the pager stays where it is.
                            currentPosition
                        }
                        setCurrentItem(newPosition)
                    }
                }
            } else {
                // A dead activity stops the scroll loop instead of touching its views.
                stopAutoScroll()
            }
        }
    }

    override fun getItemCount(): Int {
        return try {
            recentDataList.size
        } catch (e: Exception) {
            0
        }
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {
            // Uses the holder's live adapter position rather than the position argument, and skips
            // binding when that position falls outside the list.
            if (holder.absoluteAdapterPosition < recentDataList.size) {
                // Handle Banner Click
                holder.bannerImage.setOnClickListener {
                    // Read again at tap time, because removals may have shifted this holder since
                    // binding; a tap on a holder without a valid position does nothing.
                    val pos = holder.absoluteAdapterPosition
                    if (pos in 0 until recentDataList.size) {
                        // For app banners, url holds a package name and its launch intent is
                        // started; if the lookup or the launch throws, the store page for that
                        // package opens instead.
                        if (recentDataList[pos].bannerType == "app" && recentDataList[pos].url != null) {
                            sendAnalyticsEvent("app_card")
                            try {
                                val launchIntent =
                                    activity?.packageManager?.getLaunchIntentForPackage(
                                        recentDataList[pos].url!!
                                    )
                                activity?.startActivity(launchIntent)
                            } catch (_: Exception) {
                                openPlayStore(recentDataList[pos].url)
                            }
                        } else if (recentDataList[pos].bannerType == "game") {
                            try {
                                sendAnalyticsEvent("game_card")
                                if (ThemeUtils.getActivityIsAlive(activity)) {
                                    val gameFolderFirst =
                                        recentDataList[pos].id + "_" + recentDataList[pos].version
                                    val gameFolderNew = StorageUtils.encode(gameFolderFirst, 17)
                                    val destination = File(activity?.getGamesPath(), gameFolderNew)
                                    // The game launches only when url, title and icon are all set
                                    // and the device is online; offline shows the connection
                                    // sheet, and any exception in this branch is swallowed.
                                    if (recentDataList[pos].url != null && recentDataList[pos].title != null && recentDataList[pos].imgIcon != null) {
                                        if (ThemeUtils.isDeviceOnline(activity)) {
                                            Log.d("dark_theme_1" ,"adapter ${BaseActivityParent.isGameThemeDark}")
                                            // The game's theme follows
                                            // BaseActivityParent.isGameThemeDark as read at tap
                                            // time.
                                            startGame(
                                                activity = activity!!,
                                                gameUrl = recentDataList[pos].url,
                                                gameName = recentDataList[pos].title,
                                                gameImage = recentDataList[pos].imgIcon,
                                                fromHome = true,
                                                folderName = recentDataList[pos].id,
                                                zipFile = recentDataList[pos].zipFile,
                                                commonZipFile = recentDataList[pos].commonGameFile,
                                                commonVersion = recentDataList[pos].commonVersion,
                                                gameVersion = recentDataList[pos].version,
                                                nightMode = BaseActivityParent.isGameThemeDark
                                            )
                                        } else {
                                            Constants.showConnectionBottomSheet(activity)
                                        }
                                    }
                                }
                            } catch (_: Exception) {

                            }

                        } else if (recentDataList[pos].bannerType == "premium") {
                            sendAnalyticsEvent("premium_card")
                            if (ThemeUtils.isDeviceOnline(activity)) {
                                ThemeUtils.openPremiumScreen(activity, "")
                            } else {
                                Constants.showConnectionBottomSheet(activity)
                            }
                        } else if (recentDataList[pos].bannerType == "lto") {
                            if (ThemeUtils.getActivityIsAlive(activity)) {
                                sendAnalyticsEvent("lto")
                                if (ThemeUtils.isDeviceOnline(activity)) {
                                    // The lto screen is started by an action string with no
                                    // explicit component, so it resolves to whichever activity
                                    // declares that action; unlike the other types, its analytics
                                    // event is sent only while the activity is alive.
                                    val intent = Intent("com.ixrovel.music.LtoActivity")
                                    activity?.startActivity(intent)
                                } else {
                                    Constants.showConnectionBottomSheet(activity)
                                }
                            }
                        }
                    }
                }

                // Loading Banner
                activity?.let {
                    // Also loads by the live position; the placeholder shows until the image
                    // arrives.
                    Glide.with(it).load(recentDataList[holder.absoluteAdapterPosition].bannerIcon)
                        .placeholder(R.drawable.home_banner_placeholder_ic)
                        .into(holder.bannerImage)
                }

                // Handle Banner Cross
                holder.crossImage.setOnClickListener {
                    sendAnalyticsEvent("auto_swipe_cross")
                    // The position and its item are captured on the main thread before the coroutine runs.
                    val position = holder.absoluteAdapterPosition
                    val item = recentDataList.getOrNull(position)
                    // A standalone scope not tied to the activity, so this work is not cancelled
                    // when the activity goes away.
                    CoroutineScope(Dispatchers.Default).launch {
                        if (item != null) {
                            // The record is keyed by the hash of url; a null url hashes to 0 in
                            // Kotlin, so all banners without a url share one key.
                            val dataId = item.url.hashCode()
                            val currentTime = System.currentTimeMillis()
                            val gameBannerDisableTimeData = GameBannerDisableTimeData.getInstance(activity)
                            val disableTimeHashMap = gameBannerDisableTimeData.getDisabledTimes()
                            // Locked on the map itself because this runs off the main thread, so
                            // writers that lock the same map do not interleave.
                            synchronized(disableTimeHashMap) { disableTimeHashMap[dataId] = currentTime }
                            withContext(Dispatchers.Main) {
                                // Looked up again on Main, because the item may have moved or
                                // been removed while the coroutine was running.
                                val index = recentDataList.indexOfFirst { it === item }
                                // Removed by identity rather than equality, so an equal item
                                // elsewhere in the list is left in place; if the item is already
                                // gone, nothing is removed but the listener still runs.
                                if (index >= 0) {
                                    recentDataList.removeAt(index)
                                    notifyItemRemoved(index)
                                    // Stop Auto Scroll if only one item is left
                                    if (recentDataList.size <= 1){
                                        stopAutoScroll()
                                    }
                                }
                                // The listener gets the live list after the removal. It only runs
                                // when the captured position held an item.
                                listener?.onBannerListChanged(recentDataList)
                            }
                        }

                    }
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Sends one hp_event with action set to the given type and mode set to online or offline;
     * failures are dropped, and nothing is sent without an activity.
     */
    private fun sendAnalyticsEvent(type: String) {
        runCatching {
            activity?.apply {
                val network = if (ThemeUtils.isDeviceOnline(this)) "online" else "offline"
                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                    this,
                    "hp_event",
                    "action",
                    type,
                    "mode",
                    network
                )
            }
        }
    }

    /**
     * Opens the Play Store page for the package over https and lets the system pick the handler; a
     * null package puts the text null in the id. Nothing happens if the activity is not alive, and
     * offline shows the connection sheet.
     */
    private fun openPlayStore(packageName: String?) {
        runCatching {
            if (ThemeUtils.getActivityIsAlive(activity)) {
                if (ThemeUtils.isDeviceOnline(activity)) {
                    activity!!.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                } else {
                    Constants.showConnectionBottomSheet(activity)
                }
            }
        }
    }

    /**
     * Passes the banner's fields to GamePlayActivity as extras under fixed keys, which that screen
     * must read by the same names. It starts the screen for a result, so the calling activity gets
     * the result back with request code 2024.
     */
    fun startGame(
        activity: Activity,
        gameUrl: String?,
        gameName: String?,
        gameImage: String?,
        fromHome: Boolean?,
        folderName: String?,
        zipFile: String?,
        commonZipFile: String?,
        commonVersion: String?,
        gameVersion: String?,
        nightMode: Boolean
    ) {
        val intent = Intent(activity, GamePlayActivity::class.java)
        intent.putExtra("gameUrl", gameUrl)
        intent.putExtra("gameName", gameName)
        intent.putExtra("gameImage", gameImage)
        intent.putExtra("game-fromHome", fromHome)
        intent.putExtra("game-folderName", folderName)
        intent.putExtra("game-zipFile", zipFile)
        intent.putExtra("common-zipFile", commonZipFile)
        intent.putExtra("common-version", commonVersion)
        intent.putExtra("gameVersion", gameVersion)
        intent.putExtra("game_night_mode", nightMode)
        activity.startActivityForResult(intent, 2024)
    }

    /**
     * Both branches inflate the same layout without attaching it to the parent, since RecyclerView
     * adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return try {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.folder_banner_layout, parent, false)
            MyViewHolder(view)
        } catch (e: Exception) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.folder_banner_layout, parent, false)
            MyViewHolder(view)
        }
    }


    /**
     * Looks up the banner and cross views once per holder, so each bind reuses them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerImage: ImageView = itemView.findViewById(R.id.bannerLayout)
        val crossImage: ImageView = itemView.findViewById(R.id.bannerCross)
    }
}
