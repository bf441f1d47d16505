/*
 * Runs the radio player screen: it shows the selected station from the shared station list and
 * lets the user move between stations, like them, set the volume, tune an equalizer with bass
 * boost and virtualizer, set a sleep timer, and record the stream behind a free-trial or premium
 * gate. User actions go out to the hosting activity through OnPlayingListener and
 * FragmentActivityInteraction. Playback and recording state comes back as EventBus events (status
 * strings, a finished File, SleepTimerEvent), and these switch the screen between its idle,
 * recording, paused and recorded layouts. The fields position and stations index into
 * FmRadioDataHolder's list, while the effect objects, preset choice and switch state stay alive
 * across dialog openings, and preferences keep strengths, band levels and trial counters. The
 * callbacks must run in order: onAttach checks the host, onCreate reads arguments and subscribes
 * to events, and onActivityCreated wires every view through a per-view lookup cache.
 */
package org.ixrovel.transistor.fragment

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.room.Room
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ixrovel.PremiumThresholdModal
import com.ixrovel.Constants
import com.ixrovel.themelib.PreferenceUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.TagClickListener
import com.ixrovel.themelib.TagModel
import com.ixrovel.themelib.ThemeDrawables
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.ThemeStrings
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.adapter.MultipleTagItemAdapter
import com.ixrovel.themelib.ui.Crashlytics as CrashReporter
import com.ixrovel.themelib.ui.AppProgressDialog as LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import org.ixrovel.ActivityRecordedAudios
import org.ixrovel.RecorderPermissionScreen
import org.ixrovel.database.FmRadioDataHolder
import org.ixrovel.database.FmRadioDatabase
import org.ixrovel.database.favdb.FmFavouriteDatabase
import org.ixrovel.homepage.RoundCornerImageView
import org.ixrovel.homepage.RoundRectCornerImageView
import org.ixrovel.newui.FragmentActivityInteraction
import org.ixrovel.newui.InterstitialAdManager
import org.ixrovel.transistor.ColorRes
import org.ixrovel.transistor.DrawableRes
import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds
import org.ixrovel.transistor.StringRes
import org.ixrovel.transistor.StyleRes
import org.ixrovel.transistor.retrofit.StationDataBaseModel
import premium.RecordingLimits
import premium.RecordingUnlock
import premium.UnlockListener
import org.ixrovel.FmUtils
import radio.RenameDialog
import radio.SleepTimerEvent
import radio.ViewUtils
import es.dmoral.toasty.Toasty as ToastHelper

/**
 * Besides being the screen, the class is the SeekBar listener for the five equalizer band sliders
 * (the volume, bass and virtualizer bars use their own anonymous listeners), the tag listener for
 * the preset chips, and the touch listener that switches to the custom preset. It is also a
 * CoroutineScope backed by MainScope, so a launch from updateUI starts on the main thread.
 */
class RadioPlayerFragment : Fragment(), SeekBar.OnSeekBarChangeListener, TagClickListener, View.OnTouchListener,
    CoroutineScope {

    private var countryName: String? = null
    private var stationName: String? = null
    private var stationImageUrl: String? = null
    /**
     * Index into stations. A negative value skips the first updateUI and the share action in
     * onActivityCreated. Next and previous move it: next wraps to 0 and previous clamps at 0.
     */
    private var position = 0
    /**
     * Mirrors playback state reported by status events. handleRecordButton and
     * startRecordingIfPermitted only start a recording while it is true.
     */
    private var isPlaying = false
    private var playingListener: OnPlayingListener? = null
    /**
     * Replaced by FmRadioDataHolder's list in onActivityCreated, refreshCurrentStation and
     * syncCurrentStation. The empty initial list only matters before that.
     */
    private var stations: List<StationDataBaseModel>? = ArrayList()
    /**
     * Set only by next, previous, refreshCurrentStation and syncCurrentStation, so it stays null
     * until one of them runs. On a PLAYING status its usedTime is stamped and the station is
     * written to the station database.
     */
    private var currentStation: StationDataBaseModel? = null
    private var volumeSeekBar: SeekBar? = null
    private var hasPermission: Boolean = false
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so its lifetime runs a little
     * past the view's.
     */
    private var volumeObserver: VolumeObserver? = null
    private var eqDialogView: View? = null
    private var eqDialog: AlertDialog? = null

    // 0 = equalizer switched on, 1 = switched off
    private var eqEnabled = 0
    /**
     * Either taken from FmUtils.getEqualizer in initAudioEffects or created in buildPresetTags at
     * priority 0. It is kept between dialog openings, so later openings reuse the same instance.
     */
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    /**
     * Set to true by queryEqualizerEffects when the device lists the effect, and never reset to
     * false.
     */
    private var hasBassBoost: Boolean? = false
    private var virtualizer: Virtualizer? = null
    /**
     * Starts as null rather than false and becomes true only when queryEqualizerEffects finds an
     * equalizer effect.
     */
    private var hasEqualizer: Boolean? = null
    /**
     * Holds the latest recording: the File event sets it, and the rename dialog callback replaces
     * it with the renamed path.
     */
    private var recordedFile: File? = null
    /**
     * Initialised from the arguments, then updated by the Recording_START, Recording_PAUSE and
     * Recording_IDLE events and by the File event. It decides which timer value is shown in
     * onActivityCreated and which layout updateUI picks.
     */
    private var isRecording = false
    /**
     * Maps a view id to the View found in the current view tree. onDestroyView clears it, so views
     * from a destroyed tree are never handed back after the view is recreated.
     */
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Watches system settings for changes. On each change it reads the STREAM_MUSIC volume and
     * pushes it into the volume bar, so volume changes made outside the bar move it. With no
     * context or no audio service it does nothing.
     */
    inner class VolumeObserver(private val context: Context?, handler: Handler) : ContentObserver(handler) {

        override fun deliverSelfNotifications(): Boolean {
            return super.deliverSelfNotifications()
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            // The safe cast returns null for a null context, which skips the update instead of
            // throwing.
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (audioManager != null) {
                val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Update the progress bar
                getVolumeSeekBar()?.progress = currentVolume
            }
        }
    }

    /**
     * The host, cast in onAttach. It receives back presses, recording start, stop, pause and
     * resume, position changes and requests for timer text. onDetach clears only playingListener,
     * not this field.
     */
    private var activityInteraction: FragmentActivityInteraction? = null

    /**
     * The radio home hosting this player: its screen interactions plus play/pause.
     */
    interface PlayerListener : FragmentActivityInteraction, OnPlayingListener {
        /**
         * The one member a PlayerListener host must supply for play/pause; the default
         * onPlayPauseClicked forwards to it.
         */
        fun onPlayPauseRequested()

        /**
         * Bridges OnPlayingListener's callback to onPlayPauseRequested, so the pause button in
         * this fragment reaches the host's play/pause handling.
         */
        override fun onPlayPauseClicked() {
            onPlayPauseRequested()
        }
    }

    interface OnPlayingListener {
        fun onPlayPauseClicked()
        /**
         * adapterPosition is the index of station in the current stations list.
         */
        fun onStationSelected(station: StationDataBaseModel, adapterPosition: Int)
    }

    /**
     * Colours the status bar, then casts the host activity to both callback interfaces. If the
     * host lacks either interface, attach fails with a ClassCastException whose message names only
     * OnPlayingListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val window = activity?.window
        window?.statusBarColor = ResourcesCompat.getColor(
            context.resources,
            ColorRes.startFmPlayer,
            null
        )
        try {
            playingListener = (activity as OnPlayingListener)
            activityInteraction = activity as FragmentActivityInteraction
        } catch (e: ClassCastException) {
            throw ClassCastException("${activity.toString()} must implement OnPlayingListener")
        }
    }

    /**
     * requireArguments throws if the fragment was created without a bundle. Missing keys give
     * null, 0 or false. The EventBus registration here is paired with the unregister in onDestroy;
     * events that arrive after onDestroyView find no views, because findCachedViewById returns
     * null once view is null, so their view updates are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        countryName = requireArguments().getString("COUNTRY_NAME")
        stationName = requireArguments().getString("STATION_NAME")
        stationImageUrl = requireArguments().getString("STATION_IMAGE_URL")
        position = requireArguments().getInt("ADAPTER_POSITION")
        isPlaying = requireArguments().getBoolean("ARG_ISPLAYING")
        isRecording = requireArguments().getBoolean("ARG_ISRECORDING")
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_radio_player_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation because loadAd places the banner into the adContainer view of this
        // layout.
        loadAd()
    }

    /**
     * Unregisters the volume observer and the EventBus subscriber, ending the two registrations
     * made in onActivityCreated and onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        volumeObserver?.let {
            activity?.contentResolver?.unregisterContentObserver(it)
        }

        findViewCached<LottieAnimationView>(IdRes.anim_done)?.findViewById<Button>(IdRes.cancel)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views together with the view tree they belong to.
        clearFindViewByIdCache()
    }

    override fun onDetach() {
        super.onDetach()
        playingListener = null
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if there is one; otherwise it searches the current view and caches
     * only non-null results. An id that is not in the layout is therefore searched again on every
     * call, and with no view at all it returns null.
     */
    fun findCachedViewById(id: Int): View? {
        val fromMap = viewCache[id]
        if (fromMap != null) return fromMap
        val fromView = this.view?.findViewById<View>(id)
        if (fromView != null) {
            viewCache[id] = fromView
        }
        return fromView
    }

    /**
     * Casts with as?, so asking for the wrong view type gives null instead of a
     * ClassCastException, and every caller then skips the update through ?.
     */
    private inline fun <reified T : View> findViewCached(id: Int): T? = findCachedViewById(id) as? T

    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Wires the whole screen, which needs the view to exist because every lookup goes through
     * findCachedViewById. The order matters: observer and ads first, then the record-lock icon,
     * click handlers, the initial station UI, volume, navigation, timer text and the remaining
     * buttons.
     */
    @RequiresApi(24)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Removes any earlier observer before creating a new one, so a repeated call never leaves
        // two observers registered.
        volumeObserver?.let { activity?.contentResolver?.unregisterContentObserver(it) }
        volumeObserver = VolumeObserver(activity, Handler(Looper.getMainLooper()))

        // Registers on the Settings.System URI with descendants included, so changes under that
        // URI trigger onChange.
        activity?.contentResolver?.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver!!)

        val fragmentActivity = activity
        // Loads an interstitial only when remote config enables it and InterstitialAdManager holds
        // none yet, so the screen does not load duplicate ads.
        if (fragmentActivity != null && RemotConfigUtils.isRadioInterstitialEnabled(fragmentActivity) &&
            InterstitialAdManager.interstitialAd == null
        ) {
            RemotConfigUtils.getRadioInterstitialAdUnitId(activity)?.let {
                InterstitialAdManager.load(requireActivity(), it) { }
            }
        }
        // Fetched lazily here and again in startRecordingFlow, so either path works whichever runs
        // first.
        if (premiumModal == null) {
            premiumModal = RemotConfigUtils.getPremiumThresholdModal(activity)
        }
        // Sets the record icon for non-premium users who have a recording config. The limits
        // default to 3 recordings and 48 hours, and RecordingLimits values replace them; if a
        // value is null, the !! throws, the catch swallows it and the remaining defaults stay. For
        // example, with a limit of 3, a stored count of 2 shows unlocked. With a count of 3, the
        // time since RECORDING_FREE_TIME decides: 10 hours of 48 shows unlocked and 50 shows
        // locked. A missing RECORDING_FREE_TIME reads as 0, which makes the duration huge, so it
        // shows locked.
        if (!ThemeUtils.isPremiumUser(context) && context != null) {
            PreferenceUtils.getBoolean(context, "RECORDING_IS_LOCK", false)
            if (premiumModal?.recording != null) {
                val lastCount = PreferenceUtils.getLong(context, "RECORDING_FREE_TRAIL", 0L)
                var recordingCount = 3L
                var recordingTime = 48L
                try {
                    recordingCount = premiumModal?.recording?.let { RecordingLimits.freeTrialCount(it) }!!
                    recordingTime = premiumModal?.recording?.let { RecordingLimits.freeTrialHours(it) }!!
                } catch (ex: Exception) {
                }
                if (lastCount < recordingCount) {
                    showUnlockedRecordIcon()
                } else {
                    val duration: Long =
                        System.currentTimeMillis() - PreferenceUtils.getLong(context, "RECORDING_FREE_TIME", 0L)
                    if (duration <= TimeUnit.HOURS.toMillis(recordingTime)) {
                        showUnlockedRecordIcon()
                    } else {
                        showLockedRecordIcon()
                    }
                }
            }
        }

        // Opens the rename dialog on the current recording's path. The callback receives the new
        // path, shows its name without the extension (for example "/music/show.mp3" shows "show")
        // and replaces recordedFile.
        findViewCached<LinearLayout>(IdRes.ll_recording_name)?.setOnClickListener {
            if (activity != null) {
                RenameDialog(recordedFile?.path, requireActivity()) {
                    val recordingNameTxv = findViewCached<TextView>(IdRes.recording_name)
                    recordingNameTxv?.let { txv ->
                        val fileName = File(it).name.substringBeforeLast(".")
                        txv.text = fileName
                    }
                    recordedFile = File(it)
                }.show()
            }
        }

        // Offers the sleep timer only while the radio service reports playing; otherwise it shows
        // a hint to start playback first.
        findViewCached<ImageView>(IdRes.sleep_timer)?.setOnClickListener {
            if (FmUtils.radioService?.isPlaying() == true) {
                if (activity != null) {
                    showSleepTimerDialog(
                        context,
                        activity!!
                    )
                }
            } else {
                ToastHelper.success(
                    requireContext(),
                    resources.getString(StringRes.play_music_first_for_sleep_timer)
                ).show()
            }
        }

        findViewCached<ImageView>(IdRes.back_button)?.setOnClickListener {
            activityInteraction?.onBackPressed()
        }

        findViewCached<ImageView>(IdRes.playList)?.setOnClickListener {
            activityInteraction?.openLastPlayedList(true)
        }

        // Takes the shared list, and runs updateUI only when the list is non-empty and position is
        // not negative.
        stations = FmRadioDataHolder.getStations()
        if (stations?.isNotEmpty()!!) {
            if (position >= 0)
                updateUI(
                    this.countryName,
                    this.stationName,
                    this.stationImageUrl,
                    position
                )
        }

        // Shares the station at position, using its stream url together with the stored name and
        // image url.
        findViewCached<ImageView>(IdRes.img_share)?.setOnClickListener {
            if (position >= 0) {
                FmUtils.shareStation(
                    context,
                    stations?.get(position)?.url,
                    stationName,
                    stationImageUrl
                )
            }
        }

        // The volume bar spans 0 to the device maximum for STREAM_MUSIC and starts at the current
        // level. Its listener ignores fromUser, so a progress set by VolumeObserver also calls
        // setStreamVolume, with the value just read. Flags 0 means no system volume panel is
        // shown.
        val am = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeSeekBar = findViewCached<SeekBar>(IdRes.volume_sheekbar)
        volumeSeekBar!!.max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumeSeekBar!!.progress = curVolume

        volumeSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Navigation is wired only for a non-empty list; with no stations, both buttons are
        // disabled instead.
        if (stations != null && stations?.size != 0) {
            setupNextButton()
            setupPrevButton()
        } else {
            findViewCached<ImageButton>(IdRes.next)!!.isEnabled = false
            findViewCached<ImageButton>(IdRes.prev)!!.isEnabled = false
        }
        // When not recording, the host's last recorded time is shown; during a recording, the
        // elapsed time is shown, so the timer stays continuous when the screen is reopened.
        if (!isRecording) {
            val timerInitialValue = activityInteraction?.getRecordedTime()
            findViewCached<TextView>(IdRes.record_timer)!!.text = timerInitialValue
        } else {
            val timerInitialValue = activityInteraction?.getElapsedTime()
            findViewCached<TextView>(IdRes.record_timer)!!.text = timerInitialValue
        }
        setupPauseButton()
        FirebaseAnalyticsUtils.sendEvent(requireActivity(), "RADIO_MONKEY_FM_PLAYER_SCREEN")
        // Toggles the favourite flag, which is "Y" or "N". Going from "Y" to "N" deletes the
        // station from the favourites database and shows the outline heart; any other value
        // becomes "Y", is inserted and shows the solid heart. The station is then written to the
        // station database, which is opened with main-thread queries allowed and closed right
        // after the insert. Any exception is swallowed, so a failed toggle changes nothing
        // visible.
        findViewCached<ImageView>(IdRes.like_buttonPlayer)?.setOnClickListener {
            try {
                val listSize = stations?.size
                if (listSize!! > 0) {
                    if (position >= 0) {
                        if (position < stations?.size!!) {
                            val likeStatus = stations?.get(position)?.favourite
                            if (likeStatus == "Y") {
                                stations?.get(position)?.favourite = "N"
                                val favStationDb = FmFavouriteDatabase.getInstance(requireContext()).favouriteDao
                                favStationDb.delete(stations?.get(position))
                                findViewCached<ImageView>(IdRes.like_buttonPlayer)?.setImageResource(DrawableRes.ic_icon_heart)
                            } else {
                                stations?.get(position)?.favourite = "Y"
                                val favStationDb = FmFavouriteDatabase.getInstance(requireContext()).favouriteDao
                                favStationDb.insert(stations?.get(position))
                                findViewCached<ImageView>(IdRes.like_buttonPlayer)?.setImageResource(DrawableRes.ic_icon_heart_solid)
                            }
                        }
                        val db =
                            Room.databaseBuilder(requireContext(), FmRadioDatabase::class.java, "fmStationLanguageDatabase")
                                .allowMainThreadQueries().build()
                        val stationLangDao = db.stationDao
                        stationLangDao.insert(stations?.get(position))
                        db.close()
                    }
                }
            } catch (ex: Exception) {

            }
        }

        // Opening the equalizer needs both the read-audio and the storage permission. If both are
        // granted and the service is playing, the effects are bound to the player's audio session
        // before the dialog is built, because the dialog reads them. If the service is not
        // playing, a toast is shown. Without the permissions, they are requested with request code
        // 111.
        findViewCached<ImageView>(IdRes.equalizer)?.setOnClickListener {
            hasPermission = ContextCompat.checkSelfPermission(
                activity?.applicationContext!!,
                ThemeUtils.getReadAudioPermission()
            ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    activity?.applicationContext!!,
                    ThemeUtils.getStoragePermission()
                ) == PackageManager.PERMISSION_GRANTED

            if (hasPermission) {
                if (FmUtils.radioService?.isPlaying() == true) {
                    initAudioEffects(FmUtils.radioService.player.audioSessionId)
                    showEqualizerDialog(requireContext())
                } else {
                    ToastHelper.normal(
                        requireContext(),
                        resources.getString(StringRes.fm_not_playing),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    ThemeUtils.getPermissions(),
                    111
                )
            }
        }

        // Both the record area and its label go through startRecordingFlow, which applies the
        // premium and free-trial checks before recording.
        findViewCached<RelativeLayout>(IdRes.record_fm)?.setOnClickListener {
            startRecordingFlow()
        }

        findViewCached<TextView>(IdRes.rec_text)?.setOnClickListener {
            startRecordingFlow()
        }

        // The start/stop button, save and record-again actions all go straight to
        // handleRecordButton rather than startRecordingFlow. They toggle on the stored
        // RECORD_BTN_STATE.
        findViewCached<ImageView>(IdRes.img_rec_start_stop)?.setOnClickListener {
            handleRecordButton()
        }

        findViewCached<TextView>(IdRes.tv_save)?.setOnClickListener {
            handleRecordButton()
        }

        // Closing the recorded panel returns the screen to the idle recording layout.
        findViewCached<ImageView>(IdRes.img_rec_close)?.setOnClickListener {
            showRecordingIdle()
        }

        findViewCached<LinearLayout>(IdRes.rec_open)?.setOnClickListener {
            startActivity(Intent(context, ActivityRecordedAudios::class.java))
        }

        findViewCached<TextView>(IdRes.tv_record_again)?.setOnClickListener {
            handleRecordButton()
        }

        // showRecordingPaused updates the layout and also asks the host to pause the recording.
        findViewCached<ImageView>(IdRes.img_pause)?.setOnClickListener {
            showRecordingPaused()
        }

        findViewCached<TextView>(IdRes.tv_resume_recording)?.setOnClickListener {
            activityInteraction?.onResumeRecording()
        }
    }

    /**
     * Remote-config thresholds. Only its recording part is read here, through RecordingLimits, for
     * the trial count, hours and unlock type.
     */
    private var premiumModal: PremiumThresholdModal? = null

    /**
     * Lets VolumeObserver, an inner class, reach the bar. It returns null before onActivityCreated
     * has found it.
     */
    fun getVolumeSeekBar(): SeekBar? {
        return volumeSeekBar
    }

    /**
     * Counts one finished recording and is called from showRecordedState. The limit defaults to 3
     * when there is no config. The lock applies when the stored count already equals the limit
     * before the increment: with limit 3, a stored 3 locks and becomes 4, while a stored 2 only
     * becomes 3. RECORDING_FREE_TIME is not written here.
     */
    private fun updateFreeTrial() {
        val lastCount = PreferenceUtils.getLong(context, "RECORDING_FREE_TRAIL", 0L)
        var recordingCount = premiumModal?.recording?.let { RecordingLimits.freeTrialCount(it) }
        if (recordingCount == null) recordingCount = 3L
        if (lastCount == recordingCount) {
            showLockedRecordIcon()
            PreferenceUtils.setBoolean(context, "RECORDING_IS_LOCK", true)
        }
        PreferenceUtils.setLong(
            context,
            "RECORDING_FREE_TRAIL",
            lastCount + 1
        )
    }

    /**
     * Shows the lock badge and the dimmed record background, the same drawable
     * hideRecordingStarted uses.
     */
    private fun showLockedRecordIcon() {
        findViewCached<ImageView>(IdRes.lock_icon)?.visibility = View.VISIBLE
        val recImage = findViewCached<ImageView>(IdRes.rec_icon)
        recImage?.background = ResourcesCompat.getDrawable(resources, DrawableRes.circle_rec_bg_50, null)
    }

    private fun showUnlockedRecordIcon() {
        findViewCached<ImageView>(IdRes.lock_icon)?.visibility = View.GONE
        val recImage = findViewCached<ImageView>(IdRes.rec_icon)
        recImage?.background = ResourcesCompat.getDrawable(resources, DrawableRes.circle_rec_bg_100, null)
    }

    /**
     * Creates the BassBoost only once, at priority 10000, and logs its parameter changes. The
     * saved strength is applied when it is above 0, except that values over 1000 become 10, and 0
     * or below also gives 10. For example, 600 stays 600 and 1200 becomes 10. If strength is not
     * supported, the effect is set to 0 and disabled. Any failure is shown as an error toast.
     */
    private fun setupBassBoost(audioSessionId: Int) {
        try {
            if (bassBoost == null) {
                bassBoost = BassBoost(10000, audioSessionId)
                bassBoost?.setParameterListener(BassBoost.OnParameterChangeListener { effect, status, param, value ->
                    logBassBoostParameterChange(effect, status, param, value)
                })
            }
            val savedStrength = PreferenceUtils.getInt(context, PreferenceUtils.BASS_BOOST_STRENGTH)
            if (bassBoost?.strengthSupported!!) {
                var value: Short = 10
                if (savedStrength > 0) {
                    value = (if (savedStrength > 1000) 10 else savedStrength).toShort()
                }
                if (!bassBoost?.enabled!!) {
                    bassBoost?.setEnabled(true)
                }
                bassBoost?.setStrength(value)
            } else {
                bassBoost?.setStrength(0)
                bassBoost?.setEnabled(false)
            }
        } catch (e: Exception) {
            ToastHelper.error(
                requireContext(),
                "Device is not supporting Bassboost."
            ).show()
        }
    }

    /**
     * Runs only when queryEqualizerEffects has found a virtualizer. The Virtualizer is created
     * once at priority 10000. The saved strength is used when positive, values over 1000 become
     * 900, and 0 or below gives 10. If strength is unsupported, the effect is disabled and then
     * set to 10.
     */
    private fun setupVirtualizer(audioSessionId: Int) {
        try {
            if (hasVirtualizerEffect) {
                if (virtualizer == null) {
                    virtualizer = Virtualizer(10000, audioSessionId)
                }
                if (virtualizer?.strengthSupported!!) {
                    var value: Short = 10
                    val virValue = PreferenceUtils.getInt(
                        context,
                        PreferenceUtils.VIRTUALIZER_STRENGTH
                    )
                    if (virValue > 0) {
                        value = (if (virValue > 1000) 900 else virValue).toShort()
                    }
                    if (!virtualizer?.enabled!!) {
                        virtualizer?.setEnabled(true)
                    }
                    virtualizer?.setStrength(value)
                } else {
                    virtualizer?.setEnabled(false)
                    virtualizer?.setStrength(10)
                }
            }
        } catch (e: Exception) {
            ToastHelper.error(
                requireContext(),
                "Device is not supporting 3D effect."
            ).show()
        }
    }

    private var eqSwitch: SwitchCompat? = null

    var flag = false
    private var bassSeekBar: SeekBar? = null
    private var virtualizerSeekBar: SeekBar? = null

    /**
     * Adapter for the preset chips. Its selected position is kept in line with selectedPreset by
     * showEqualizerDialog and resetToCustomTab.
     */
    var tagAdapter: MultipleTagItemAdapter? = null
    /**
     * Lowest equalizer band level, from bandLevelRange, in millibels. A slider's progress plus
     * this value gives the level applied to a band: with a range of -1500 to 1500, progress 1500
     * maps to level 0.
     */
    private var minBandLevel: Short? = null

    /**
     * Builds and shows the equalizer dialog only while the radio service and its player exist.
     * queryEqualizerEffects must run before loadEqualizerState, because the latter reads the
     * hasEqualizer flag. eqDialogView is set before either runs, so loadEqualizerState can find
     * the band sliders. The preset chips, effect bars, on/off switch and band touch listeners are
     * wired after the dialog is already showing.
     */
    private fun showEqualizerDialog(context: Context) {
        if (FmUtils.radioService != null && FmUtils.radioService.player != null) {
            val builder = AlertDialog.Builder(requireActivity())
            eqDialogView = LayoutInflater.from(activity)
                .inflate(LayoutIds.fm_equalizer_dialog, null)
            val eqSwitchHolder = eqDialogView?.findViewById<View>(IdRes.title)!!
            builder.setView(eqDialogView)
            val lp = WindowManager.LayoutParams()
            eqDialog = builder.create()
            val disableLayout =
                eqDialogView?.findViewById<View>(IdRes.disableViewHolder)!!
            eqDialog?.show()
            // Only the custom preset has levels that are not the device's own. saveBandLevel has
            // kept them in FmUtils' model, and closing the dialog persists that model.
            eqDialog?.setOnDismissListener {
                // 101 marks the custom preset
                if (selectedPreset != null && selectedPreset == 101) {
                    FmUtils.saveEqualizerModel(context)
                }
            }
            queryEqualizerEffects()
            loadEqualizerState()
            presetList = eqDialogView?.findViewById<RecyclerView>(IdRes.rv_presets)!!
            val snapHelper: SnapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(presetList)
            // Sets the snap helper as the fling listener so a flick on the preset row settles on
            // one chip.
            presetList?.onFlingListener = snapHelper
            virtualizerSeekBar = eqDialogView?.findViewById(IdRes.virtualizer_sheekbar)
            bassSeekBar = eqDialogView?.findViewById(IdRes.bass_sheekbar)

            // The bars run from 0 to 50, and each step is multiplied by 20 into the 0 to 1000
            // strength range. For example, progress 25 gives 500, and 50 gives 1000, which the
            // listeners clamp to 999.
            bassSeekBar?.max = 50
            virtualizerSeekBar?.max = 50
            presetList?.visibility = View.VISIBLE
            presetList?.setHasFixedSize(true)
            val input = buildPresetTags()!!
            if (input.isNotEmpty()) {
                tagAdapter = MultipleTagItemAdapter(
                    activity,
                    this@RadioPlayerFragment,
                    input,
                    MultipleTagItemAdapter.FROM_INPUT.FROM_EXOPLAYER
                )
                presetList?.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                presetList?.adapter = tagAdapter
                // A device preset is shown at adapter position selectedPreset + 1, and the list
                // scrolls to selectedPreset. The custom value 101 maps to position 0, the same
                // position resetToCustomTab selects. For example, preset 2 selects position 3.
                if (selectedPreset == null || selectedPreset != 101) {
                    tagAdapter?.setSelectedPosition(selectedPreset!! + 1)
                    presetList?.scrollToPosition(selectedPreset!!)
                } else {
                    tagAdapter?.setSelectedPosition(0)
                    presetList?.scrollToPosition(0)
                }
            }

            // Copies the dialog window's attributes and sets them back unchanged, then gives the
            // window the rounded border background.
            lp.copyFrom(eqDialog!!.window!!.attributes)

            eqDialog!!.window!!.attributes = lp
            eqDialog!!.window!!.setBackgroundDrawableResource(DrawableRes.fm_custom_border)

            // Maps progress to strength by multiplying by 20 and capping at 999. While the
            // equalizer switch is on (eqEnabled 0), the effect is enabled only for strength above
            // 0: progress 0 disables it and progress 10 enables it at 200. While the switch is
            // off, the enabled state is left alone but the strength is still set. If strength is
            // unsupported, the effect is disabled.
            bassSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {

                    var newProgress = progress * 20

                    try {
                        if (bassBoost != null) {
                            if (bassBoost?.strengthSupported!!) {
                                if (newProgress > 1000) {
                                    newProgress = 999
                                }
                                if (eqEnabled == 0) {
                                    bassBoost?.setEnabled(newProgress > 0)
                                }
                                if (eqEnabled == 0 && newProgress > 0 && bassBoost?.enabled != true) bassBoost?.setEnabled(
                                    true
                                )
                                bassBoost?.setStrength(newProgress.toShort())
                            } else {
                                bassBoost?.setEnabled(false)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("Error in E", e.toString())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                // Saves progress times 20 when the user lets go, so the stored value is 1000 at
                // full scale while 999 is applied. setupBassBoost keeps 1000 as it is, because
                // only values over 1000 fall back to 10.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    PreferenceUtils.setInt(
                        context,
                        PreferenceUtils.BASS_BOOST_STRENGTH,
                        seekBar.progress * 20
                    )
                }
            })

            // Same mapping as the bass bar: progress times 20, capped at 999, enabled only for
            // strength above 0 while the switch is on. The saved value feeds setupVirtualizer.
            virtualizerSeekBar?.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        var newProgress = progress * 20
                        try {
                            if (virtualizer != null) {
                                if (virtualizer?.strengthSupported!!) {
                                    if (newProgress > 1000) {
                                        newProgress = 999
                                    }
                                    if (eqEnabled == 0) {
                                        virtualizer?.setEnabled(newProgress > 0)
                                    }
                                    if (eqEnabled == 0 && newProgress > 0 && virtualizer?.enabled != true) virtualizer?.setEnabled(
                                        true
                                    )
                                    virtualizer?.setStrength(newProgress.toShort())
                                } else {
                                    virtualizer?.setEnabled(false)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("Error in V", e.toString())
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        val vstrength = seekBar.progress * 20
                        PreferenceUtils.setInt(
                            context,
                            PreferenceUtils.VIRTUALIZER_STRENGTH,
                            vstrength
                        )
                    }
                }
            )

            // Restores the bar as the saved strength divided by 20, with anything over 50 shown as
            // 49. For example, 1000 restores to 50, and 1100 becomes 55 and then 49.
            if (hasVirtualizerEffect || hasVirtualizerSupport!!) {
                var newProgress =
                    PreferenceUtils.getInt(context, PreferenceUtils.VIRTUALIZER_STRENGTH) / 20
                if (newProgress > 50) {
                    newProgress = 49
                }
                virtualizerSeekBar?.progress = newProgress
            }

            // The bass bar is restored only when the device lists bass boost. If strength is
            // unsupported, the effect is disabled instead.
            if (hasBassBoost!!) {
                if (bassBoost?.strengthSupported!!) {
                    var newProgress = PreferenceUtils.getInt(context, PreferenceUtils.BASS_BOOST_STRENGTH) / 20
                    if (newProgress > 50) {
                        newProgress = 49
                    }
                    bassSeekBar?.progress = newProgress
                } else {
                    bassBoost?.setEnabled(false)
                }
            }

            // Reads the persisted switch state (0 on, 1 off). When it is off and an equalizer
            // exists, a clickable overlay covers the bands to swallow input, every effect is
            // disabled and the header turns gray. When it is on, the effects are enabled and the
            // overlay is removed.
            eqEnabled = PreferenceUtils.getInt(context, "EQ_ENABLED")

            eqSwitch = eqDialogView?.findViewById(IdRes.checkBoxCustomized)

            if (equalizer != null) {
                if (eqEnabled == 1) {
                    disableLayout.isClickable = true
                    disableLayout.isFocusable = true
                    disableLayout.visibility = View.VISIBLE

                    setEqualizerEnabled(false)
                    eqSwitch?.isChecked = false

                    eqSwitchHolder.setBackgroundColor(
                        ResourcesCompat.getColor(context.resources, ColorRes.material_gray_600, null)
                    )

                } else {
                    setEqualizerEnabled(true)
                    eqSwitch?.isChecked = true
                    disableLayout.isClickable = false
                    disableLayout.isFocusable = false
                    disableLayout.visibility = View.GONE
                }
            }

            // Keeps eqEnabled, the overlay, the header colour, the effects and the EQ_ENABLED
            // preference in step. With no equalizer, toggling the switch changes none of them.
            eqSwitch?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (equalizer != null) {
                        disableLayout.isClickable = false
                        disableLayout.isFocusable = false
                        disableLayout.visibility = View.GONE
                        eqSwitchHolder.setBackgroundColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                ColorRes.green,
                                null
                            )
                        )
                        eqEnabled = 0
                        setEqualizerEnabled(true)
                        PreferenceUtils.setInt(
                            context,
                            "EQ_ENABLED",
                            0
                        )
                    }
                } else {
                    if (equalizer != null) {
                        eqEnabled = 1
                        disableLayout.isClickable = true
                        disableLayout.isFocusable = true
                        disableLayout.visibility = View.VISIBLE
                        eqSwitchHolder.setBackgroundColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                ColorRes.material_gray_600,
                                null
                            )
                        )
                        setEqualizerEnabled(false)
                        PreferenceUtils.setInt(
                            context,
                            "EQ_ENABLED",
                            1
                        )
                    }
                }
            }

            // Gives each band slider the touch listener, so any touch moves the selection to the
            // custom preset. A missing slider ends the loop silently.
            try {
                for (i in sliderIds.indices) {
                    val slider =
                        eqDialogView?.findViewById(sliderIds[i]) as SeekBar?
                    slider!!.setOnTouchListener(this@RadioPlayerFragment)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Enables or disables each effect only if the device lists it. Bass boost is kept disabled
     * when strength is unsupported, whatever is requested. Failures are reported as exceptions
     * rather than thrown.
     */
    fun setEqualizerEnabled(enabled: Boolean) {
        try {
            if (equalizer != null) {
                if (hasEqualizer!!) {
                    equalizer?.setEnabled(enabled)
                }
            }
            if (bassBoost != null) {
                if (hasBassBoost!!) {
                    if (bassBoost?.strengthSupported!!) {
                        bassBoost?.setEnabled(enabled)
                    } else {
                        bassBoost?.setEnabled(false)
                    }
                }
            }

            if (virtualizer != null && hasVirtualizerEffect) {
                virtualizer?.setEnabled(enabled)
            }
        } catch (ex: Exception) {
            CrashReporter.logException(Throwable("Set Enabled Equalizer Error", ex))
        }
    }

    /**
     * Copy of the persisted RECORD_BTN_STATE. 0 means the next press starts a recording, and any
     * other value means it stops one; updateUI treats 2 as paused.
     */
    private var recBtnState = 0
    private var isFirstTimeUser = false

    /**
     * Toggles recording from the stored state. In state 0 a recording starts only while playing,
     * otherwise a toast is shown. In any other state the host is asked to stop and the timer text
     * resets to zero.
     */
    private fun handleRecordButton() {
        recBtnState = PreferenceUtils.getIntWithDefault(
            context,
            "RECORD_BTN_STATE",
            0
        )
        isFirstTimeUser = PreferenceUtils.getBoolean(
            context,
            "FIRST_TIME_USER",
            false
        )

        if (recBtnState == 0) {
            if (isPlaying) {
                activityInteraction?.onStartRecording()
            } else {
                ToastHelper.normal(
                    requireContext(),
                    resources.getString(StringRes.fm_not_playing),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            activityInteraction?.onStopRecording()
            val timerInitialValue = "00:00:00"
            findViewCached<TextView>(IdRes.record_timer)?.text = timerInitialValue
        }
    }

    /**
     * Decides whether a recording may start, in this order: premium users record; a trial limit of
     * 0 opens the premium screen; a count below the limit records; time since RECORDING_FREE_TIME
     * within the allowed hours records and clears the lock; otherwise the lock is set and the
     * unlock path follows unlockMode. Mode 1 uses a rewarded ad when online and the offline sheet
     * otherwise, mode 2 opens the unlock dialog, and any other mode opens the premium screen.
     * Without a recording config it records directly. Example: limit 3, count 5, free time 47 of
     * 48 hours ago, so it records.
     */
    private fun startRecordingFlow() {
        try {
            val currentActivity = activity
            if (currentActivity != null) {
                if (premiumModal == null) {
                    premiumModal = RemotConfigUtils.getPremiumThresholdModal(getActivity())
                }
                var recordingCount = 3L
                var recordingHours = 48L
                var unlockMode = 1L
                // Defaults are 3 recordings, 48 hours and mode 1. The assignments run in order, so
                // once one throws, that value and every later one keep their defaults.
                try {
                    recordingCount = premiumModal?.recording?.let { RecordingLimits.freeTrialCount(it) }!!
                    recordingHours = premiumModal?.recording?.let { RecordingLimits.freeTrialHours(it) }!!
                    unlockMode = premiumModal?.recording?.let { RecordingLimits.unlockType(it) }!!
                } catch (e: Exception) {
                }
                if (premiumModal != null && premiumModal?.recording != null) {
                    val lastCount = PreferenceUtils.getLong(context, "RECORDING_FREE_TRAIL", 0L)
                    if (ThemeUtils.isPremiumUser(context)) {
                        startRecordingIfPermitted()
                    } else if (recordingCount == 0L) {
                        ThemeUtils.openPremiumScreen(currentActivity, "radio_player_recording")
                    } else if (lastCount < recordingCount) {
                        startRecordingIfPermitted()
                    } else if (System.currentTimeMillis() -
                        PreferenceUtils.getLong(context, "RECORDING_FREE_TIME", 0L) <=
                        TimeUnit.HOURS.toMillis(recordingHours)
                    ) {
                        startRecordingIfPermitted()
                        PreferenceUtils.setBoolean(context, "RECORDING_IS_LOCK", false)
                    } else {
                        PreferenceUtils.setBoolean(context, "RECORDING_IS_LOCK", true)
                        showLockedRecordIcon()
                        if (unlockMode == 1L) {
                            if (ThemeUtils.isInternetAvailable(getActivity())) {
                                RecordingUnlock.showRewardedAd(currentActivity, "radio_player_recording", unlockListener)
                            } else {
                                Constants.showOfflineStatusSheet(getActivity())
                            }
                        } else if (unlockMode == 2L) {
                            RecordingUnlock.UnlockDialog(
                                requireActivity(),
                                "radio_player_recording",
                                unlockListener,
                                recordingHours
                            ).show()
                        } else {
                            ThemeUtils.openPremiumScreen(currentActivity, "radio_player_recording")
                        }
                    }
                } else {
                    startRecordingIfPermitted()
                }
            }
        } catch (e: Exception) {
            Log.d("radio_service", e.toString())
        }
    }

    /**
     * Loads the saved equalizer model, then takes the three effects for the player's session from
     * FmUtils. A failure is swallowed and leaves the earlier instances in the fields.
     */
    private fun initAudioEffects(audioSessionId: Int) {
        try {
            FmUtils.loadEqualizerModel(context)
            equalizer = FmUtils.getEqualizer(audioSessionId)
            bassBoost = FmUtils.getBassBoost(audioSessionId)
            virtualizer = FmUtils.getVirtualizer(audioSessionId)
        } catch (throwable: Exception) {
        }

    }

    /**
     * Returns when there is no context, or when the remote-config time gate says not to show a
     * banner yet. The ad unit comes from remote config and falls back to a string resource when
     * empty. The container is cleared before the new banner is added, so repeated calls show one
     * banner.
     */
    private fun loadAd() {
        if (context == null) return

        if (ThemeUtils.isAdTimeCheckEnabled()) {
            val isShowAd = AdDisplayTimeChecker.isShowAdByRcTime(
                activity,
                RemotConfigUtils.getPlayerBannerAdTime(requireActivity())
            )
            if (!isShowAd) {
                return
            }
        }

        val adView = AdView(requireContext())
        val adRequest = AdRequest.Builder().build()
        adView.adUnitId = RemotConfigUtils.getRadioBannerAdUnitId(context)
        if (TextUtils.isEmpty(adView.adUnitId)) {
            adView.adUnitId = getString(ThemeStrings.radio_banner_ad_unit_id)
        }
        adView.setAdSize(ThemeUtils.getAdSize(activity).let { com.google.android.gms.ads.AdSize(it.width, it.height) })
        findViewCached<FrameLayout>(IdRes.adContainer)!!.removeAllViews()
        findViewCached<FrameLayout>(IdRes.adContainer)!!.addView(adView)
    }

    /**
     * Needs both RECORD_AUDIO and the storage permission. With both, it toggles recording exactly
     * as handleRecordButton does, reading the state through the application context. Without them
     * it opens RecorderPermissionScreen, and a RESULT_OK from that screen leads to
     * handleRecordButton.
     */
    fun startRecordingIfPermitted() {
        val hasPermission: Boolean = context?.let {
            ContextCompat.checkSelfPermission(it, android.Manifest.permission.RECORD_AUDIO)
        } == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(requireContext(), ThemeUtils.getStoragePermission()) ==
            PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            recBtnState = PreferenceUtils.getIntWithDefault(
                getContext()?.applicationContext,
                "RECORD_BTN_STATE",
                0
            )

            if (recBtnState == 0) {
                if (isPlaying) {
                    activityInteraction?.onStartRecording()
                } else {
                    ToastHelper.normal(
                        requireContext(),
                        resources.getString(StringRes.fm_not_playing),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                activityInteraction?.onStopRecording()
                val timerInitialValue = "00:00:00"
                findViewCached<TextView>(IdRes.record_timer)?.text = timerInitialValue
            }
        } else {
            if (context != null) {
                permissionLauncher.launch(Intent(context, RecorderPermissionScreen::class.java))
            }
        }
    }

    /**
     * Registered in a field initializer, so the registration happens while the fragment is
     * constructed, before it is started, which registerForActivityResult requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                handleRecordButton()
            }
        }

    /**
     * Set to true by the idle layout and false by the recorded layout.
     */
    private var recordEnabled = true

    /**
     * Wraps the unlock flow. A loading dialog is shown and hidden around it, and a successful
     * unlock clears the lock flag, restores the unlocked icon and retries the recording through
     * the permission check.
     */
    private val unlockListener = object : UnlockListener {
        override fun onShowLoading() {
            showRecordDialog()
        }

        override fun onUnlocked() {
            PreferenceUtils.setBoolean(context, "RECORDING_IS_LOCK", false)
            showUnlockedRecordIcon()
            startRecordingIfPermitted()
        }

        override fun onHideLoading() {
            dismissRecordingDialog()
        }
    }

    /**
     * Shows the active recording panel with its save action and hides the resume action; the
     * checks below then decide whether a pause control is shown.
     */
    private fun showRecordingStarted() {
        findViewCached<RelativeLayout>(IdRes.rl_recording_started)?.visibility = View.VISIBLE
        findViewCached<RelativeLayout>(IdRes.rl_recording)?.visibility = View.VISIBLE
        findViewCached<TextView>(IdRes.tv_resume_recording)?.visibility = View.GONE
        findViewCached<TextView>(IdRes.tv_save)?.visibility = View.VISIBLE
        // From API 29 the pause button is hidden when the service reports recordMode 0. Below
        // API 24 pausing is never offered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (FmUtils.radioService?.recordMode == 0) {
                findViewCached<ImageView>(IdRes.img_pause)?.visibility = View.GONE
                return
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewCached<ImageView>(IdRes.img_pause)?.visibility = View.VISIBLE
        } else {
            findViewCached<ImageView>(IdRes.img_pause)?.visibility = View.GONE
        }
    }

    /**
     * Applies the recording layout, then hides the started container. Recording_START then calls
     * showRecordingStarted, which shows it again, so the two calls run in that order.
     */
    private fun showRecordingLayout() {
        hideRecordingStarted()
        findViewCached<RelativeLayout>(IdRes.rl_recording_started)?.visibility = View.GONE
    }

    /**
     * Disables both record entry points so a second recording cannot be started from them, dims
     * the icon, shows the status and before-save panels, and swaps the large thumbnail for the
     * small one.
     */
    private fun hideRecordingStarted() {
        findViewCached<RelativeLayout>(IdRes.record_fm)?.isClickable = false
        findViewCached<RelativeLayout>(IdRes.record_fm)?.isFocusable = false
        findViewCached<TextView>(IdRes.rec_text)?.isClickable = false
        findViewCached<TextView>(IdRes.rec_text)?.isFocusable = false
        findViewCached<ImageView>(IdRes.rec_icon)?.background =
            ResourcesCompat.getDrawable(resources, DrawableRes.circle_rec_bg_50, null)
        findViewCached<RelativeLayout>(IdRes.rl_recording_status)?.visibility = View.VISIBLE
        findViewCached<RelativeLayout>(IdRes.rl_before_save)?.visibility = View.VISIBLE
        findViewCached<RelativeLayout>(IdRes.rl_recorded)?.visibility = View.GONE
        findViewCached<RoundRectCornerImageView>(IdRes.thumb_radio)?.visibility = View.GONE
        findViewCached<RelativeLayout>(IdRes.rl_thumb_small)?.visibility = View.VISIBLE
        findViewCached<FrameLayout>(IdRes.layout_anim_done_and_close)?.visibility = View.GONE
    }

    /**
     * Returns to idle: the record entry points work again, the icon is bright, and the status
     * panel is INVISIBLE rather than GONE, so it keeps its space. The large thumbnail replaces the
     * small one.
     */
    fun showRecordingIdle() {
        recordEnabled = true
        findViewCached<RelativeLayout>(IdRes.record_fm)?.isClickable = true
        findViewCached<RelativeLayout>(IdRes.record_fm)?.isFocusable = true
        findViewCached<TextView>(IdRes.rec_text)?.isClickable = true
        findViewCached<TextView>(IdRes.rec_text)?.isFocusable = true
        findViewCached<ImageView>(IdRes.rec_icon)?.background =
            ResourcesCompat.getDrawable(resources, DrawableRes.circle_rec_bg_100, null)
        findViewCached<RelativeLayout>(IdRes.rl_recording_status)?.visibility = View.INVISIBLE
        findViewCached<RelativeLayout>(IdRes.rl_before_save)?.visibility = View.VISIBLE
        findViewCached<RelativeLayout>(IdRes.rl_recorded)?.visibility = View.GONE
        findViewCached<FrameLayout>(IdRes.layout_anim_done_and_close)?.visibility = View.GONE
        findViewCached<RoundRectCornerImageView>(IdRes.thumb_radio)?.visibility = View.VISIBLE
        findViewCached<RelativeLayout>(IdRes.rl_thumb_small)?.visibility = View.GONE
    }

    fun setRecordedFile(file: File?) {
        recordedFile = file
    }

    /**
     * Lets the host push the running recording time into the timer label.
     */
    fun setRecordTimer(time: String) {
        findViewCached<TextView>(IdRes.record_timer)?.text = time
    }

    /**
     * Formats a duration as hours, then minutes minus whole hours, then seconds minus whole
     * minutes. For example, 3,723,000 ms gives "01:02:03".
     */
    fun formatHms(millis: Long): String {
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millis)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millis)
            )
        )
    }

    /**
     * Durations under one hour are shown as minutes and seconds, for example 125,000 ms as
     * "02:05". From 3,600,000 ms on, the hour form is used.
     */
    fun formatTime(millis: Long): String {
        return when {
            millis >= 3600000 -> formatHms(millis)
            else -> String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(millis)
                ),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millis)
                )
            )
        }
    }

    /**
     * Creates an equalizer on the player's session if none exists, then refills presetNames from
     * the device's presets. Each tag takes its index as a string id and is marked selected when
     * that index equals selectedPreset. It never returns null; with no presets it returns an empty
     * list, and the dialog then sets no adapter.
     */
    private fun buildPresetTags(): List<TagModel>? {
        if (equalizer == null)
            equalizer = Equalizer(0, FmUtils.radioService.player.audioSessionId)
        presetNames.clear()
        val numberOfPresets: Short = equalizer?.numberOfPresets?.toShort()!!
        for (i in 0 until numberOfPresets) {
            presetNames.add(equalizer?.getPresetName(i.toShort())!!)
        }
        val tags = ArrayList<TagModel>()
        for (i in 0 until presetNames.size) {
            val currentTag = TagModel()
            currentTag.id = "" + i
            currentTag.title = presetNames[i]
            if (selectedPreset != null &&
                selectedPreset == i
            ) {
                currentTag.selected = true
            }
            tags.add(currentTag)
        }
        return tags
    }

    /**
     * Stores the station fields and shows the title as a marquee (through isSelected). The country
     * label is hidden when the country is null or blank. Both thumbnails always get the
     * placeholder; imageUrl is only stored. The pause button shows ic_radio_play while isPlaying
     * and ic_radio_pause otherwise. The recording layout follows isRecording first, then
     * RECORD_BTN_STATE: 0 gives idle, 2 gives paused, and any other value leaves the layout as it
     * is.
     */
    private fun updateUI(country: String?, title: String?, imageUrl: String?, adapterPosition: Int) {
        this.stationImageUrl = imageUrl
        this.countryName = country
        stationName = title
        findViewCached<TextView>(IdRes.radio_station_name)!!.text = title
        findViewCached<TextView>(IdRes.radio_station_name)?.isSelected = true
        if (country == null || country.isBlank()) {
            findViewCached<TextView>(IdRes.radioCountry)!!.visibility = View.GONE
        } else {
            findViewCached<TextView>(IdRes.radioCountry)!!.text = country
            findViewCached<TextView>(IdRes.radioCountry)!!.visibility = View.VISIBLE
        }
        context?.let {
            Glide.with(it).load(DrawableRes.radio_station_placeholder)
                .into(findViewCached<RoundRectCornerImageView>(IdRes.thumb_radio)!!)
        }
        context?.let {
            Glide.with(it).load(DrawableRes.radio_station_placeholder)
                .into(findViewCached<RoundCornerImageView>(IdRes.thumbnail_small)!!)
        }
        if (isPlaying) {
            findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(DrawableRes.ic_radio_play)
        } else {
            findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(DrawableRes.ic_radio_pause)
        }
        if (isRecording) {
            showRecordingLayout()
            showRecordingStarted()
        } else if (PreferenceUtils.getIntWithDefault(context, "RECORD_BTN_STATE", 0) == 0) {
            showRecordingIdle()
        } else if (PreferenceUtils.getIntWithDefault(context, "RECORD_BTN_STATE", 0) == 2) {
            hideRecordingStarted()
            showRecordingPaused()
        }
        try {
            if (stations != null) {
                if (stations?.size!! > 0) {
                    var likeStatus = ""
                    // Starts on the main scope, reads the favourite flag on the IO dispatcher,
                    // then sets the heart on Main. An adapterPosition outside the list throws
                    // inside the coroutine, which is swallowed, so the heart keeps its previous
                    // image.
                    launch {
                        try {
                            val operation = async(Dispatchers.IO) {
                                likeStatus = stations?.get(adapterPosition)?.favourite ?: ""
                            }
                            operation.await()
                            withContext(Dispatchers.Main) {
                                if (likeStatus == "Y") {
                                    findViewCached<ImageView>(IdRes.like_buttonPlayer)
                                        ?.setImageResource(DrawableRes.ic_icon_heart_solid)
                                } else {
                                    findViewCached<ImageView>(IdRes.like_buttonPlayer)
                                        ?.setImageResource(DrawableRes.ic_icon_heart)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Rereads the list and the selected position from FmRadioDataHolder, then reports the position
     * to the host before the station and redraws. getSelectedPosition must be a valid index of
     * getStations, because get is not range-checked here.
     */
    fun refreshCurrentStation() {
        stations = FmRadioDataHolder.getStations()
        position = FmRadioDataHolder.getSelectedPosition()
        currentStation = stations?.get(position)
        activityInteraction?.onItemPositionChanged(position)
        val station = currentStation
        if (station != null) {
            playingListener?.onStationSelected(station, position)
        }
        updateUI(
            stations?.get(position)?.country,
            stations?.get(position)?.name,
            stations?.get(position)?.favicon,
            position
        )
    }

    /**
     * Same as refreshCurrentStation except the host hears onStationSelected before
     * onItemPositionChanged. The same valid-index precondition applies.
     */
    fun syncCurrentStation() {
        stations = FmRadioDataHolder.getStations()
        position = FmRadioDataHolder.getSelectedPosition()
        currentStation = stations?.get(position)
        val station = stations?.get(position)
        if (station != null) {
            playingListener?.onStationSelected(station, position)
        }
        activityInteraction?.onItemPositionChanged(position)
        updateUI(
            stations?.get(position)?.country,
            stations?.get(position)?.name,
            stations?.get(position)?.favicon,
            position
        )
    }

    private fun setupPauseButton() {
        setupPauseButtonHelper(this)
    }

    private fun setupPauseButtonHelper(fragment: RadioPlayerFragment) {
        fragment.findViewCached<AppCompatImageButton>(IdRes.pause)?.setOnClickListener {
            onPauseClicked(fragment, it)
        }
    }

    /**
     * Forwards play/pause to the host only when the network is connected; otherwise it shows the
     * offline sheet and leaves playback as it is.
     */
    private fun onPauseClicked(fragment: RadioPlayerFragment, view: View) {
        if (ThemeUtils.isNetworkConnected(fragment.requireContext())) {
            fragment.playingListener?.onPlayPauseClicked()
        } else {
            Constants.showOfflineStatusSheet(fragment.activity)
        }
    }

    private fun setupNextButton() {
        findViewCached<ImageButton>(IdRes.next)!!.setOnClickListener {
            onNextClicked(this, it)
        }
    }

    /**
     * Advances and wraps: with 5 stations, position 4 becomes 5 and then 0. It then updates
     * currentStation, notifies the host of the position and the station, and redraws. Any position
     * still out of range after the wrap changes nothing.
     */
    private fun onNextClicked(fragment: RadioPlayerFragment, view: View) {
        fragment.position++
        if (fragment.stations != null && fragment.position == fragment.stations?.size) {
            fragment.position = 0
        }
        if (fragment.position >= 0 && fragment.position < fragment.stations?.size!!) {
            fragment.currentStation =
                fragment.stations?.get(fragment.position)
            fragment.activityInteraction?.onItemPositionChanged(fragment.position)
            val station = fragment.currentStation
            if (station != null) {
                fragment.playingListener?.onStationSelected(
                    station,
                    fragment.position
                )
            }
            val country: String? = fragment.stations?.get(fragment.position)?.country
            val stationName: String? = fragment.stations?.get(fragment.position)?.name
            val stationImageUrl: String? = fragment.stations?.get(fragment.position)?.favicon

            fragment.updateUI(country, stationName, stationImageUrl, fragment.position)
        }
    }

    /**
     * Captures the holder's list when the button is set up, so later reassignments of the stations
     * field do not change the list that previous uses.
     */
    private fun setupPrevButton() {
        val stations = FmRadioDataHolder.getStations()
        findViewCached<ImageButton>(IdRes.prev)!!.setOnClickListener {
            onPrevClicked(this, stations, it)
        }
    }

    /**
     * Steps back without wrapping: at position 0 it goes to -1 and is clamped to 0, so the first
     * station is selected again. The host hears the station before the position.
     */
    private fun onPrevClicked(fragment: RadioPlayerFragment, stations: List<StationDataBaseModel>, view: View) {
        fragment.position--
        if (fragment.position < 0) {
            fragment.position = 0
        }
        if (fragment.position < stations.size) {
            fragment.currentStation = stations[fragment.position]
            fragment.playingListener?.onStationSelected(
                stations[fragment.position],
                fragment.position
            )

            fragment.activityInteraction?.onItemPositionChanged(fragment.position)
            fragment.updateUI(
                stations[fragment.position].country,
                stations[fragment.position].name,
                stations[fragment.position].favicon,
                fragment.position
            )
        }
    }

    /**
     * Counts the trial use first, so the lock state is updated before the recorded panel appears.
     * It then shows the recorded panel and plays the done animation, with the close button hidden
     * until the animation ends.
     */
    private fun showRecordedState() {
        updateFreeTrial()
        recordEnabled = false
        findViewCached<TextView>(IdRes.tv_save)?.visibility = View.GONE
        findViewCached<RelativeLayout>(IdRes.rl_before_save)?.visibility = View.GONE
        findViewCached<RelativeLayout>(IdRes.rl_recorded)?.visibility = View.VISIBLE
        findViewCached<FrameLayout>(IdRes.layout_anim_done_and_close)?.visibility = View.VISIBLE
        findViewCached<LottieAnimationView>(IdRes.anim_done)?.visibility = View.VISIBLE
        findViewCached<ImageView>(IdRes.img_rec_close)?.visibility = View.GONE
        findViewCached<LottieAnimationView>(IdRes.anim_done)?.playAnimation()
        findViewCached<LottieAnimationView>(IdRes.anim_done)?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                findViewCached<ImageView>(IdRes.img_rec_close)?.visibility = View.VISIBLE
                findViewCached<LottieAnimationView>(IdRes.anim_done)?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Shows the remaining sleep time while at least one second is left, for example 90,000 ms as
     * "01:30", and hides the label below that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SleepTimerEvent) {
        Log.d("handler", "timer")
        val milli = event.remainingTime
        if (milli >= 1000) {
            findViewCached<TextView>(IdRes.tv_sleep_timer)?.run {
                ViewUtils.show(this)
            }
            val hhmmss = formatTime(milli.toLong())
            findViewCached<TextView>(IdRes.tv_sleep_timer)?.text = hhmmss
        } else {
            findViewCached<TextView>(IdRes.tv_sleep_timer)?.run {
                ViewUtils.hide(this)
            }
        }
    }

    /**
     * A File event means a recording finished. The file is stored, the recorded panel is shown and
     * the recording's name is displayed without its extension, or empty for a null file. The
     * station marquee restarts, and isRecording is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(file: File?) {
        setRecordedFile(file)
        showRecordedState()
        findViewCached<TextView>(IdRes.radio_station_name)?.isSelected = true
        val recordingNameTxv = findViewCached<TextView>(IdRes.recording_name)
        recordingNameTxv?.let {
            it.text = file?.name?.substringBeforeLast(".") ?: ""
        }
        isRecording = false
    }

    /**
     * Receives every String posted on the EventBus; strings not listed below are ignored. The
     * paused, error and pause-click statuses clear isPlaying, and the paused and pause-click
     * statuses also stop an active recording and reset the timer. PAUSE_CLICKED also cancels the
     * sleep timer. The recording statuses switch layouts and isRecording, and Recording_START
     * stops the station marquee while a recording runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: String) {
        Log.d("rec_status", status)
        when (status) {
            "PlaybackStatus_PAUSED" -> {
                findViewCached<ProgressBar>(IdRes.player_buffer)?.visibility =
                    View.INVISIBLE
                findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(
                    DrawableRes.ic_radio_pause
                )
                isPlaying = false
                if (PreferenceUtils.getIntWithDefault(context, "RECORD_BTN_STATE", 0) != 0) {
                    activityInteraction?.onStopRecording()
                }
                findViewCached<TextView>(IdRes.record_timer)?.text = "00:00:00"
            }
            "PlaybackStatus_RESUME" -> {
                findViewCached<ProgressBar>(IdRes.player_buffer)?.visibility =
                    View.INVISIBLE
                findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(
                    DrawableRes.ic_radio_play
                )
                isPlaying = true
            }
            "Recording_PAUSE" -> {
                showRecordingPaused()
                isRecording = false
                findViewCached<TextView>(IdRes.radio_station_name)?.isSelected = true
            }
            "Recording_START" -> {
                showRecordingLayout()
                showRecordingStarted()
                findViewCached<TextView>(IdRes.radio_station_name)?.isSelected = false
                isRecording = true
            }
            "PlaybackStatus_LOADING" -> {
                findViewCached<ProgressBar>(IdRes.player_buffer)?.visibility =
                    View.VISIBLE
                findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(
                    DrawableRes.ic_radio_pause
                )
            }
            "Recording_IDLE" -> {
                showRecordingIdle()
                isRecording = false
            }
            "PlaybackStatus_ERROR" -> {
                ToastHelper.error(
                    requireContext(),
                    StringRes.no_stream,
                    Toast.LENGTH_SHORT
                ).show()
                findViewCached<ProgressBar>(IdRes.player_buffer)?.visibility =
                    View.INVISIBLE
                isPlaying = false
            }
            "PAUSE_CLICKED" -> {
                findViewCached<ProgressBar>(IdRes.player_buffer)?.visibility =
                    View.INVISIBLE
                findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(
                    DrawableRes.ic_radio_pause
                )
                isPlaying = false
                if (PreferenceUtils.getIntWithDefault(context, "RECORD_BTN_STATE", 0) != 0) {
                    activityInteraction?.onStopRecording()
                }
                findViewCached<TextView>(IdRes.record_timer)?.text = "00:00:00"
                FmUtils.cancelSleepTimer()
                findViewCached<TextView>(IdRes.tv_sleep_timer)?.run {
                    ViewUtils.hide(this)
                }
            }
            "PlaybackStatus_PLAYING" -> {
                findViewCached<ProgressBar>(IdRes.player_buffer)?.visibility =
                    View.INVISIBLE
                isPlaying = true
                findViewCached<AppCompatImageButton>(IdRes.pause)?.setImageResource(
                    DrawableRes.ic_radio_play
                )
                // On each PLAYING status the current station gets the time as usedTime and is
                // written to the station database on the main thread, and the database is closed
                // right after.
                val db = Room.databaseBuilder(
                    requireContext(),
                    FmRadioDatabase::class.java, "fmStationLanguageDatabase"
                )
                    .allowMainThreadQueries().build()
                currentStation?.usedTime = System.currentTimeMillis()
                db.stationDao.insert(currentStation)
                db.close()
            }
        }
    }

    /**
     * Keeps the started container but hides the active controls and shows resume. It also tells
     * the host to pause, so both the pause button and a Recording_PAUSE event call
     * onPauseRecording.
     */
    private fun showRecordingPaused() {
        val recordingStartedRl = findViewCached<RelativeLayout>(IdRes.rl_recording_started)
        val recordingRl = findViewCached<RelativeLayout>(IdRes.rl_recording)
        recordingStartedRl?.visibility = View.VISIBLE
        recordingRl?.visibility = View.GONE
        findViewCached<TextView>(IdRes.tv_resume_recording)?.visibility = View.VISIBLE
        activityInteraction?.onPauseRecording()
    }

    /**
     * Builds the sleep timer dialog, themed by the NIGHT_MODE preference, with a slider in minutes
     * that starts from the saved SLEEP_TIME. The dialog is 90% of the screen width. Saving a
     * non-zero value starts the timer for value times 60,000 ms (15 gives 900,000), stores it and
     * shows a toast. Saving 0 closes the dialog, warns, and calls startSleepTimer with 0. The
     * switch starts checked; turning it off cancels the timer and closes the dialog after 300 ms.
     */
    fun showSleepTimerDialog(
        context: Context?,
        activity: Activity
    ) {
        var tvSleepDisable: TextView? = null
        var sleepMin: TextView? = null
        var linearLayout: LinearLayout? = null
        var seekSleep: SeekBar? = null
        var dialog: AlertDialog? = null
        var progressChanged: Int? = 0
        val nightMode = PreferenceUtils.getBooleanValue(
            activity,
            "NIGHT_MODE"
        )
        ThemeUtils.isNightModeEnabled(context)
        val alertDialog = if (nightMode) {
            AlertDialog.Builder(
                ContextThemeWrapper(
                    activity,
                    StyleRes.FmAlertDialogCustomDark
                )
            )
        } else {
            AlertDialog.Builder(
                ContextThemeWrapper(
                    activity,
                    StyleRes.AlertDialogCustom1
                )
            )
        }

        progressChanged = PreferenceUtils.getInt(
            context,
            "SLEEP_TIME"
        )

        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(LayoutIds.sleep_music, null)

        ThemeUtils.getThemeIndex(context)

        if (nightMode) {
            val white = ColorRes.white
            dialogView.findViewById<TextView>(IdRes.sleepT)
                .setTextColor(ResourcesCompat.getColor(context?.resources!!, white, null))
            dialogView.findViewById<TextView>(IdRes.disable)
                .setTextColor(ResourcesCompat.getColor(context.resources, white, null))
            dialogView.findViewById<TextView>(IdRes.minut)
                .setTextColor(ResourcesCompat.getColor(context.resources, white, null))
            dialogView.findViewById<Button>(IdRes.cancel)
                .setTextColor(ResourcesCompat.getColor(context.resources, white, null))
            dialogView.findViewById<TextView>(IdRes.sleep_min)
                .setTextColor(ResourcesCompat.getColor(context.resources, white, null))
            dialogView.findViewById<TextView>(IdRes.sleep_mine)
                .setTextColor(ResourcesCompat.getColor(context.resources, white, null))
            dialogView.findViewById<TextView>(IdRes.sleepText)
                .setTextColor(ResourcesCompat.getColor(context.resources, white, null))
        }
        alertDialog.setView(dialogView)
        val layoutParams = WindowManager.LayoutParams()
        dialog = alertDialog.create()
        dialog?.show()
        linearLayout = dialogView.findViewById(IdRes.linearLayout2)
        seekSleep = dialogView.findViewById(IdRes.sleep_sheekbar)
        sleepMin = dialogView.findViewById(IdRes.sleep_min)
        tvSleepDisable = dialogView.findViewById(IdRes.sleepT)
        val cancelBut = dialogView.findViewById<Button>(IdRes.cancel)
        val saveBut = dialogView.findViewById<Button>(IdRes.save)
        val tvSleepEnable = dialogView.findViewById<TextView>(IdRes.sleep_min)
        val sSwitch = dialogView.findViewById<SwitchCompat>(IdRes.timer_on_off)

        layoutParams.copyFrom(dialog?.window?.attributes)
        val displayMetrics = context?.resources?.displayMetrics
        layoutParams.width = (displayMetrics?.widthPixels!! * 0.9).toInt()
        dialog?.window?.setLayout(layoutParams.width, layoutParams.height)
        dialog?.window?.attributes = layoutParams
        dialog?.window?.setBackgroundDrawableResource(ThemeDrawables.custom_border)
        // A saved value of 0 leaves the dialog's default layout; any other value fills the slider
        // and label and shows the minutes row.
        if (progressChanged == null || progressChanged != 0) {
            seekSleep?.progress = progressChanged!!
            sleepMin?.text = progressChanged!!.toString()
            linearLayout?.visibility = View.VISIBLE
            tvSleepDisable?.visibility = View.GONE
        }

        // Only tracks the chosen minutes and switches between the minutes label and the disabled
        // text; nothing is applied until save is pressed.
        seekSleep?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                progressChanged = progress
                if (progress == 0) {
                    tvSleepDisable?.visibility = View.VISIBLE
                    linearLayout?.visibility = View.GONE
                } else {
                    sleepMin?.text = progress.toString()
                    linearLayout?.visibility = View.VISIBLE
                    tvSleepDisable?.visibility = View.GONE
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        saveBut?.setOnClickListener {
            if (progressChanged == null || progressChanged != 0) {
                FmUtils.initialize(context)
                FmUtils.startSleepTimer(progressChanged!! * 60000)
                PreferenceUtils.setInt(
                    context,
                    "SLEEP_TIME",
                    progressChanged!!
                )

                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                ToastHelper.success(
                    context,
                    context!!.resources.getString(StringRes.sleeps) + " " + progressChanged.toString() +
                        " " + context.resources.getString(StringRes.minute)
                ).show()
            } else {
                if (dialog != null && dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                ToastHelper.warning(
                    context,
                    context!!.resources.getString(StringRes.sleep_timer_disabled)
                ).show()
                FmUtils.initialize(context)
                FmUtils.startSleepTimer(progressChanged!!)
            }
        }

        cancelBut?.setOnClickListener {
            dialog?.cancel()
        }

        sSwitch?.isChecked = true
        sSwitch?.setOnCheckedChangeListener { _, b ->
            if (!b) {
                ToastHelper.warning(
                    context,
                    context!!.resources.getString(StringRes.sleep_timer_disabled)
                ).show()
                FmUtils.cancelSleepTimer()
                Handler(Looper.myLooper()!!).postDelayed({
                    dialog!!.cancel()
                }, 300)
            }
        }
    }

    /**
     * Maps the five band sliders to bands 0 to 4 and applies minBandLevel plus progress. For
     * example, with a minimum of -1500, progress 2000 applies 500. It does nothing before an
     * equalizer exists. Every change is saved to the shared model, and only user drags switch the
     * selection to the custom preset.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (equalizer == null) return
        if (seekBar?.id == IdRes.sheekbar60Hz) {
            try {
                equalizer?.setBandLevel(0, (minBandLevel?.plus(progress))?.toShort()!!)
            } catch (ignore: Exception) {
            }
        }
        if (seekBar?.id == IdRes.sheekbar230Hz) {
            try {
                equalizer?.setBandLevel(1, (minBandLevel?.plus(progress))?.toShort()!!)
            } catch (ignore: Exception) {
            }
        }
        if (seekBar?.id == IdRes.sheekbar910Hz) {
            try {
                equalizer?.setBandLevel(2, (minBandLevel?.plus(progress))?.toShort()!!)
            } catch (e: Exception) {
            }
        }
        if (seekBar?.id == IdRes.sheekbar3600Hz) {
            try {
                equalizer?.setBandLevel(3, (minBandLevel?.plus(progress))?.toShort()!!)
            } catch (ignore: Exception) {
            }
        }
        if (seekBar?.id == IdRes.sheekbar14000Hz) {
            try {
                equalizer?.setBandLevel(4, (minBandLevel?.plus(progress))?.toShort()!!)
            } catch (ignore: Exception) {
            }
        }
        saveBandLevel(seekBar?.id!!, progress)

        if (fromUser) {
            resetToCustomTab()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Passed to Equalizer.getBand, which takes milliHertz, so these are 60 Hz, 230 Hz, 910 Hz, 3.6
     * kHz and 14 kHz. Index i matches sliderIds[i].
     */
    private var bandFrequencies = intArrayOf(60000, 230000, 910000, 3600000, 14000000)

    /**
     * A device preset is applied with usePreset and its name is saved; the custom id 101 skips
     * that step. The id is then stored, and each slider is set from the equalizer. For each slider
     * index, the band is found from its frequency, falling back to the index when getBand returns
     * a negative value. The slider max becomes the range width and its progress becomes level
     * minus minimum: with range -1500 to 1500 and level 300, max is 3000 and progress 1800. Any
     * failure is swallowed.
     */
    override fun onTagClick(band: TagModel?, index: Int) {
        try {
            // Tag id 101 is the custom entry, not a device preset, so usePreset and the saved preset
            // name are skipped for it.
            // The id is still stored as "eqz_select_band".
            if (!"101".equals(band!!.id, true)) {
                equalizer?.usePreset(band.id.toShort())
                PreferenceUtils.setString(
                    context,
                    "equilizer_selected_reverb",
                    presetNames[band.id.toInt()]
                )
            }
            PreferenceUtils.setInt(context, "eqz_select_band", band.id.toInt())
            val numberOfBands: Short? = equalizer?.numberOfBands
            val equalizerRange: ShortArray? = equalizer?.bandLevelRange
            val minLevel: Short = equalizerRange!![0]
            minBandLevel = minLevel

            for (i in 0 until numberOfBands!!) {
                equalizer!!.getBandFreqRange(i.toShort())
                equalizer?.getBand(bandFrequencies[i])
                equalizer?.currentPreset
                val equalizerBand: Short = equalizer?.getBand(bandFrequencies[i])!!
                var bandIndex: Short = i.toShort()

                if (equalizerBand >= 0) {
                    bandIndex = equalizerBand
                }

                val seekBar: SeekBar = eqDialogView!!.findViewById(sliderIds[i])
                seekBar.max = equalizerRange[1] - equalizerRange[0]
                val bandLevel = equalizer?.getBandLevel(bandIndex)!! - minLevel
                seekBar.progress = equalizer?.getBandLevel(bandIndex)!! - minLevel
                seekBar.setOnSeekBarChangeListener(this)
                saveBandLevel(sliderIds[i], bandLevel)
            }

            val layoutManager: LinearLayoutManager =
                (presetList!!.layoutManager as LinearLayoutManager?)!!
            val last = layoutManager.findLastVisibleItemPosition()
            val first = layoutManager.findFirstVisibleItemPosition()
            // Half the number of visible chips. The list then scrolls smoothly toward two places
            // past the tapped chip, so tapping chip 3 moves toward position 5.
            val outPut = (last - first) / 2
            presetList!!.smoothScrollToPosition(index + 2)
            presetList!!.scrollY = (outPut + 2)
        } catch (exception: Exception) {

        }
    }

    /**
     * Order matters: index i is band i in onTagClick and loadEqualizerState, and matches
     * bandFrequencies[i].
     */
    private var sliderIds = intArrayOf(
        IdRes.sheekbar60Hz, IdRes.sheekbar230Hz,
        IdRes.sheekbar910Hz, IdRes.sheekbar3600Hz,
        IdRes.sheekbar14000Hz
    )

    /**
     * Records a slider's progress as band1 to band5 in FmUtils' shared model, which is saved on
     * dismiss for the custom preset. Unknown ids are ignored.
     */
    private fun saveBandLevel(viewId: Int, progress: Int) {
        try {
            when (viewId) {
                IdRes.sheekbar60Hz -> FmUtils.getEqualizerModel().band1 = progress
                IdRes.sheekbar230Hz -> FmUtils.getEqualizerModel().band2 = progress
                IdRes.sheekbar910Hz -> FmUtils.getEqualizerModel().band3 = progress
                IdRes.sheekbar3600Hz -> FmUtils.getEqualizerModel().band4 = progress
                IdRes.sheekbar14000Hz -> FmUtils.getEqualizerModel().band5 = progress
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Starts at 2 and is replaced by the stored eqz_select_band in loadEqualizerState. 101 stands
     * for the custom preset, and other values are device preset indexes.
     */
    private var selectedPreset: Int? = 2

    /**
     * Refilled by buildPresetTags and indexed by tag id in onTagClick to save the preset name.
     */
    private var presetNames = arrayListOf<String>()
    /**
     * Sets the availability flags from the device's effect list; a flag is only ever set to true
     * here. hasVirtualizerSupport is set only when a virtualizer's UUID equals the fixed one in
     * the code. A failure is reported and leaves the flags as they were.
     */
    private fun queryEqualizerEffects() {
        try {
            for (effect in AudioEffect.queryEffects()) {
                if (effect != null) {
                    if (effect.type == AudioEffect.EFFECT_TYPE_VIRTUALIZER) {
                        hasVirtualizerEffect = true
                        if (effect.uuid == UUID.fromString("1d4033c0-8557-11df-9f2d-0002a5d5c51b")) {
                            hasVirtualizerSupport = true
                        }
                    } else if (effect.type == AudioEffect.EFFECT_TYPE_BASS_BOOST) {
                        hasBassBoost = true
                    } else if (effect.type == AudioEffect.EFFECT_TYPE_EQUALIZER) {
                        hasEqualizer = true
                    } else if (effect.type == AudioEffect.EFFECT_TYPE_PRESET_REVERB) {
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("Exception e", "" + e)
            CrashReporter.logException(Throwable("EQZ is not supported ", e))
        }
    }

    private var hasVirtualizerEffect = false
    private var hasVirtualizerSupport: Boolean? = false
    private var presetList: RecyclerView? = null

    private fun logBassBoostParameterChange(bassBoost: BassBoost, status: Int, param: Int, value: Short) {
        Log.d("@SAMEQZ", "@SAMEQZ - " + status + " -- " + param + " -- " + value)
    }

    /**
     * Does nothing when the custom chip, position 0, is already selected. Otherwise it marks only
     * index 0 as selected, scrolls to it, and stores 101 as the preset both in the field and in
     * the preference. It is called on every band slider touch and on user drags.
     */
    fun resetToCustomTab() {
        try {
            if (tagAdapter?.getSelectedPosition()!! == 0) {
                return
            }
            tagAdapter?.getTabList()!!.forEachIndexed { index, tag ->
                tag.selected = index == 0
            }
            presetList!!.scrollToPosition(0)
            tagAdapter?.setSelectedPosition(0)
            tagAdapter?.notifyDataSetChanged()
            selectedPreset = 101
            PreferenceUtils.setInt(
                context,
                "eqz_select_band",
                selectedPreset!!
            )
        } catch (ignored: Exception) {
            CrashReporter.logException(Throwable("Error in exo resetToCustomTab", ignored))
        }
    }

    /**
     * Restores the stored preset. For custom (101), the saved band values are applied as value
     * plus minimum, so a saved 1500 with a minimum of -1500 applies 0. The sliders are filled too
     * when the dialog view exists. For a device preset, usePreset runs and each band's level is
     * copied into its slider and the model. Each slider's listener is attached after its progress
     * is set, so restoring a freshly inflated slider does not trigger onProgressChanged. Both
     * paths then reapply the saved bass and virtualizer strengths.
     */
    private fun loadEqualizerState() {
        try {
            selectedPreset = PreferenceUtils.getInt(
                context,
                "eqz_select_band"
            )
            if ("101" == "" + selectedPreset) {
                if (equalizer != null) {
                    if (hasEqualizer!!) {
                        val equalizerRange = equalizer?.bandLevelRange
                        val seekMin = equalizerRange!![0]
                        val seekMax = equalizerRange[1]
                        minBandLevel = seekMin

                        val numberOfBands = equalizer?.numberOfBands
                        val savedBands = FmUtils.getEqualizerBands()
                        if (eqDialogView != null) {
                            for (i in 0 until numberOfBands!!) {
                                try {
                                    val seekBar = eqDialogView!!.findViewById<SeekBar>(sliderIds[i])
                                    seekBar.max = seekMax - seekMin
                                    val value = savedBands[i]
                                    seekBar.progress = value
                                    seekBar.setOnSeekBarChangeListener(this)
                                    equalizer?.setBandLevel(i.toShort(), ((value + minBandLevel!!).toShort()))
                                } catch (e: Exception) {
                                    Log.d("mainLog", "" + e)
                                }
                            }
                        } else {
                            for (i in 0 until numberOfBands!!) {
                                val value = savedBands[i]
                                equalizer?.setBandLevel(
                                    i.toShort(),
                                    ((value + minBandLevel!!).toShort())
                                )
                            }
                        }
                    }
                }
            } else {
                if (equalizer != null) {
                    if (hasEqualizer!!) {
                        equalizer?.usePreset(selectedPreset?.toShort()!!)
                        val equalizerRange = equalizer?.bandLevelRange
                        val seekMin = equalizerRange!![0]
                        val seekMax = equalizerRange[1]
                        minBandLevel = seekMin
                        val numberOfBands = equalizer?.numberOfBands
                        if (eqDialogView != null) {
                            for (i in 0 until numberOfBands!!) {
                                try {
                                    val band = equalizer?.getBand(bandFrequencies[i])!!
                                    val seekBar = eqDialogView!!.findViewById<SeekBar>(sliderIds[i])
                                    seekBar.max = seekMax - seekMin
                                    seekBar.progress = equalizer?.getBandLevel(band)!! - seekMin
                                    seekBar.setOnSeekBarChangeListener(this)
                                    saveBandLevel(
                                        sliderIds[i],
                                        equalizer?.getBandLevel(band)!! - seekMin
                                    )
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                }
            }
            FmUtils.radioService?.player?.let {
                setupBassBoost(it.audioSessionId)
            }
            FmUtils.radioService?.player?.let {
                setupVirtualizer(it.audioSessionId)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Any touch on a band slider switches to the custom preset. It returns false so the SeekBar
     * still handles the touch and moves.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        resetToCustomTab()
        return false
    }

    /**
     * Loading dialog shown while an unlock is in progress.
     */
    private var sleepDialog: LoadingDialog? = null

    /**
     * Dismisses any dialog already showing first, so at most one is on screen, and shows a new one
     * only while the activity is alive. Errors are swallowed.
     */
    private fun showRecordDialog() {
        try {
            dismissRecordingDialog()
            if (ThemeUtils.isActivityAlive(activity)) {
                sleepDialog = LoadingDialog(activity)
                sleepDialog!!.setCancelable(true)
                sleepDialog?.setCanceledOnTouchOutside(true)
                sleepDialog?.show()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing.
     */
    private fun dismissRecordingDialog() {
        if (ThemeUtils.isActivityAlive(activity)) {
            if (sleepDialog != null && sleepDialog?.isShowing!!) {
                sleepDialog?.dismiss()
            }
        }

    }
}
