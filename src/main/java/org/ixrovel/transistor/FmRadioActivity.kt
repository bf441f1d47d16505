/*
 * Hosts one fragment container that swaps between the home page, the country list, station lists,
 * favourites and the player, with a mini "sub player" bar that mirrors the current station.
 * Playback runs in RadioService: the activity binds to it, keeps the reference in radioService,
 * and hands it the cached stationUrl, stationName and stationImageUrl through playOrPause2. The
 * service's state comes back as plain strings over EventBus into onEvent, which drives the play
 * icon, the buffering spinner, isPlaying and isRecording. The station fields are shared mutable
 * state: onStationSelected, onStationPlay, notification extras, RadioService's static status
 * fields or the last database row fill them, and every player opening and sub-player refresh reads
 * them. onCreate registers with EventBus and binds before any service callback can arrive, and
 * onDestroy undoes both.
 */
package org.ixrovel.transistor

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room

import helpers.AdConfigHolder
import helpers.AppPrefs
import helpers.InterstitialAds
import helpers.ServiceRegistry

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ixrovel.themelib.Analytics
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.PreferenceUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import radio.ViewUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.Locale

import toasts.ToastUtils

import org.greenrobot.eventbus.ThreadMode
import org.ixrovel.NotificationModelFm
import org.ixrovel.database.FmRadioDataHolder
import org.ixrovel.database.FmRadioDatabase
import org.ixrovel.database.favdb.FmFavouriteDatabase
import org.ixrovel.homepage.FmHomePageFragment
import org.ixrovel.homepage.RoundCornerImageView
import org.ixrovel.newui.NavigationListener
import org.ixrovel.transistor.fragment.RadioPlayerFragment
import org.ixrovel.transistor.player.RadioService
import org.ixrovel.transistor.retrofit.StationDataBaseModel

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import crash.CrashReporter

import stationlists.CountryListFragment
import stationlists.FavouriteListFragment
import stationlists.StationListFragment

import callbacks.PlayerCallback

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

import models.ListItem

import com.bumptech.glide.request.RequestOptions

/**
 * Implements the callback interfaces of every fragment it hosts, so list, player and home
 * fragments call back here to navigate, play or record instead of touching each other.
 */
class FmRadioActivity : BaseActivityParent(), NavigationListener, CountryListFragment.OnCountryListener, StationListFragment.OnStationListListener, RadioPlayerFragment.OnPlayingListener, RadioActivityListener, FmHomePageFragment.OnListFragmentInteractionListener, FmHomePageFragment.ViewAllClickListener, PlayerCallback, FavouriteListFragment.OnFavouriteListener {

    /**
     * Read from the "fromNotification" extra in onCreate and again in onNewIntent, where true
     * makes the activity pop its back stack down to one fragment.
     */
    private var fromNotification: Boolean = false
    /**
     * Set in onCreate from the "LOADBASEACTIVITY" extra, which defaults to false.
     * exitOnDoubleBackPress compares it with false, so a null value takes the plain back path.
     */
    private var loadBaseActivity: Boolean? = null
    /**
     * Set from the "fromNotificationtoplay" extra, and set to true when the sub player is tapped
     * while a notification station is recorded. When true, play calls fill RadioService's static
     * status fields instead of clearing them, the player gets FROM_NOTIFICATION, and every back
     * press first stops recording.
     */
    private var fromNotificationToPlay: Boolean = false
    private var playFromNotification: Boolean = false
    /**
     * From the "from_sub_player" extra. It makes onCreate open the player as its last step, but
     * only when country, name, image and position are all non-null.
     */
    private var fromSubPlayer: Boolean = false
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var audioManager: AudioManager
    /**
     * Set by openLanguageStations. On back from a station list this flag is cleared before
     * fromPlayerFragment is checked.
     */
    private var fromLanguage: Boolean = false
    private var toolbar: Toolbar? = null
    /**
     * True when the open list was reached from the player. Back from a StationListFragment then
     * clears it, paints the status bar with startFmPlayer and keeps the sub player hidden.
     */
    private var fromPlayerFragment = false
    /**
     * Only onStationSelected assigns this. The PLAYING event stamps its usedTime and inserts it
     * into Room, so stations started from onStationPlay or a notification do not change it.
     */
    private var currentStation: StationDataBaseModel? = null
    /**
     * The activity's copy of the service's playing state, kept up to date by onEvent and
     * onServiceConnected. It is passed to new fragments as ARG_ISPLAYING.
     */
    private var isPlaying = false
    private var isRecording = false
    /**
     * The station's image URL. It is also passed to the service and kept in
     * RadioService.statusLabel for notification playback.
     */
    private var stationImageUrl: String? = null
    private var stationUrl: String? = null
    private var stationName: String? = null
    private var stationLanguage: String? = null
    private var stationCountry: String? = null
    /**
     * Null until one of the two connections delivers the binder. The empty onServiceDisconnected
     * callbacks leave it set after a disconnect.
     */
    private var radioService: RadioService? = null
    /**
     * The connection made by startAndBindRadioService. It is kept separately from
     * serviceConnection so that it can be unbound before a new one replaces it.
     */
    private var playConnection: ServiceConnection? = null
    /**
     * The latest "HH:MM:SS" text produced by onRecordingTick, returned by getRecordingTimeText.
     */
    private var elapsedText: String? = null
    /**
     * The RadioPlayerFragment most recently created by openPlayer. Recording ticks are forwarded
     * to it even after it has left the container.
     */
    private var playerFragment: RadioPlayerFragment? = null
    /**
     * Becomes true on the first station selection and is never reset. After that,
     * onBackFromCountry reopens the home page.
     */
    private var stationSelected = false

    private val permissionRequestCode = 23

    private val permissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    /**
     * Adapter index of the current station. loadStationsFromDb sets it to list.size - 1, which is
     * -1 for an empty table. onStationSelected and onPositionChanged also set it.
     */
    private var position: Int? = 0
    /**
     * Shared Glide options that show the placeholder drawable while loading and on failure, for
     * every load that applies them.
     */
    private val requestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.radio_station_placeholder)
        .error(R.drawable.radio_station_placeholder)

    /**
     * The binder cast needs RadioService in the same process. This connection only mirrors the
     * service state and is unbound in onDestroy.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        // Runs on the main thread after bindRadioService succeeds. It stores the service, then
        // re-posts the service's current playback and recording states so onEvent brings the UI up
        // to date. Throughout this class ic_radio_play is the icon shown while playing and
        // ic_radio_pause the one shown otherwise.
        override fun onServiceConnected(
            componentName: ComponentName,
            iBinder: IBinder
        ) {
            val radioBinder: RadioService.RadioBinder = iBinder as RadioService.RadioBinder
            radioService = radioBinder.getService()
            radioService?.setActivity(this@FmRadioActivity)
            // Publishes the same service instance through ServiceRegistry, so code outside this
            // activity can reach it.
            ServiceRegistry.boundService = radioBinder.getService()
            radioService?.let {
                EventBus.getDefault().post(radioService?.playbackStatus2)
                // Only the playing case writes isPlaying here. Otherwise the field keeps whatever
                // value it had.
                val isPlayingFromService: Boolean = radioService?.isPlaying2!!
                if (isPlayingFromService) {
                    isPlaying = true
                    findViewById<AppCompatImageButton>(R.id.playTrigger)
                        ?.setImageResource(R.drawable.ic_radio_play)
                } else {
                    findViewById<AppCompatImageButton>(R.id.playTrigger)
                        ?.setImageResource(R.drawable.ic_radio_pause)
                }
                EventBus.getDefault().post(radioService?.recordingState)
                // When the service is not recording, the recording animation is cancelled so a
                // stale animation does not keep running.
                val isRecordingFromService : Boolean= radioService?.isRecordingStarted!!
                if (isRecordingFromService) {
                    isRecording = true
                } else {
                    isRecording = false
                    findViewById<LottieAnimationView>(R.id.rec_anim_icon)?.cancelAnimation()
                }
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {

        }
    }

    /**
     * The cold-start path for playback. It starts the service, then binds a fresh connection whose
     * onServiceConnected plays the cached station at once. On API 26+ startForegroundService is
     * required for a start from the background, and the service must then call startForeground
     * promptly.
     */
    private fun startAndBindRadioService() {
        val i = Intent(this, RadioService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i)
        } else {
            startService(i)
        }
        // Unbinds the previous play connection first, so that repeated calls do not leave several
        // connections each firing playOrPause2 on connect.
        playConnection?.let { unbindService(it) }
        val connection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                val radioBinder: RadioService.RadioBinder = iBinder as RadioService.RadioBinder
                radioService = radioBinder.getService()
                radioService?.setActivity(this@FmRadioActivity)
                ServiceRegistry.boundService = radioBinder.getService()
                radioService?.let {
                    // The spinner stays visible until a PLAYING, PAUSED or ERROR event hides it.
                    findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility =
                        View.VISIBLE
                    // The static fields hold name, URL and image only for notification playback.
                    // onCreate and updateSubPlayer read them back, and clearing them makes
                    // updateSubPlayer use its arguments instead.
                    if (isNotificationToPlay()) {
                        RadioService.statusPrefix = stationName
                        RadioService.statusSuffix = stationUrl
                        RadioService.statusLabel = stationImageUrl
                    } else {
                        RadioService.statusPrefix = null
                        RadioService.statusSuffix = null
                        RadioService.statusLabel = null
                    }
                    radioService?.playOrPause2(stationUrl, stationName, stationImageUrl)
                    EventBus.getDefault().post(radioService?.playbackStatus2)
                    EventBus.getDefault().post(radioService?.recordingState)
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {

            }
        }
        playConnection = connection
        // Without BIND_AUTO_CREATE, binding alone does not create the service, which is why it was
        // started just above. BIND_ADJUST_WITH_ACTIVITY ties the service process's importance to
        // this activity's visibility.
        bindService(i, connection, Context.BIND_ADJUST_WITH_ACTIVITY)
    }

    /**
     * Binds without starting. Because BIND_AUTO_CREATE is absent, serviceConnection only connects
     * once the service already exists or is started later.
     */
    private fun bindRadioService() {
        bindService(
            Intent(this, RadioService::class.java),
            serviceConnection,
            Context.BIND_ADJUST_WITH_ACTIVITY
        )
    }

    /**
     * Restores the last station from the station table on launch: the last row becomes the current
     * station, and its name is saved as KEY_STATION. Any exception, including one from a !! on a
     * null DAO or list, just hides the sub player.
     */
    private fun loadStationsFromDb() {

        try {
            val list = FmRadioDatabase.getInstance(this@FmRadioActivity)?.stationDao!!.getAllStations()
            val favList = FmFavouriteDatabase.getInstance(this@FmRadioActivity).favouriteDao.getAllFavourites()
            val lastStation: StationDataBaseModel?
            if (list!!.isNotEmpty()) {

                if (favList!!.isNotEmpty()) {
                    // The favourite flags are only compared here, never updated.
                    for (i in 0 until list.size) {
                        for (j in favList) {
                            if (j.name.equals(list[i].name)) {
                                if (list[i].favourite == "Y") {
                                }
                            } else {
                                if (list[i].favourite == "N") {
                                }
                            }
                        }
                    }
                }

                // With no favourites, every station's flag is set to "N" on the in-memory list
                // only. Nothing here writes the flags back.
                if (favList == null || favList.isEmpty()) {
                    for (i in list) {
                        i.favourite = "N"

                    }
                }
                // The newest row is taken to be the last one. For example, 5 rows give index 4.
                lastStation = list[list.size - 1]

                // The holder gets the whole list at position 0, and the selected position is then
                // moved to the last index.
                FmRadioDataHolder.setStationsAndPosition(list, 0)

                FmRadioDataHolder.setSelectedPosition(list.size - 1)
                AppPrefs.putString(
                    this@FmRadioActivity,
                    AppPrefs.KEY_STATION,
                    lastStation.name
                )
            } else {
                findViewById<View>(R.id.sub_player)?.visibility = View.GONE
                lastStation = null
            }
            // The list is non-null at this point, because list!! above would have thrown. An empty
            // table therefore gives -1.
            position = if (list != null) list.size - 1 else null
            // In onCreate the bind has not completed yet, so this is false and the sub player
            // starts with the paused icon until the service's events arrive.
            val isPlayingFromService = if (radioService != null) {
                radioService?.isPlaying2!!
            } else {
                false
            }
            stationImageUrl = lastStation?.favicon
            stationUrl = lastStation?.urlResolved
            stationName = lastStation?.name
            stationLanguage = lastStation?.language
            stationCountry = lastStation?.country

            // TextUtils.isEmpty is also true for null, so an empty table or a row with no resolved
            // URL hides the sub player.
            if (!TextUtils.isEmpty(stationUrl)) {
                findViewById<View>(R.id.sub_player)?.visibility = View.VISIBLE
                lastStation?.urlResolved?.let {
                    updateSubPlayer(
                        it, "${lastStation?.name}", "${lastStation?.language}",
                        isPlayingFromService
                    )
                }
            } else {
                findViewById<View>(R.id.sub_player)?.visibility = View.GONE
            }
        } catch (e: Exception) {
            findViewById<View>(R.id.sub_player)?.visibility = View.GONE
        }

    }


    /**
     * Chooses the first screen. A saved country opens the home page. Otherwise the device's ISO
     * country code is looked up in CountryCodes: a match shows that country's most-played stations
     * and saves the country, and no match or an empty code shows the country picker, or only a
     * warning when offline.
     */
    private fun showInitialScreen() {

        // The default "" means no country has been saved yet.
        var countryNameAppPref = AppPrefs.getString(this, AppPrefs.KEY_COUNTRY, "")
        if (countryNameAppPref.isEmpty()) {
            val mobileISOCode = ThemeUtils.getCountryIsoCode(this)
            val code = CountryCodes.getCountryMap()
            if (!TextUtils.isEmpty(mobileISOCode) && code.containsKey(mobileISOCode)) {
                // The station list for the device country is shown and that country is saved.
                val stationListFragment = StationListFragment()
                val args = Bundle()
                args.putString(
                    "COUNTRY_NAME",
                    code[mobileISOCode]
                )
                args.putString("STREAM_URL", stationUrl)
                args.putBoolean("ARG_ISPLAYING", isPlaying)
                args.putBoolean(
                    "ARG_ISRECORDING",
                    isRecording
                )
                args.putBoolean(
                    "ARG_LOAD_RECENT_PLAYED",
                    false
                )
                args.putBoolean(
                    "ARG_LOAD_MOST_PLAYED",
                    true
                )
                stationListFragment.arguments = args
                // Replaced without a back stack entry, so this list becomes the root screen, and
                // back from it goes through the StationListFragment branch of onBackPressed.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, stationListFragment)
                    .commitAllowingStateLoss()
                AppPrefs.putString(
                    this@FmRadioActivity,
                    AppPrefs.KEY_COUNTRY,
                    code[mobileISOCode]
                )
            } else {
                if (ThemeUtils.isNetworkConnected(this)) {
                    val fragmentManager = supportFragmentManager
                    fragmentManager.beginTransaction()
                        .replace(R.id.container, CountryListFragment())
                        .commitAllowingStateLoss()
                } else {
                    ToastUtils.makeWarning(applicationContext, "Please check your network").show()
                }
            }

        } else {
            openHome(countryNameAppPref)
        }


    }

    /**
     * Used when leaving the player. super.onBackPressed pops the player, then the status bar
     * colour and the sub player are restored. Once any station has been selected, the container is
     * also replaced with the home page for the saved country.
     */
    private fun onBackFromCountry() {
        super.onBackPressed()
        applyStatusBarColor()
        showSubPlayer()
        if (stationSelected) {
            var countryNameAppPref = AppPrefs.getString(this, AppPrefs.KEY_COUNTRY, "")

            openHome(countryNameAppPref)
        }
    }

    /**
     * Replaces the container without a back stack entry, so back from the country list is handled
     * by onBackPressed's CountryListFragment branch rather than a pop.
     */
    private fun openCountryList() {
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.container, CountryListFragment())
            .commitAllowingStateLoss()
    }

    /**
     * Also replaced without a back stack entry. The FavouriteListFragment branch of onBackPressed
     * therefore never pops it.
     */
    private fun openFavouriteList() {
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.container, FavouriteListFragment())
            .commitAllowingStateLoss()
    }

    /**
     * Plays the cached station. If the service is running, the spinner is shown only when the
     * service is not currently playing, the static status fields are set or cleared, and the
     * station goes to playOrPause2. Otherwise startAndBindRadioService makes the play call from
     * its connection, and the sub player shows the station as paused meanwhile.
     */
    private fun playCurrentStation() {
        AppPrefs.putString(
            this@FmRadioActivity,
            AppPrefs.KEY_STATION,
            stationName
        )
        // Comparing with true treats a null radioService as not running.
        if (radioService?.serviceRunning == true) {
            val isPlaying : Boolean = radioService?.isPlaying2!!
            if (isPlaying) {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility =
                    View.INVISIBLE
            } else {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility =
                    View.VISIBLE
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.invalidate()
            }
            if (fromNotificationToPlay) {
                RadioService.statusPrefix = stationName
                RadioService.statusSuffix = stationUrl
                RadioService.statusLabel = stationImageUrl
            } else {
                RadioService.statusPrefix = null
                RadioService.statusSuffix = null
                RadioService.statusLabel = null
            }
            radioService?.playOrPause2(stationUrl, stationName, stationImageUrl)


        } else {
            startAndBindRadioService()
            stationUrl?.let {
                // The sub player is refreshed only when URL, name and language are all non-null.
                stationName?.let { it1 ->
                    stationLanguage?.let { it2 ->
                        updateSubPlayer(
                            it,
                            it1,
                            it2, false
                        )
                    }
                }
            }
        }

    }

    /**
     * The broadcast uses a local intent, so the activity's own intent is left as it was.
     * Receivers get +1 or -1 in "inc_dec_volume".
     */
    private fun sendVolumeChange(i: Int) {

        // Receivers must register for exactly this action string on the local broadcast manager to
        // see the volume step.
        val intent = Intent("activity-says-hi")
        intent.putExtra("inc_dec_volume", i)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

    }

    /**
     * A missing or differently typed toolbar view makes the cast throw. The exception is swallowed
     * and toolbar stays null.
     */
    private fun setupToolbar() {
        try {
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            setSupportActionBar(toolbar)
        } catch (ex: Exception) {

        }
    }

    /**
     * When bound, the cached station goes straight to the service without playCurrentStation's
     * spinner and status-field handling. When unbound, the start-and-bind path plays it on
     * connect.
     */
    override fun togglePlayback() {
        if (radioService != null) {
            radioService?.playOrPause2(stationUrl, stationName, stationImageUrl)
        } else {
            startAndBindRadioService()
        }
    }

    override fun onLanguageSelected(language: String, b: Boolean) {
        openLanguageStations(language, false, b)
    }

    /**
     * resumeRecording is called only on API 24 and above, while the progress ticker restarts on
     * every version.
     */
    override fun onResumeRecording() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            radioService?.resumeRecording()
        }
        radioService?.startProgressTicker()
    }

    override fun getRecordingTimeText(): String? {
        return elapsedText

    }

    /**
     * Formats the service's saved elapsed seconds. For example, 3725 gives 3725 / 3600 = 1 hour,
     * (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05". %02d is a minimum
     * width, so 360000 seconds prints "100:00:00". Without a service the result is "00:00:00".
     */
    override fun getSavedRecordingTime(): String {
        val elapsed: Long? = radioService?.savedElapsedSeconds
        if (elapsed != null) {
            val seconds: Long? = elapsed % 60
            val minutes: Long? = (elapsed % 3600) / 60
            val hours: Long? = elapsed / 3600
            return String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                hours,
                minutes,
                seconds
            )
        }
        return "00:00:00"

    }

    override fun onChangeCountry(z: Boolean) {
        openCountryList()
    }

    override fun onStartRecording() {
        radioService?.startRecording(null)
        radioService?.startProgressTicker()


    }

    /**
     * Opens a station list for a country and adds it to the back stack so back returns to the
     * caller. fromPlayerFragment takes showTopMostFragment, which later decides how back from this
     * list behaves.
     */
    override fun openStationList(
        countryName: String,
        getMostPlayedStations: Boolean,
        showTopMostFragment: Boolean,
        screenTitle: String?,
        shouldRefresh: Boolean
    ) {
        fromPlayerFragment = showTopMostFragment
        val stationListFragment = StationListFragment()
        val args = Bundle()
        args.putString("COUNTRY_NAME", countryName)
        args.putBoolean("ARG_ISPLAYING", isPlaying)
        args.putBoolean("ARG_LOAD_RECENT_PLAYED", false)
        args.putBoolean(
            "ARG_LOAD_MOST_PLAYED",
            getMostPlayedStations
        )
        args.putBoolean("ARG_ISRECORDING", isRecording)
        stationListFragment.arguments = args
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.container, stationListFragment).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun onItemClicked(i: Int, countryName: String) {
    }

    /**
     * The refresh happens only when image, name and language are all known. Otherwise the sub
     * player keeps its current contents.
     */
    override fun refreshSubPlayer() {
        stationImageUrl?.let {
            stationName?.let { it1 ->
                stationLanguage?.let { it2 ->
                    updateSubPlayer(
                        it,
                        it1,
                        it2, isPlaying
                    )
                }
            }
        }
    }

    /**
     * Fills the sub player. When RadioService.statusLabel is set, meaning notification playback,
     * the name and image come from the static fields and the language text is left as it was.
     * Otherwise the given name and language are shown with the placeholder icon. A non-playing
     * state also hides the spinner.
     */
    fun updateSubPlayer(
        stationImage: String,
        stationName: String,
        stationLanguage: String,
        isPlaying: Boolean
    ) {
        if (RadioService.statusLabel != null) {
            findViewById<TextView>(R.id.radio_name)?.text = RadioService.statusPrefix
            findViewById<TextView>(R.id.radio_name)?.let { ViewUtils.updateForMarquee(it) }
            // RoundedCorners takes its radius in pixels, so 24 is not scaled for screen density.
            Glide.with(this).load(RadioService.statusLabel).transform(
                CenterCrop(),
                RoundedCorners(24)
            ).apply(requestOptions).into(findViewById<RoundCornerImageView>(
                R.id.icon
            ))

            if (isPlaying) {
                findViewById<AppCompatImageButton>(R.id.playTrigger).setImageResource(R.drawable.ic_radio_play)
            } else {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.playTrigger).setImageResource(R.drawable.ic_radio_pause)
            }
        } else {
            findViewById<TextView>(R.id.radio_name)?.text = stationName
            findViewById<TextView>(R.id.radio_name)?.let { ViewUtils.updateForMarquee(it) }
            findViewById<TextView>(R.id.language)?.text = stationLanguage
            findViewById<TextView>(R.id.language)?.let { ViewUtils.updateForMarqueeVertical(it) }
            Glide.with(this).load(R.drawable.radio_station_placeholder).into(findViewById<RoundCornerImageView>(
                R.id.icon
            ))

            if (isPlaying) {
                findViewById<AppCompatImageButton>(R.id.playTrigger).setImageResource(R.drawable.ic_radio_play)
            } else {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.playTrigger).setImageResource(R.drawable.ic_radio_pause)
            }
        }


    }

    /**
     * When loadBaseActivity is false, a single call leaves this screen. It launches the
     * "NOTIFICATION" action with CLEAR_TOP, CLEAR_TASK and NEW_TASK and finishes. If an ad is
     * loaded for a non-premium user, that happens only in the ad's completion callback.
     */
    fun exitOnDoubleBackPress() {
        // Runs on every exit attempt, before the choice between leaving and a normal back.
        RemotConfigUtils.onExitRequested(this)
        if (loadBaseActivity == false) {
            // The exit is deferred behind an ad only when one is loaded and the user is not
            // premium.
            if (AdConfigHolder.getInstance().getLoadedAd() != null && !ThemeUtils.isPremiumUser()) {
                AdConfigHolder.getInstance().showAd(this) {
                    // An implicit intent with the "NOTIFICATION" action. The clear-task flags make
                    // the activity that resolves it the only one in a new task.
                    val intent = Intent("NOTIFICATION")
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
            } else {
                val intent = Intent("NOTIFICATION")
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }

        } else {
            // loadBaseActivity is true, or null before onCreate, so the default back behaviour
            // applies.
            super.onBackPressed()
        }
    }

    /**
     * Read by startAndBindRadioService's connection callback to decide whether the static status
     * fields are filled.
     */
    fun isNotificationToPlay(): Boolean {
        return fromNotificationToPlay
    }

    override fun onViewAllMostPlayed(countryName: String) {
        openStationList(
            countryName,
            true,
            false,
            null,
            true
        )
    }

    /**
     * Same arguments as the automatic first-launch list, but added to the back stack, and the
     * tapped country becomes the saved KEY_COUNTRY.
     */
    override fun onCountryClicked(i: Int, countryName: String) {
        val stationListFragment = StationListFragment()
        val args = Bundle()
        args.putString("COUNTRY_NAME", countryName)
        args.putBoolean("ARG_ISPLAYING", isPlaying)
        args.putBoolean("ARG_ISRECORDING", isRecording)
        args.putBoolean("ARG_LOAD_RECENT_PLAYED", false)
        args.putBoolean(
            "ARG_LOAD_MOST_PLAYED",
            true
        )
        stationListFragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, stationListFragment)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
        AppPrefs.putString(
            this@FmRadioActivity,
            AppPrefs.KEY_COUNTRY,
            countryName
        )
    }

    override fun onFavouritesClicked() {
        openFavouriteStations(false)
    }

    /**
     * Hides the bar. A missing view yields null through ?., and anything else thrown is swallowed.
     */
    fun hideSubPlayer() {
        try {
            findViewById<View>(R.id.sub_player)?.visibility = View.GONE
        } catch (e: Exception) {

        }

    }

    fun startFromNotification(context: Context, activity: Activity) {
    }

    /**
     * The main path when a station is tapped in a list. It caches the station, updates the sub
     * player text, logs the play, starts playback, loads the icon, then opens the player. The
     * player opens only when country, name, favicon and position are all non-null, so a station
     * without a favicon or country plays without opening it.
     */
    override fun onStationSelected(station: StationDataBaseModel, position: Int) {
        stationSelected = true
        this.position = position
        currentStation = station
        stationName = station.name
        stationLanguage = station.language
        stationCountry = station.country
        findViewById<TextView>(R.id.language)?.text = stationLanguage
        findViewById<TextView>(R.id.radio_name)?.text = stationName
        findViewById<TextView>(R.id.radio_name)?.let { ViewUtils.updateForMarquee(it) }
        findViewById<TextView>(R.id.language)?.let { ViewUtils.updateForMarqueeVertical(it) }
        stationUrl = station.urlResolved
        stationImageUrl = station.favicon
        findViewById<View>(R.id.sub_player)?.visibility = View.VISIBLE
        Analytics.logEvent(
            this@FmRadioActivity,
            "Radio_Fm_Played",
            "played",
            "radio_item_click"
        )
        // Playback starts before openPlayer, so openPlayer reads the service state after this play
        // request.
        playCurrentStation()

        Glide.with(this).load(stationImageUrl).transform(
            CenterCrop(),
            RoundedCorners(24)
        )
            .apply(
                requestOptions
            ).into(findViewById<RoundCornerImageView>(
                R.id.icon
            ))
        stationCountry?.let {
            stationName?.let { it1 ->
                stationImageUrl?.let { it2 ->
                    this.position?.let { it3 ->
                        openPlayer(it,it1,it2,it3)
                    }
                }
            }
        }
    }

    /**
     * Pauses recording and its ticker together. It is called on pause events, so a paused stream
     * does not keep recording time running.
     */
    override fun pauseRecordingIfActive() {
        val isRecording : Boolean = radioService?.isRecordingStarted!!
        if (isRecording) {
            radioService?.pauseRecording()
            radioService?.stopProgressTicker()
        }
    }

    /**
     * Opens a language's station list with the "upcomingRadio" tag in the "FmRadioFragment" back
     * stack entry. The lastPlayed button is hidden until showSubPlayer shows it again.
     */
    fun openLanguageStations(language: String, flag: Boolean, fromLanguage: Boolean) {
        this.fromLanguage = fromLanguage
        fromPlayerFragment = flag

        val newFragment: Fragment = StationListFragment()
        val args = Bundle()
        args.putString("LANGUAGE_NAME", language)
        args.putBoolean("FROM_LANGUAGE", true)
        newFragment.setArguments(args)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, newFragment, "upcomingRadio")
            .addToBackStack("FmRadioFragment")
            .commitAllowingStateLoss()

        findViewById<AppCompatImageButton>(R.id.lastPlayed)?.visibility = View.INVISIBLE

    }

    /**
     * Formats each tick as hours, minutes and seconds. For example, 59 gives "00:00:59" and 3661
     * gives "01:01:01". The text goes to the current player fragment, if any, and is kept in
     * elapsedText.
     */
    override fun onRecordingTick(elapsedSeconds: Long) {
        val seconds: Long? = elapsedSeconds % 60
        val minutes: Long? = (elapsedSeconds % 3600) / 60
        val hours: Long? = elapsedSeconds / 3600
        val timerText: String? =String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
        if (timerText != null) {
            playerFragment?.Z2(timerText)
            elapsedText = timerText
        }
    }

    /**
     * Reuses StationListFragment with ARG_LOAD_RECENT_PLAYED. COUNTRY_NAME carries a display label
     * here, not a country.
     */
    fun openRecentStations(fromPLayer: Boolean) {
        fromPlayerFragment = fromPLayer

        val newFragment: Fragment = StationListFragment()
        val args = Bundle()
        args.putString("COUNTRY_NAME", "Recent played stations")
        args.putBoolean("ARG_ISPLAYING", isPlaying)
        args.putBoolean("ARG_ISRECORDING", isRecording)
        args.putBoolean("ARG_LOAD_RECENT_PLAYED", true)
        args.putBoolean("FROM_PLAYER_FRAGMENT", fromPLayer)
        newFragment.setArguments(args)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, newFragment, "upcomingRadio")
            .addToBackStack("FmRadioFragment")
            .commitAllowingStateLoss()

        findViewById<AppCompatImageButton>(R.id.lastPlayed)?.visibility = View.INVISIBLE

    }

    /**
     * Takes over both volume keys. Only ACTION_DOWN acts, and holding a key repeats ACTION_DOWN,
     * so each repeat moves one step. While the player is in the container, the step is broadcast
     * as +1 or -1. Otherwise STREAM_MUSIC changes by one with flags 0, so no system volume panel
     * appears. Returning true for both up and down stops the system's own volume handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val action = event.action
        val keyCode = event.keyCode
        Log.d("ljkasfd", "come asdfjaspd")
        val frag = supportFragmentManager.findFragmentById(R.id.container)
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {

                Log.d("ljkasfd", "come asdfjaspd")
                if (frag is RadioPlayerFragment && action == KeyEvent.ACTION_DOWN) {
                    sendVolumeChange(1)
                } else if (action == KeyEvent.ACTION_DOWN) {
                    val manager =
                        getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    manager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        manager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1,
                        0
                    )
                }
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (frag is RadioPlayerFragment && action == KeyEvent.ACTION_DOWN) {
                    sendVolumeChange(-1)
                } else if (action == KeyEvent.ACTION_DOWN) {
                    val manager =
                        getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    manager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        manager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1,
                        0
                    )
                }
                return true
            }
            else -> return super.dispatchKeyEvent(event)
        }
    }

    /**
     * Night mode wins over the theme. Otherwise theme index 0 uses the light primary-dark colour,
     * indexes 1 to 24 read ThemeUtils.statusBarColors, and any other index, for example 25 or -1,
     * gives transparent.
     */
    override fun applyStatusBarColor() {
        if (PreferenceUtils.isEnabled(
                this,
                "NIGHT_MODE"
            )
        ) {
            window.statusBarColor = ResourcesCompat.getColor(resources, R.color.night_mode_bg_default, null)
        } else {
            val pos = ThemeUtils.getThemeIndex(this)
            when {
                pos == 0 -> window.statusBarColor =
                    ResourcesCompat.getColor(resources, R.color.colorPrimaryDarkInLightMode, null)
                pos in 1..24 -> window.statusBarColor = ResourcesCompat.getColor(resources, ThemeUtils.statusBarColors?.get(pos)!!, null)
                else -> window.statusBarColor =
                    ResourcesCompat.getColor(resources, R.color.transparent, null)
            }
        }

    }

    override fun onStopRecording() {
        radioService?.stopRecording()
        radioService?.stopProgressTicker()
    }

    override fun onOpenCountryList() {
        openCountryList()
    }

    /**
     * Shares the recent list's label, but asks StationListFragment for favourites through
     * ARG_LOAD_FAV_PLAYED.
     */
    fun openFavouriteStations(flag: Boolean) {
        fromPlayerFragment = flag

        val newFragment: Fragment = StationListFragment()
        val args = Bundle()
        args.putString("COUNTRY_NAME", "Recent played stations")
        args.putBoolean("ARG_ISPLAYING", isPlaying)
        args.putBoolean("ARG_ISRECORDING", isRecording)
        args.putBoolean("ARG_LOAD_FAV_PLAYED", true)
        newFragment.setArguments(args)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, newFragment, "upcomingRadio")
            .addToBackStack("FmRadioFragment")
            .commitAllowingStateLoss()

        findViewById<AppCompatImageButton>(R.id.lastPlayed)?.visibility = View.INVISIBLE

    }

    /**
     * Builds a new player fragment each time. When bound, it first takes fresh playing and
     * recording states from the service. A null position, as on the notification paths, leaves
     * ADAPTER_POSITION out of the arguments. The player goes on the back stack and the sub player
     * is hidden while it is shown.
     */
    fun openPlayer(
        countryName: String,
        stationName: String,
        stationImageUrl: String,
        position: Int?
    ) {
        playerFragment = RadioPlayerFragment()
        val args = Bundle()
        if (radioService != null) {
            isPlaying = radioService?.isPlaying2!!
            isRecording = radioService?.isRecordingStarted!!
        }
        args.putString("COUNTRY_NAME", countryName)
        args.putString("STATION_NAME", stationName)
        args.putString(
            "STATION_IMAGE_URL",
            stationImageUrl
        )
        if (position != null) {
            args.putInt("ADAPTER_POSITION", position)
        }
        args.putBoolean("ARG_ISPLAYING", isPlaying)
        args.putBoolean("ARG_ISRECORDING", isRecording)
        args.putBoolean(
            "FROM_NOTIFICATION",
            fromNotificationToPlay
        )
        playerFragment?.arguments = args
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.container, playerFragment!!)
            .addToBackStack(null)
            .commitAllowingStateLoss()
        hideSubPlayer()
    }

    override fun onRecentClicked() {
        openRecentStations(false)
    }

    /**
     * Replaces the container without a back stack entry, so home becomes the root. The
     * notification path passes "" as the country.
     */
    fun openHome(countryNameAppPref: String) {
        val fragobj = FmHomePageFragment()
        val args = Bundle()
        args.putString("COUNTRY_NAME", countryNameAppPref)
        args.putBoolean("ARG_ISPLAYING", isPlaying)
        args.putBoolean("ARG_LOAD_RECENT_PLAYED", false)
        args.putBoolean("ARG_ISRECORDING", isRecording)
        fragobj.setArguments(args)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragobj)
            .commitAllowingStateLoss()

    }

    /**
     * Plays a station from within a screen without opening the player. Unlike onStationSelected,
     * it leaves currentStation, country and position unchanged, so the PLAYING event records the
     * previously selected station.
     */
    override fun onStationPlay(station: StationDataBaseModel, position: Int) {
        stationUrl = station.urlResolved
        stationImageUrl = station.favicon
        stationName = station.name
        stationLanguage = station.language
        playCurrentStation()
        findViewById<TextView>(R.id.radio_name)?.text = station.name
        Glide.with(this).load(station.favicon).apply(
            requestOptions
        ).into(findViewById<RoundCornerImageView>(
            R.id.icon
        ))
    }

    override fun onOpenFavouriteList() {
        openFavouriteList()
    }

    /**
     * Decides back by the fragment in the container. From the country list it exits or goes home.
     * From a station list it pops and fixes flags. From the player it may show an interstitial,
     * then pops. From favourites it only goes home on first launch and otherwise stays. From any
     * other fragment, such as home, it exits.
     */
    override fun onBackPressed() {

        if (fromNotificationToPlay) {
            onStopRecording()
        }
        val f = supportFragmentManager.findFragmentById(R.id.container)
        // OPEN_FIRST_TIME defaults to false when it has never been written.
        val openFirstTime = PreferenceUtils.getBoolean(
            applicationContext,
            "OPEN_FIRST_TIME", false
        )
        if (f != null && f is CountryListFragment) {

            // country List
            showSubPlayer()
            if (!openFirstTime) {
                exitOnDoubleBackPress()
            } else {
                var countryNameAppPref = AppPrefs.getString(this, AppPrefs.KEY_COUNTRY, "")
                openHome(countryNameAppPref)
            }
        } else if (f != null && f is StationListFragment) {
            super.onBackPressed() // station List
            // A list opened by language only clears that flag. A list opened from the player
            // restores the player's status bar colour and keeps the sub player hidden, because the
            // player is what the pop returns to.
            if (fromPlayerFragment || fromLanguage) {
                if (fromLanguage) {
                    fromLanguage = false
                } else {
                    fromPlayerFragment = false
                    window?.statusBarColor = ResourcesCompat.getColor(resources, R.color.startFmPlayer, null)
                    hideSubPlayer()
                }
            } else {
                showSubPlayer()
                if (openFirstTime) {
                    var countryNameAppPref = AppPrefs.getString(this, AppPrefs.KEY_COUNTRY, "")

                    openHome(countryNameAppPref)
                }
            }
        } else if (f != null && f is RadioPlayerFragment) {
            if (!ThemeUtils.isPremiumUser() && InterstitialAds.interstitialAd != null) {
                val nShowCount =
                    AdDisplayTimeChecker.isShowAdByRcTime(
                        this,
                        RemotConfigUtils.getInterstitialTime(this)
                    )
                // When the remote-config interval allows an ad, the back navigation waits 200 ms
                // after showing it and returns early, so onBackFromCountry runs only once.
                if (nShowCount) {

                    if (InterstitialAds.interstitialAd != null) {
                        InterstitialAds.showAd(this)
                    }
                    // Posts to the current thread's looper, which here is the main thread handling
                    // the back press.
                    Handler(Looper.myLooper()!!).postDelayed(Runnable {
                        onBackFromCountry()
                    }, 200)
                    return
                } else {
                    onBackFromCountry()
                }
            } else {
                onBackFromCountry()
            }
        } else if (f != null && f is FavouriteListFragment) {
            // favourite List
            showSubPlayer()

            if (openFirstTime) {
                var countryNameAppPref = AppPrefs.getString(this, AppPrefs.KEY_COUNTRY, "")

                openHome(countryNameAppPref)
            }
        } else {
            exitOnDoubleBackPress()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this@FmRadioActivity)
        super.onCreate(savedInstanceState)
        ThemeUtils.setupWindowTheme(this)
        setContentView(R.layout.activity_fm_radio)
        setupToolbar()
        loadBaseActivity = intent.getBooleanExtra("LOADBASEACTIVITY", false)
        fromNotification = intent.getBooleanExtra("fromNotification", false)
        fromNotificationToPlay = intent.getBooleanExtra("fromNotificationtoplay", false)
        fromSubPlayer = intent.getBooleanExtra("from_sub_player", false)
        playFromNotification = fromNotificationToPlay
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (fromNotification) {
            startFromNotification(this, this)
        }

        // A non-null statusSuffix means a notification station was recorded earlier, so its name,
        // URL and image replace the empty fields.
        if (RadioService.statusSuffix != null) {
            stationUrl = RadioService.statusSuffix
            stationImageUrl = RadioService.statusLabel
            stationName = RadioService.statusPrefix
        }

        // The play button does nothing until a station URL is known.
        findViewById<View>(R.id.playTrigger)?.setOnClickListener {
            if (TextUtils.isEmpty(stationUrl)) {
                return@setOnClickListener
            }
            playCurrentStation()
        }

        findViewById<View>(R.id.sub_player)?.setOnClickListener {
            // For a notification station, the player opens without a country or position, and the
            // flag is raised so later plays keep the static fields filled.
            if (RadioService.statusSuffix != null) {
                fromNotificationToPlay = true
                openPlayer("", "$stationName", "$stationImageUrl", null)
            } else {
                stationCountry?.let { it1 ->
                    stationName?.let { it2 ->
                        stationImageUrl?.let { it3 ->
                            position?.let { it4 ->
                                openPlayer(it1,it2,it3,it4)
                            }
                        }
                    }
                }
            }

        }

        findViewById<View>(R.id.lastPlayed)?.setOnClickListener {
            // Reads the extra from getIntent(). onNewIntent does not call setIntent, so this is
            // always the intent that created the activity.
            if (intent.getBooleanExtra("fromNotificationtoplay", false)) {
                Toast.makeText(this@FmRadioActivity, "No Songs Found", Toast.LENGTH_SHORT).show()
            } else {
                openLastList(false)
            }
        }

        // Notification launch: home opens with no country, then the NotificationModelFm under
        // ServiceRegistry.NOTIFICATION_KEY supplies URL (landingValue), image (bigImage) and name
        // (title). Only when all three are present does the activity open the player, register,
        // bind and play.
        if (fromNotificationToPlay) {
            openHome("")
            val bundler = intent.extras
            val notificationData = bundler?.get(ServiceRegistry.NOTIFICATION_KEY) as NotificationModelFm?
            if (notificationData != null) {
                stationUrl = notificationData.landingValue
                stationImageUrl = notificationData.bigImage
                stationName = notificationData.title
                if (stationName != null && stationImageUrl != null && stationUrl != null) {
                    openPlayer("", "$stationName", "$stationImageUrl", null)
                    EventBus.getDefault().register(this)
                    bindRadioService()
                    // Service connections are delivered later on the main thread, so radioService
                    // is still null here and playCurrentStation takes its start-and-bind path.
                    playCurrentStation()
                }
            }

        } else {
            showInitialScreen()
            // When a notification station is already held in the static fields, the database row
            // does not overwrite it.
            if (RadioService.statusSuffix == null) {
                loadStationsFromDb()
            }
            // Registering before binding means the states that onServiceConnected posts reach
            // onEvent.
            EventBus.getDefault().register(this)
            bindRadioService()
        }

        // stationCountry and position come only from loadStationsFromDb on this path, so the
        // player does not open when that step was skipped or failed.
        if (fromSubPlayer) {
            stationCountry?.let { it1 ->
                stationName?.let { it2 ->
                    stationImageUrl?.let { it3 ->
                        position?.let { it4 ->
                            openPlayer(it1,it2,it3,it4)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters from EventBus and releases both bindings. The service leaves the foreground,
     * with its notification removed, only when it is not playing. unbindService throws
     * IllegalArgumentException for a connection that is not bound, and the catch then skips the
     * remaining steps.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // If radioService is null, nothing is stopped, but the connections are still unbound.
        try {
            playConnection?.let { unbindService(it) }
            playConnection = null
            val isPlaying2 : Boolean = radioService?.isPlaying2 == true
            if (!isPlaying2) {
                radioService?.stopForeground(true)
            }
            unbindService(serviceConnection)
        } catch (e: Exception) {
        }
    }

    /**
     * Receives the service's state strings on the main thread. Strings that match no case are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(response: String) {
        when (response) {
            "PlaybackStatus_LOADING" -> {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.playTrigger)?.setImageResource(R.drawable.ic_radio_pause)
            }
            "PlaybackStatus_ERROR" -> {
                // An error shows a toast and clears isPlaying, but leaves the play icon as it was.
                ToastUtils.makeError(this, R.string.no_stream, Toast.LENGTH_SHORT).show()
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                isPlaying = false
            }
            "PAUSE_CLICKED" ->{
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                findViewById<AppCompatImageButton>(R.id.playTrigger)?.setImageResource(R.drawable.ic_radio_pause)
                isPlaying = false
                pauseRecordingIfActive()
                // A pause from the UI also pauses any recording and notifies ServiceRegistry,
                // which a plain PAUSED event does not.
                ServiceRegistry.onPauseClicked()
            }
            "PlaybackStatus_PLAYING" -> {
                findViewById<AppCompatImageButton>(R.id.playTrigger)?.setImageResource(R.drawable.ic_radio_play)
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                // Opens its own Room instance of "fmStationLanguageDatabase" on each PLAYING
                // event. Main-thread queries are allowed so the insert can run inline, and the
                // instance is closed right after.
                val db = Room.databaseBuilder(
                    this@FmRadioActivity,
                    FmRadioDatabase::class.java, "fmStationLanguageDatabase"
                ).allowMainThreadQueries()
                    .build()

                // The timestamp is set on the cached object before the insert, so the stored row
                // carries the time playback actually started.
                currentStation?.usedTime = System.currentTimeMillis()
                db.stationDao.insert(currentStation)
                db.close()
                isPlaying = true
            }
            "PlaybackStatus_PAUSED" -> {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                findViewById<AppCompatImageButton>(R.id.playTrigger)?.setImageResource(R.drawable.ic_radio_pause)
                isPlaying = false
                pauseRecordingIfActive()
            }
            "PlaybackStatus_RESUME" -> {
                findViewById<ProgressBar>(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                findViewById<AppCompatImageButton>(R.id.playTrigger)?.setImageResource(R.drawable.ic_radio_play)
                isPlaying = true
            }
            "Recording_START" -> {
                // The recording states only update isRecording. The UI reads the flag the next
                // time a fragment is built.
                isRecording = true
            }
            "Recording_PAUSE" -> {
                isRecording = false }
            "Recording_IDLE" ->{ isRecording =false }
        }
    }


    /**
     * Relaunches from a notification pop the back stack down to one fragment. The count is the
     * fragment manager's fragment list and is not re-read after each pop. For example, 3 fragments
     * give two pops, and when the count reaches 1 the sub player is shown and refreshed with an
     * empty language.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fromNotification = intent?.getBooleanExtra("fromNotification", false) ?: false
        if (fromNotification) {
            var count = supportFragmentManager.getFragments().size
            while (count > 1) {
                --count
                supportFragmentManager.popBackStack()
                if (count==1)
                {
                    showSubPlayer()
                    stationImageUrl?.let {
                        stationName?.let { it1 ->
                            updateSubPlayer(it,
                                it1,"", isPlaying)
                        }
                    }
                }
            }
        }
    }

    /**
     * The sub player and the lastPlayed button are shown only when a station URL is known.
     * Otherwise both keep their current visibility.
     */
    fun showSubPlayer() {
        if (!TextUtils.isEmpty(stationUrl)) {
            findViewById<View>(R.id.sub_player)?.visibility = View.VISIBLE
            findViewById<AppCompatImageButton>(R.id.lastPlayed)?.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Remote config is refreshed on every resume. Any exception is reported with its message
     * instead of being thrown.
     */
    override fun onPostResume() {
        super.onPostResume()
        try {
            RemotConfigUtils.refreshRemoteConfig(this)
        } catch (ex: Exception) {
            CrashReporter.logException(Throwable("CUSTOM ERROR RemoteConfig error " + ex.message))
        }
    }


    override fun onPositionChanged(position: Int) {
        this.position = position
    }

    /**
     * Same as the most-played view, but with getMostPlayedStations false, so the whole country
     * list loads.
     */
    override fun onViewAllStations(countryName: String) {
        openStationList(
            countryName, false, false, null,
            true
        )
    }

    /**
     * A null item shows the text "null", because Kotlin's toString on null returns that string.
     */
    override fun onListFragmentInteraction(item: ListItem?) {
        Toast.makeText(this, item.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onToolbarReady(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    /**
     * Reopens the list type recorded in FmRadioDataHolder.savedPosition: 0 recent, 1 all stations
     * of the saved country, 2 its most played, 3 favourites, 4 the saved language. Any other value
     * opens nothing. fromPalyer becomes the list's fromPlayerFragment flag.
     */
    override fun openLastList(fromPalyer: Boolean) {
        var countryNameAppPref = AppPrefs.getString(this, AppPrefs.KEY_COUNTRY, "")
        when (FmRadioDataHolder.savedPosition) {
            0 -> {
                openRecentStations(fromPalyer)
            }

            1 -> {
                openStationList(
                    countryNameAppPref,
                    false,
                    fromPalyer,
                    null,
                    true
                )
            }

            2 -> {
                openStationList(
                    countryNameAppPref,
                    true,
                    fromPalyer,
                    null,
                    true
                )
            }

            3 -> {
                openFavouriteStations(fromPalyer)
            }


            4 -> {
                // The "" default makes an unsaved language open a list for an empty language name.
                var langName = AppPrefs.getString(this, AppPrefs.KEY_LANGUAGE, "")
                openLanguageStations(
                    langName!!,
                    fromPalyer,
                    fromLanguage = false
                )
            }
        }
    }

}
