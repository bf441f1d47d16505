/*
 * Lists calm-sleep categories and decides, per category, whether a free user may open it. Free
 * access is tracked as a JSON map from category id to the last time access was granted, stored in
 * SharedPreferences. updateLockVisibility reads that map to show a lock icon. handleItemClick and
 * checkAccess read the same map to either open the category, refresh its timestamp, or send the
 * user to a rewarded ad, a reward dialog or the premium screen. A reward callback writes a new
 * timestamp for the stored selection and then opens the category. Thresholds come from remote
 * config read once when the adapter is created.
 */
package com.ixrovel.music.calmsleep

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixrovel.Constants
import com.ixrovel.PremiumFeatureAdsCallbacks
import com.ixrovel.PremiumRewardAdUtils
import com.ixrovel.PremiumThresholdModal
import com.ixrovel.music.R
import com.ixrovel.themelib.BaseAdRecyclerAdapter
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.dataclass.CalmSleepItemData
import com.ixrovel.themelib.ui.AppProgressDialog
import java.util.concurrent.TimeUnit

/**
 * context is used through the base class's mContext for preferences, images and analytics, while
 * activity is used for dialogs, ads and the premium screen.
 */
class CalmSleepCatDataAdapter(
    private val itemList: ArrayList<CalmSleepItemData>,
    private val context: Context,
    private val activity: Activity,
    private val listener: CatItemListener?,
    private val isPremiumEnabled: Boolean
) : BaseAdRecyclerAdapter<CalmSleepItemData, CalmSleepCatDataAdapter.VideoItemHolder>(
    itemList,
    context,
    true,
    false,
    true,
    false
) {

    companion object {
        private const val SHARED_PREFERENCE_NAME = "com.music.rockes"
        private const val TAG = "CalmSleepAdapter"
        private const val KeyCAlmSleep = "CALMSLEEPFREEFILES"

        /**
         * Returns the stored JSON text of the timestamp map, or null when nothing has been saved
         * yet.
         */
        fun loadFreeFiles(ctx: Context): String? {
            val prefs = ctx.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
            return if (prefs.contains(KeyCAlmSleep)) prefs.getString(KeyCAlmSleep, null) else null
        }
    }

    /** Interface for clicks */
    interface CatItemListener {
        fun onCategoryClick(catId: String, bannerImage: String, catName: String)
    }

    private var progressDialog: AppProgressDialog? = null
    /**
     * Set on each click and read later by the reward callback to choose which category to record
     * and open.
     */
    private var selectedPosition: Int = 0
    private var catTimestamps: HashMap<String, Long>? = null
    private var selectedCatId: String = ""

    /**
     * Read from remote config once, at construction; a null value, or one with no calmSleep part,
     * lets every click open directly.
     */
    var thresholdConfig: PremiumThresholdModal? = RemotConfigUtils.getPremiumThreshold(context)

    /** ----------------- VIEW HOLDER ----------------- */
    class VideoItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = itemView.findViewById(R.id.item_image)
        val lockImage: ImageView = itemView.findViewById(R.id.lock_on_image)
        val loaderView: LottieAnimationView = itemView.findViewById(R.id.lav_loader)
    }

    /** ----------------- BIND ----------------- */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VideoItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.calm_sleep_item, parent, false)
        return VideoItemHolder(view)
    }

    override fun onBindItemViewHolder(holder: VideoItemHolder, item: CalmSleepItemData, position: Int) {
        try {
            // With both the disk and memory caches turned off, every bind loads the thumbnail
            // again; any exception thrown while starting the load is only logged.
            Glide.with(mContext)
                .load(item.thumnailImg.toString())
                .listener(SleepActivity.createAlbumArtListener(holder.loaderView))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.itemImage)
        } catch (e: Exception) {
            Log.e(TAG, "Error loading image: ${e.message}")
        }

        updateLockVisibility(holder, item, position)

        holder.itemView.setOnClickListener {
            handleItemClick(item, position)
        }
    }

    /**
     * Computes the lock icon from the stored timestamps; it only changes the icon and does not
     * block clicks, which handleItemClick decides separately.
     */
    private fun updateLockVisibility(holder: VideoItemHolder, data: CalmSleepItemData, position: Int) {

        if (ThemeUtils.isTruePremiumUser(mContext)) {
            holder.lockImage.visibility = View.GONE
            return
        }
        // A threshold that is missing or not a number means 72 hours here.
        val threshold = thresholdConfig?.calmSleep?.threshold?.toLongOrNull() ?: 72L
        val timestamps = loadFreeFiles(mContext).parseTimestampMap()
        val now = System.currentTimeMillis()
        val catId = data.catId

        val isLocked =
            if (timestamps != null && timestamps.containsKey(catId))
                // Example: with a 72-hour threshold, a category opened free 80 hours ago shows the
                // lock and one opened 10 hours ago does not. A category with no stored time is
                // locked only when its position is greater than 4.
                now - (timestamps[catId] ?: 0L) > TimeUnit.HOURS.toMillis(threshold)
            else position > 4

        holder.lockImage.visibility = if (isLocked) View.VISIBLE else View.GONE
    }

    /** ----------------- CLICK HANDLER ----------------- */

    private fun handleItemClick(data: CalmSleepItemData, position: Int) {

        selectedPosition = position
        selectedCatId = data.catId.toString()

        if (catTimestamps == null) catTimestamps = HashMap()

        try {
            // Unlike the lock icon, a missing or non-numeric threshold here means 2 hours;
            // opt_option defaults to 0, which leads to the premium screen.
            val threshold = thresholdConfig?.calmSleep?.threshold?.toLongOrNull() ?: 2L
            val optOption = thresholdConfig?.calmSleep?.opt_option?.toLongOrNull() ?: 0L

            // Only positions above 4 are gated, and only when remote config has a calmSleep
            // section; a threshold of 0 sends free users straight to the premium screen.
            if (thresholdConfig?.calmSleep != null && position > 4) {
                if (ThemeUtils.isTruePremiumUser(mContext)) {
                    openCategory(data)
                } else if (threshold == 0L) {
                    ThemeUtils.openPremiumScreen(activity, "calm_player_screen")
                } else {
                    checkAccess(data, threshold, optOption)
                }
            } else {
                openCategory(data)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error handling click: ${e.message}")
        }
    }

    /**
     * Grants free access when the category's last grant is within threshold hours; otherwise
     * opt_option picks the next step: 1 loads a rewarded ad, 2 shows the reward dialog, and any
     * other value opens the premium screen.
     */
    private fun checkAccess(data: CalmSleepItemData, threshold: Long, optOption: Long) {
        val now = System.currentTimeMillis()
        val timestamps = loadFreeFiles(mContext).parseTimestampMap()?.toMutableMap() ?: HashMap()
        // A category with no entry counts as last opened at time 0, so now minus 0 is far larger
        // than any threshold in milliseconds and the code moves on to the opt_option branches.
        val lastFreeAccess = timestamps[selectedCatId] ?: 0L

        if (now - lastFreeAccess <= TimeUnit.HOURS.toMillis(threshold)) {
            // Each free open inside the window resets the timestamp to now, so the window runs
            // again from this access.
            timestamps[data.catId as String] = now
            saveFreeFiles((timestamps as HashMap<String, Long>).toJson2())
            openCategory(data)
        } else if (optOption == 1L) {
            if (ThemeUtils.isDeviceOnline(activity)) {
                // Needs a connection; when offline, the offline status sheet is shown and nothing
                // else happens.
                PremiumRewardAdUtils.loadRewardedAd(activity, "calm_player_screen", createCallback(), null)
            } else {
                Constants.showOfflineStatusSheet(activity)
            }
        } else if (optOption == 2L) {
            // The dialog is given the threshold and the thumbnail text, with a leading space.
            PremiumRewardAdUtils.RoundedCornerAlertBox(
                activity,
                "calm_player_screen",
                createCallback(),
                threshold,
                " ${data.thumnailImg}"
            ).show()
        } else {
            ThemeUtils.openPremiumScreen(activity, "calm_player_screen")
        }
    }

    private fun openCategory(data: CalmSleepItemData?) {
        // runCatching swallows any exception thrown by the listener or by analytics.
        runCatching {
            // Does nothing unless the item and all three of its fields are non-null, because each
            // one is passed on with a non-null assertion.
            if (
                data != null &&
                        data.catId != null &&
                        data.bannerImage != null &&
                        data.catName != null
            ) {

                // ✅ Notify listener
                listener?.onCategoryClick(
                    data.catId!!,
                    data.bannerImage!!,
                    data.catName!!
                )

                // 🔥 Firebase Analytics
                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                    mContext,
                    "CalmSleep_Category_Click",
                    "Category_Name",
                    data.catName
                )
            }
        }
    }

    /** ----------------- CALLBACKS ----------------- */
    private fun createCallback(): PremiumFeatureAdsCallbacks {
        // Each call builds a new callback; all of them share this adapter's progress dialog and
        // its stored selection.
        return object : PremiumFeatureAdsCallbacks {
            override fun showLoader() {
                showProgressDialog()
            }

            override fun onRewardEarned() {
                val now = System.currentTimeMillis()
                // Rereads the saved map rather than using an in-memory copy, so timestamps written
                // after this callback was created are kept.
                val map = loadFreeFiles(mContext).parseTimestampMap()?.toMutableMap() ?: HashMap()
                map[selectedCatId] = now
                saveFreeFiles((map as HashMap<String, Long>).toJson2())
                // Opens the base class's item at the stored position, not the data object that was
                // clicked.
                openCategory(items[selectedPosition])
            }

            override fun hideLoader() {
                dismissProgressDialog()
            }
        }
    }

    /** ----------------- STORAGE ----------------- */
    private fun HashMap<String, Long>.toJson2(): String = Gson().toJson(this)

    /**
     * Returns null both when nothing is stored and when the JSON cannot be parsed, so callers
     * treat a corrupt map the same as an empty one.
     */
    private fun String?.parseTimestampMap(): HashMap<String, Long>? {
        if (this == null) return null
        return try {
            val type = object : TypeToken<HashMap<String, Long>>() {}.type
            Gson().fromJson(this, type)
        } catch (e: Exception) {
            null
        }
    }

    private fun saveFreeFiles(json: String?) {
        // apply writes the preferences asynchronously, so the call returns before the data reaches
        // disk.
        mContext.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
            .edit().putString(KeyCAlmSleep, json).apply()
    }

    /** ----------------- LOADER ----------------- */
    private fun showProgressDialog() {
        try {
            // Closes any open dialog first, and only creates a new one while the activity is
            // alive.
            dismissProgressDialog()
            if (ThemeUtils.getActivityIsAlive(activity)) {
                progressDialog = AppProgressDialog(activity).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    show()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error showing loader: ${e.message}")
        }
    }

    private fun dismissProgressDialog() {
        // Dismisses only while the activity is alive and the dialog is actually showing.
        if (ThemeUtils.getActivityIsAlive(activity) && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }
}
