package premium

import android.app.Activity
import com.ixrovel.themelib.Mp3ExtractorDialog
import com.ixrovel.themelib.PremiumAdManager
import com.ixrovel.themelib.ThemeUtils

/**
 * Unlocking radio recording past its free limit: through the app's rewarded-ad flow
 * (PremiumAdManager, which ends in the unlock action or the premium screen), or through the
 * watch-ad / go-premium dialog.
 */
object RecordingUnlock {

    @JvmStatic
    fun showRewardedAd(activity: Activity, source: String, listener: UnlockListener?) {
        listener?.onShowLoading()
        PremiumAdManager().loadRewardedAd(activity, object : PremiumAdManager.PremiumAdCallback {
            override fun performAction(activity: Activity) {
                listener?.onHideLoading()
                listener?.onUnlocked()
            }

            override fun openPremiumScreen(activity: Activity) {
                listener?.onHideLoading()
                ThemeUtils.openPremiumScreen(activity, source)
            }
        })
    }

    /**
     * The watch-ad or go-premium choice; [freeHours] is the free window the ad gives.
     */
    class UnlockDialog(
        private val activity: Activity,
        private val source: String,
        private val listener: UnlockListener?,
        val freeHours: Long
    ) {
        fun show() {
            Mp3ExtractorDialog(activity, object : Mp3ExtractorDialog.WatchAdDialogListener {
                override fun onWatchAdClicked(activity: Activity) {
                    showRewardedAd(activity, source, listener)
                }

                override fun onGoPremiumClicked(activity: Activity) {
                    ThemeUtils.openPremiumScreen(activity, source)
                }
            })
        }
    }
}
