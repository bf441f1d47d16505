/*
 * Runs a full-screen player for calm-sleep items on top of the nullable playService. Every control
 * forwards to that service, and the screen reads the current item, play state and position back
 * from it. The playlist and sleep-timer sheets are plain views switched between VISIBLE and GONE,
 * and back closes an open sheet before it leaves the screen. Timer countdowns arrive as
 * SleepTimeClass events on the main thread while the activity is registered, between onStart and
 * onStop.
 */
package com.ixrovel.music.calmsleep

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.BoundPlayerActivity
import com.ixrovel.music.R
import com.ixrovel.music.databinding.ActivityCalmPlayerBinding
import com.ixrovel.music.db.DbHelper
import com.ixrovel.music.db.database.CalmDataBase
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.EntryCalmPlayerInterstitialSingleton
import com.ixrovel.themelib.SleepDataResponse
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.time.SleepTimeClass

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Locale

/**
 * Full calm-sleep player, started with SONGNAME, SONGURL, CATNAME and UPDATEDPOSFORBOTTOM (request
 * 9067 from SleepActivity, SleepFragment and RecentPlayedAdapter; BaseActivity's mini player).
 * It binds BackgroundPlayService, which plays the sleep items, and offers play/pause, previous,
 * next, favourite, share, the category playlist and the sleep timer.
 */
class CalmPlayerActivity : BoundPlayerActivity(), CsdiBottomAdapter.AdapterPositionListner {

    private lateinit var binding: ActivityCalmPlayerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalmPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The SONGNAME extra fills the title at once, and showCurrentItem falls back to the same
        // extra when neither the item nor the service has a title.
        binding.titleName.text = intent.getStringExtra("SONGNAME")
        showEntryInterstitial()
        binding.titleNameShort.text = intent.getStringExtra("CATNAME")

        binding.backButton1.setOnClickListener { onBackPressed() }
        binding.pause.setOnClickListener { togglePlayback() }
        // Each service call goes through ?., so while playService is null these taps do nothing.
        binding.next.setOnClickListener { playService?.playNext() }
        binding.prev.setOnClickListener { playService?.playPrevious() }
        binding.share.setOnClickListener { shareCurrentItem() }
        binding.favIcon.setOnClickListener { toggleFavourite() }

        binding.showPlaylist.setOnClickListener { showPlaylist() }
        binding.downBottomSheet.setOnClickListener { binding.bottomSheet.visibility = View.GONE }

        binding.calmTimer.setOnClickListener { binding.bottomSheetTimer.visibility = View.VISIBLE }
        binding.calmTimerImage.setOnClickListener { binding.bottomSheetTimer.visibility = View.VISIBLE }
        binding.downBottomSheetTimer.setOnClickListener { binding.bottomSheetTimer.visibility = View.GONE }
        // startTimer takes minutes, so the five button asks for 5 * 60000 = 300000 ms.
        binding.five.setOnClickListener { startTimer(5) }
        binding.ten.setOnClickListener { startTimer(10) }
        binding.fifteen.setOnClickListener { startTimer(15) }
        binding.thirty.setOnClickListener { startTimer(30) }
        binding.fourtyFive.setOnClickListener { startTimer(45) }
        binding.oneHour.setOnClickListener { startTimer(60) }
        binding.tillEnd.setOnClickListener {
            playService?.startSongAwareTimer()
            binding.bottomSheetTimer.visibility = View.GONE
        }
        binding.disableTimer.setOnClickListener {
            playService?.clearSleepTimers(false)
            binding.bottomSheetTimer.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // greenrobot EventBus throws if an already registered subscriber registers again, so the
        // check keeps a repeated onStart harmless.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * An open playlist sheet closes first, then an open timer sheet. Only when both are hidden
     * does the screen finish with RESULT_OK.
     */
    override fun onBackPressed() {
        if (binding.bottomSheet.visibility == View.VISIBLE) {
            binding.bottomSheet.visibility = View.GONE
            return
        }
        if (binding.bottomSheetTimer.visibility == View.VISIBLE) {
            binding.bottomSheetTimer.visibility = View.GONE
            return
        }
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /** The entry interstitial SleepActivity loaded is shown once, when the player opens. */
    private fun showEntryInterstitial() {
        val ad = EntryCalmPlayerInterstitialSingleton.getInterstitial() ?: return
        // The singleton is cleared before the premium check, so the ad is used up even when it is
        // not shown, and a later open finds nothing.
        EntryCalmPlayerInterstitialSingleton.setInterstitial(null)
        if (!ThemeUtils.isPremiumUser()) ad.show(this)
    }

    private fun currentItem(): SleepDataResponse.SleepItemDetails? = playService?.getCurrentSleepItem()

    override fun showCurrentItem() {
        val svc = playService ?: return
        val item = currentItem()
        binding.titleName.text = item?.title ?: svc.currentTitle ?: intent.getStringExtra("SONGNAME")
        // The large image wins over the small one, and when both are null or empty the previous
        // artwork stays.
        val art = item?.bigImageUrl ?: item?.imageUrl
        if (!art.isNullOrEmpty()) {
            Glide.with(this).load(ConstantStrings.BASE_URL_NEW_IMAGE + art)
                .placeholder(R.drawable.calm_sleep_bg_color)
                .into(binding.imageOnCalmActivity)
        }
        // Only the exact flag "Y" gives the red heart; "N", null or any other value shows white.
        binding.favIcon.setImageResource(
            if (item?.favourite == "Y") R.drawable.fav_icon_red else R.drawable.fav_icon_white
        )
        updatePlayState()
        updateProgress()
    }

    override fun updatePlayState() {
        val playing = playService?.isPlayingNow == true
        binding.pause.setImageResource(if (playing) R.drawable.ic_pause_icon else R.drawable.ic_player_icon_pz)
        binding.playerBuffer.visibility = if (playService?.isBuffering == true) View.VISIBLE else View.GONE
    }

    override fun updateProgress() {
        val svc = playService ?: return
        val position = svc.playerPosition
        val duration = svc.player?.duration ?: 0L
        binding.progress.text = formatTime(position)
        // Without a known duration the total and the bar keep their old values, and no division by
        // zero happens. With position 90000 and duration 360000, the bar gets 90000 * 1000 /
        // 360000 = 250 of 1000 and the total reads 06:00.
        if (duration > 0) {
            binding.total.text = formatTime(duration)
            binding.progressPlayer.max = 1000
            binding.progressPlayer.progress = (position * 1000 / duration).toInt()
        }
    }

    private fun formatTime(millis: Long): String {
        // Negative times clamp to 00:00 and minutes are not capped: 125000 ms gives 02:05, and
        // 3600000 ms gives 60:00.
        val seconds = (millis / 1000).coerceAtLeast(0)
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    private fun togglePlayback() {
        val svc = playService ?: return
        if (svc.isPlayingNow) svc.pausePlayback() else svc.resumePlayback()
        updatePlayState()
    }

    private fun startTimer(minutes: Int) {
        playService?.startSleepTimer(minutes * 60000)
        binding.bottomSheetTimer.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSleepTime(event: SleepTimeClass) {
        // A positive remainder shows as mm:ss, so 90000 gives 01:30, while zero or less puts the
        // plain timer label back.
        if (event.timeRemaining > 0) {
            binding.txtViewTimer.text = formatTime(event.timeRemaining)
        } else {
            binding.txtViewTimer.setText(R.string.calm_timer)
        }
    }

    private fun shareCurrentItem() {
        val item = currentItem()
        // Missing parts are dropped: a title and a stream URL become two lines, and a title alone
        // makes one line. With no item, the on-screen title is used.
        val text = listOfNotNull(item?.title ?: binding.titleName.text?.toString(), item?.streamUrl)
            .joinToString("\n")
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(share, null))
    }

    private fun toggleFavourite() {
        val item = currentItem() ?: return
        // Any value other than "Y", null included, becomes "Y".
        item.favourite = if (item.favourite == "Y") "N" else "Y"
        // The service's item is updated first and the database write runs on a new thread. The
        // heart changes without waiting for that write.
        playService?.updateSleepItem(item)
        Thread { DbHelper(CalmDataBase.getDatabase(applicationContext)).insertResult(item) }.start()
        binding.favIcon.setImageResource(
            if (item.favourite == "Y") R.drawable.fav_icon_red else R.drawable.fav_icon_white
        )
    }

    private fun showPlaylist() {
        val svc = playService ?: return
        // Entries of other types are dropped, and a null list leaves the sheet closed.
        val items = svc.sleepItems?.filterIsInstance<SleepDataResponse.SleepItemDetails>() ?: return
        binding.csdiBottomRecyclerview.layoutManager = LinearLayoutManager(this)
        binding.csdiBottomRecyclerview.adapter = CsdiBottomAdapter(items, this, this, svc.currentIndex, this)
        binding.bottomSheet.visibility = View.VISIBLE
    }

    override fun onPositionSelected(pos: Int) {
        // The chosen position goes to BackgroundPlayService through startService as CURRENTPOSTION
        // with the sleep item type, not through playService, and the sheet then closes.
        val intent = Intent(this, BackgroundPlayService::class.java)
        intent.action = "action_play"
        intent.putExtra("YOUTUBE_TYPE", com.velvodor.player.services.ItemType.MEDIA_PLAYING_SLEEP)
        intent.putExtra("CURRENTPOSTION", pos)
        startService(intent)
        binding.bottomSheet.visibility = View.GONE
    }
}
