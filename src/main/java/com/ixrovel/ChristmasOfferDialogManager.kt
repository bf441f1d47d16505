/*
 * Decides whether to show a festive offer dialog and then builds it. showChristmasFestDialog
 * counts each call in shared preferences and reads a JSON config from remote config on a
 * background thread. It shows the dialog if the visit count or the elapsed time since the last
 * showing allows it. It then switches to the main thread, waits briefly, calls showOfferDialog and
 * records the show time. showOfferDialog fills the layout from the config values and wires three
 * buttons that all dismiss the dialog; only the claim button also runs the callback, which
 * receives the config's go_to_screen value.
 */
package com.ixrovel

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ChristmasOfferDialogManager {
    @JvmStatic
    fun showChristmasFestDialog(activity: Activity?, onClaimClick: (String) -> Unit) {
        // runCatching wraps only the launch call itself; exceptions thrown later inside the
        // coroutine body are not caught here.
        runCatching {

            // Each call creates a new scope on Dispatchers.Default that is not tied to the
            // activity lifecycle, so preference reads and JSON parsing run off the main thread.
            CoroutineScope(Dispatchers.Default).launch {

                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    Log.d("FestiveIntro", "Activity finishing/destroyed - skip dialog")
                    return@launch
                }

                var currentVisits =
                    AppThemePrefrences.GetIntSharedPreference(
                        activity,
                        "FESTIVE_HOME_VISIT_COUNT",
                        0
                    )
                // The counter is incremented and stored before the online and config checks, so
                // every call counts even if no dialog follows; the first call ever stores 1.
                currentVisits += 1
                AppThemePrefrences.SetIntSharedPreference(
                    activity,
                    "FESTIVE_HOME_VISIT_COUNT",
                    currentVisits
                )

                Log.d("FestiveIntro", "Home visit count = $currentVisits")


                // When offline, the call ends here, after the visit has already been counted.
                if (!ThemeUtils.isDeviceOnline(activity)) return@launch

                val data =
                    RemotConfigUtils.getChristmasFestiveDialogVisibilityData(activity) ?: return@launch
                if (data.isEmpty()) return@launch

                // Malformed JSON yields null and ends the call without any log.
                val json = runCatching { JSONObject(data) }.getOrNull() ?: return@launch

                // visibility_time is read as a string holding minutes and is parsed further down.
                val visibilityTime = json.optString("visibility_time", "0")
                val title = json.optString("title")
                val description = json.optString("discription")
                val buttonColor = json.optString("btn_color")
                val festivalName = json.optString("festival_name")
                val screenName = json.optString("go_to_screen")
                val imageUrl = json.optString("imageUrl")
                // If visibility_status is missing, it is treated as false and nothing is shown.
                val isVisible = json.optBoolean("visibility_status", false)

                if (!isVisible) return@launch



                // Visits on which the dialog is always shown
                val visitCountToShow = setOf(1, 3, 5)

                // Either rule is enough. For example, visit 3 shows regardless of time. On visit 4
                // with visibility_time "30", the interval is 1,800,000 ms, and the dialog shows
                // only if that much time has passed since the stored last-shown time. When nothing
                // has been stored yet, the stored time defaults to 0, so the elapsed time is the
                // full current epoch time and this check passes.
                val shouldShowDialog =
                    if (currentVisits in visitCountToShow) { Log.d("FestiveIntro","Triggered by visit count rule")
                        true
                    } else {
                        val lastShownTime = AppThemePrefrences.GetLongSharedPreference(
                            activity,
                            "LAST_FESTIVE_DIALOG_SHOWN_TIME",
                            0L
                        )
                        // A non-numeric or zero visibility_time gives an interval of 0, which
                        // turns off the time rule and leaves only visits 1, 3 and 5.
                        val intervalMinutes = visibilityTime.toLongOrNull() ?: 0L
                        val intervalMillis = intervalMinutes * 60 * 1000

                        val currentTime = System.currentTimeMillis()
                        if (intervalMillis > 0 && (currentTime - lastShownTime) >= intervalMillis) {
                            Log.d("FestiveIntro","Triggered by time interval rule")
                            true
                        } else {
                            false
                        }
                    }

                if (!shouldShowDialog) {
                    Log.d("FestiveIntro", "Conditions not met → skip dialog")
                    return@launch
                }

                // The 300 ms delay runs on the main thread, and the activity may finish during it;
                // that is why liveness is checked again through ThemeUtils.getActivityIsAlive
                // before building the dialog.
                withContext(Dispatchers.Main) {
                    delay(300)
                    try {
                        Log.d("FestiveIntro", "All conditions met → showing dialog now (after delay).")
                      if(ThemeUtils.getActivityIsAlive(activity)) {
                          showOfferDialog(
                              activity, title, description, buttonColor, festivalName, imageUrl
                          ) {
                              onClaimClick.invoke(screenName)
                          }

                          // The timestamp is written once showOfferDialog returns. It becomes
                          // lastShownTime for the interval rule on later calls.
                          AppThemePrefrences.SetLongSharedPreference(
                              activity,
                              "LAST_FESTIVE_DIALOG_SHOWN_TIME",
                              System.currentTimeMillis()
                          )
                          Log.d("FestiveIntro", "Christmas dialog shown successfully")
                      }else{
                          Log.d("FestiveIntro", "killed activity")
                      }
                    } catch (e: Exception) {
                        Log.d("FestiveIntro", "Exception = $e")
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    private fun dismissOnClose(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun dismissOnLater(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The dialog is dismissed before the callback runs, so any navigation the callback starts
     * happens with the dialog already closed.
     */
    private fun dismissAndRun(
        dialog: Dialog,
        function: () -> Unit,
        view: View
    ) {
        dialog.dismiss()
        function()
    }

    /**
     * The container must hold views with the imgFeature and tvFeature ids; a missing id throws
     * when the returned view is used.
     */
    private fun bindFeatureItem(container: View, iconRes: Int, labelText: String) {

        container.findViewById<ImageView>(R.id.imgFeature)
            .setImageResource(iconRes)

        container.findViewById<TextView>(R.id.tvFeature)
            .text = labelText

        container.findViewById<TextView>(R.id.tvFeature)
            .setTypeface(Typeface.DEFAULT_BOLD)
    }

    /**
     * Show Christmas Offer Dialog
     *
     * @param activity Activity context
     * @param onClaimClick Callback when Claim button is clicked
     */
    fun showOfferDialog(
        activity: Activity?,
        title: String,
        description: String,
        buttonColor: String,
        festivalName: String,
        imageUrl: String,
        onClaimClick: () -> Unit
    ) {
        // A null activity makes this a no-op, with no dialog and no callback.
        if (activity == null) return

        // Any failure while building the dialog, such as a bad color string or a missing child
        // view, is swallowed here. In that case the dialog is not shown and nothing reaches the
        // caller.
        runCatching {
            val dialog = Dialog(activity, R.style.DialogTheme)
            val dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.christmas_offer_dialog_layout, null)

            dialog.setContentView(dialogView)
            // Touching outside the dialog does not close it; only the buttons and the default
            // cancel behaviour remain.
            dialog.setCanceledOnTouchOutside(false)

            // Set dialog window background
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(android.graphics.Color.TRANSPARENT)
            )

            // Get views
            val btnClose = dialogView.findViewById<ImageView>(R.id.btnClose)
            val btnClaim = dialogView.findViewById<TextView>(R.id.btnClaim)
            val clClaim = dialogView.findViewById<LinearLayout>(R.id.cl_claim)
            val btnLater = dialogView.findViewById<TextView>(R.id.btnLater)
            val featureContainer = dialogView.findViewById<android.widget.LinearLayout>(R.id.featureContainer)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
            val tvDesc = dialogView.findViewById<TextView>(R.id.tvDesc)
            val imgFestive = dialogView.findViewById<ImageView>(R.id.imgFestive)

            // Empty config values keep the texts already defined in the layout.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
            }

            if (!TextUtils.isEmpty(description)) {
                tvDesc.text = description
            }

            // A missing "#" is added, so "FF0000" becomes "#FF0000". Color.parseColor throws on
            // invalid input, which the outer runCatching turns into no dialog at all.
            if (!TextUtils.isEmpty(buttonColor)) {
                clClaim.backgroundTintList =
                    ColorStateList.valueOf(
                        Color.parseColor(
                            if (buttonColor.startsWith("#")) buttonColor else "#$buttonColor"
                        )
                    )
            }

            // Names are matched case-insensitively; any other festival name keeps the layout's
            // image.
            if (!TextUtils.isEmpty(festivalName)) {
                when (festivalName.lowercase()) {
                    "christmas" -> imgFestive.setImageResource(R.drawable.music_christ)
                    "valentine" -> imgFestive.setImageResource(R.drawable.music_valentine)
                }
            }

            // A remote image replaces the festival image once it loads. The placeholder and error
            // image are both the Christmas drawable, so a failed load shows that drawable even for
            // "valentine".
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(activity)
                    .load(imageUrl)
                    .placeholder(R.drawable.music_christ)
                    .error(R.drawable.music_christ)
                    .into(imgFestive)
            }

            tvTitle.typeface = Typeface.DEFAULT_BOLD
            btnClaim.typeface = Typeface.DEFAULT_BOLD

            // The container must have at least three children in this order; a missing child
            // throws, and the whole dialog is skipped.
            bindFeatureItem(
                featureContainer.getChildAt(0),
                R.drawable.calm_sleep_fest,
                activity.getString(R.string.calm_sleep)
            )

            bindFeatureItem(
                featureContainer.getChildAt(1),
                R.drawable.play_offline_music,
                activity.getString(R.string.lyrics)
            )
            bindFeatureItem(
                featureContainer.getChildAt(2),
                R.drawable.podcast_fest,
                activity.getString(R.string.podcasts_title)
            )


            // Set click listeners
            btnClose.setOnClickListener {
                dismissOnClose(dialog, it)
            }

            btnLater.setOnClickListener {
                dismissOnLater(dialog, it)
            }

            // The claim action is bound to the cl_claim container rather than to the btnClaim
            // text, so a tap anywhere on the tinted area counts as a claim.
            clClaim.setOnClickListener {
                dismissAndRun(dialog, onClaimClick, it)
            }

            // The activity is checked again because it can finish while the dialog is being built,
            // and showing a dialog on a finished activity can throw.
            if (!activity.isFinishing && !activity.isDestroyed) {
                dialog.show()
            }
        }
    }
}
