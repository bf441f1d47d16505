package com.ixrovel.music

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixrovel.music.paid.PremiumPackScreenNot
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.formatTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Used by (BaseActivity, NewMakePurchaseFragment, GenericNotificationManager,
 * the "lto" home banner): the limited-time offer screen. It shows the offer of the remote config
 * "lto_data" (name, price, saving, end time) and hands the purchase to the premium screen, where
 * billing decides. The offer runs while its offer_start_time lies in the future.
 */
class LtoActivity : AppCompatActivity() {

    companion object {
        private const val OFFER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

        /** Milliseconds of an offer time written as yyyy-MM-dd HH:mm:ss (0 when it does not parse). */
        @JvmStatic
        fun getTimeInMillis(time: String): Long = formatTime(time, OFFER_TIME_FORMAT)

        /**
         * Checks off the main thread whether the user is offered the limited-time deal (offer on,
         * not premium, an offer time still ahead) and then runs onOfferShown on the main thread,
         * which shows the offer's entry (the home badge).
         */
        @JvmStatic
        fun showLtoScreen(activity: Activity, onOfferShown: () -> Unit) {
            CoroutineScope(Dispatchers.IO).launch {
                val active = isOfferActive(activity)
                withContext(Dispatchers.Main) {
                    if (active && ThemeUtils.getActivityIsAlive(activity)) onOfferShown()
                }
            }
        }

        private fun isOfferActive(activity: Activity): Boolean {
            if (ThemeUtils.isPremiumUser() || !RemotConfigUtils.isLtoEnabled(activity)) return false
            val data = RemotConfigUtils.getLtoData(activity) ?: return false
            if (TextUtils.isEmpty(data.offerStartTime)) return false
            return getTimeInMillis(data.offerStartTime!!) > System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lto_screen)
        findViewById<TextView>(R.id.tv_close_lto).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_show_price_lto).setOnClickListener {
            PremiumPackScreenNot.launch(this, false, "lto_screen")
            finish()
        }
        CoroutineScope(Dispatchers.IO).launch {
            val data = RemotConfigUtils.getLtoData(this@LtoActivity)
            withContext(Dispatchers.Main) {
                if (!ThemeUtils.getActivityIsAlive(this@LtoActivity)) return@withContext
                if (data == null) {
                    findViewById<TextView>(R.id.tv_offer_msg_lto).setText(R.string.home_lto_over)
                    return@withContext
                }
                findViewById<TextView>(R.id.tv_lto_header).text = data.offerName ?: data.packName
                findViewById<TextView>(R.id.tv_save_percent_lto).text = data.save
                findViewById<TextView>(R.id.tv_offer_msg_lto).text =
                    getString(R.string.home_lto_until, data.offerStartTime ?: "")
                val price = data.showPrice ?: data.price
                if (!TextUtils.isEmpty(price)) {
                    findViewById<TextView>(R.id.tv_show_price_lto).text = price
                }
            }
        }
    }
}
