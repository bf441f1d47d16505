/*
 * Hosts the FM radio screens: a bottom navigation bar swaps the home, explore, favourite and
 * profile fragments in one container, while a mini player row and a full RadioPlayerFragment
 * control playback through a bound RadioService. The current station lives in a set of mutable
 * fields (stream URL, name, image, language, country, list position). Station callbacks, EventBus
 * status strings and the restored recent list all overwrite these fields, and playCurrentStation
 * and bindRadioService read them to start or toggle the stream. Two service connections exist: one
 * bound in onCreate that only observes a service that is already running, and one made on demand
 * that starts the service and begins playback once connected. Recording start, pause and stop
 * requests are forwarded to the service, whose ticker reports elapsed seconds back through
 * onTimerUpdated.
 */
package org.ixrovel.newui

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdTimeUtils
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.room.Room
import categories.Category
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.ixrovel.themelib.ActionHelper
import com.ixrovel.themelib.AppPreferences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import radio.ViewUtils as TextStyleUtils
import com.ixrovel.themelib.ThemeUtils
import countries.Country
import fragments.CountryFragment
import fragments.RadioListFragment
import fragments.RecentFragment
import helpers.RadioPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import es.dmoral.toasty.Toasty
import listeners.StationListener
import com.ixrovel.themelib.ui.Crashlytics
import org.ixrovel.FmUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.ixrovel.ActivityRecordedAudios
import org.ixrovel.NotificationModelFm
import org.ixrovel.database.FmRadioDataHolder
import org.ixrovel.database.FmRadioDatabase
import org.ixrovel.database.favdb.FmFavouriteDatabase
import org.ixrovel.homepage.RoundCornerImageView
import org.ixrovel.newui.home.ExploreFragment
import org.ixrovel.newui.home.FavouriteFragment
import org.ixrovel.newui.home.HomeViewPagerFragment
import org.ixrovel.newui.home.MeFragment
import org.ixrovel.transistor.CountryCodes
import org.ixrovel.transistor.R
import org.ixrovel.transistor.RadioServiceListener
import org.ixrovel.transistor.fragment.RadioPlayerFragment
import org.ixrovel.transistor.player.RadioService
import org.ixrovel.transistor.retrofit.StationDataBaseModel
import services.ServiceHelper
import helpers.RadioServiceHolder
import session.SessionManager
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

/**
 * Implements the fragment, service and navigation listener interfaces, so fragments and
 * RadioService call straight into this activity. Most callbacks either replace the container
 * fragment or rewrite the shared station fields.
 */
class FmRadioBaseActivity : BaseActivityParent(), CountryFragment.OnCountryListener,
    RecentFragment.OnStationListener, RadioPlayerFragment.PlayerListener, RadioServiceListener,
    OnHomeListener, OnNavigationListener, StationListener,
    RadioListFragment.OnListListener, BottomNavigationView.OnNavigationItemSelectedListener,
    TimerListener, ExploreFragment.OnExploreListener {
    /**
     * Read from the LOADBASEACTIVITY extra. When it is false, a back press on the home page leaves
     * through the NOTIFICATION action instead of the default back handling.
     */
    private var loadBaseActivity: Boolean? = null
    /**
     * True when launched to play a station pushed by a notification, and also set by a tap on the
     * mini player. While it is true, each playback start copies the station's name, stream and
     * image into RadioService's static status fields.
     */
    private var isNotificationDataReceiver = false
    /**
     * Launch-time copy of isNotificationDataReceiver; later taps on the mini player change only
     * the other flag.
     */
    private var wasFromNotificationToPlay = false
    private var fromSubPlayer = false
    private var isPlayerFragmentActive = false
     private var homeViewPagerFragment: HomeViewPagerFragment?=null
    private  var mediaProjectionManager: MediaProjectionManager?=null
    private var fromLanguage = false
    private var fromCountry = false
    private var fromCategory = false
    private var fromPlayerFragment = false
    /**
     * Station record stamped and written to the recent-stations table on each PLAYING event. It
     * stays null when playback was started from notification extras alone.
     */
    private var currentStation : StationDataBaseModel?=null
    private var isPlaying = false
    private var isRecording = false
    private var imageUrl: String? = null
    private var streamUrl: String? = null
    private var stationName: String? = null
    private var stationLanguage: String? = null
    private var stationCountry: String?=null
    /**
     * Index of the current station in the list held by FmRadioDataHolder. It is passed to the
     * service as the station index and to the player as ADAPTER_POSITION, and becomes -1 when the
     * recent list loads empty.
     */
    private var itemPosition: Int? = 0
    private var radioService: RadioService? = null
    /**
     * Connection made by bindRadioService. Each call unbinds the previous one before storing the
     * new one, so at most one such binding is held.
     */
    private var playConnection: ServiceConnection? = null
    /**
     * Last hh:mm:ss string produced by onTimerUpdated, returned as is by getElapsedTime.
     */
    private  var elapsedTime: String?=null
    /**
     * Player fragment from the latest playStation call. onEvent pushes next and previous changes
     * into it only while it is added, and onTimerUpdated sends it the recording timer text.
     */
    private var radioPlayerFragment:RadioPlayerFragment?=null


    /**
     * Taken from the fromNotification extra and read again in onNewIntent. It gates the
     * interstitial preload here and the back stack unwinding there.
     */
    private var fromNotification = false


    /*
    * LifeCycle methods
    * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme call comes before super.onCreate and before the layout is inflated, so any
        // theme it sets is in place when the views are created.
        ThemeUtils.applyTheme(this)

        super.onCreate(savedInstanceState)


        ThemeUtils.applyWindowStyle(this)

        setContentView(R.layout.fm_base_activity)

        SessionManager.getInstance().setListener(null)
        (findCachedView(R.id.bottom_nav) as BottomNavigationView?)?.setOnNavigationItemSelectedListener(this)

        // These launch extras choose the start path: notification playback, the normal home or
        // first-time country pick, the interstitial preload, and reopening the full player.
        loadBaseActivity = intent.getBooleanExtra("LOADBASEACTIVITY", false)
        fromNotification = intent.getBooleanExtra("fromNotification", false)
        isNotificationDataReceiver = intent.getBooleanExtra("fromNotificationtoplay", false)
        fromSubPlayer = intent.getBooleanExtra("from_sub_player", false)

        wasFromNotificationToPlay = isNotificationDataReceiver

        (findCachedView(R.id.bottom_nav) as BottomNavigationView?)?.itemIconTintList = null

        // Saved country code. An empty value means no country has been chosen; it is replaced
        // below when the device country name maps to a known code.
        var lastPrefValue = RadioPreferences.getString(
            this,
            RadioPreferences.KEY_COUNTRY,
            ""
        )

        // Preloads an interstitial only for notification launches. Remote config must supply an ad
        // unit id, and its time rule must allow an ad now. onBackPressed shows the ad later if it
        // has loaded.
        if(fromNotification){
            val adUnitId = RemotConfigUtils.getNotificationAdUnitId(this)
            if (adUnitId != null) {
                val isAdEnable = AdTimeUtils.isShowAdByRcTime(this, RemotConfigUtils.getNotificationAdTime(this))
                if(isAdEnable)  InterstitialAdManager.load(this, adUnitId) { }
            }
        }


        // Notification launch: show home, then open the player for the pushed station and start
        // streaming. radioService is still null here because nothing has been bound yet.
        // playCurrentStation therefore takes its bindRadioService path, and the stream starts when
        // that connection reports in.
        if (isNotificationDataReceiver) {
            showHomeFragment()


            val extras = intent.extras
            // A missing or absent Notification extra leaves the station fields unset, so nothing
            // plays.
            val notificationModel = extras?.get("Notification") as NotificationModelFm?


            if (notificationModel != null) {
                streamUrl = notificationModel.getStreamUrl()
                imageUrl = notificationModel.getImageUrl()
                stationName = notificationModel.getStationName()



                // The country is passed empty and the position null, so the player's arguments
                // carry no ADAPTER_POSITION. stationLanguage is not set on this path, so
                // playCurrentStation skips its label refresh.
                if(stationName!=null && imageUrl!=null && streamUrl!=null) {
                    playStation("",stationName.toString(), imageUrl.toString(), null)
                    EventBus.getDefault().register(this)
                    playCurrentStation()

                }
            }
        } else {
            // When the device country name is a key in CountryCodes, its code overwrites the saved
            // country. This path therefore follows the device rather than an earlier choice.
            val countryName = ThemeUtils.getCountryName(this)
            val mapCountryCode = CountryCodes.getCountryCodes()
            if(!TextUtils.isEmpty(countryName) && mapCountryCode.containsKey(countryName))
            {
                lastPrefValue = mapCountryCode[countryName]
                RadioPreferences.putString(this, RadioPreferences.KEY_COUNTRY, lastPrefValue)
            }

            //load Country list if empty
            if (TextUtils.isEmpty(lastPrefValue)) {


                // First run with no country: the country picker opens with the countryChange,
                // selectCountry and isFirstTime flags set, replacing the container. Without
                // network only an error toast is shown.
                if (ThemeUtils.isNetworkAvailable(this)) {
                    val fragmentManager = supportFragmentManager
                    val fragmentTransaction = fragmentManager.beginTransaction()
                    val args = Bundle()
                    val fragment = CountryFragment()
                    args.putBoolean("countryChange", true)
                    args.putBoolean("selectCountry", true)
                    args.putBoolean("isFirstTime", true)
                    fragment.arguments = args
                    fragmentTransaction.replace(R.id.container, fragment)
                        .commitAllowingStateLoss()
                } else
                    Toasty.error(applicationContext, "Please check your network").show()
            } else
                showHomeFragment()

            //load recent stations
            if(RadioService.statusSuffix==null) loadRecentPlayedStations()

        }

        //listeners
        findCachedView(R.id.playTrigger)?.setOnClickListener{
      // The play button toggles the current stream, and does nothing while no stream URL is known.
      onPlayTriggerClick(it)
        }


        findCachedView(R.id.sub_player)?.setOnClickListener{
        // A tap on the mini player body reopens the full player for the current station.
        onSubPlayerClick(it)
        }

        findCachedView(R.id.lastPlayed)?.setOnClickListener{
            onLastPlayedClick(it)
        }

        findCachedView(R.id.cross)?.setOnClickListener{
            // The cross hides the mini player and sends the stop action to the service.
            onStopClick(it)
        }
        //EventBus
        try {
            // The notification path above may already have registered this activity, and a second
            // EventBus registration throws, so the check skips it. Any exception here is ignored.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        } catch (ignored: Exception) {

        }
        // Binds without BIND_AUTO_CREATE, so this connection only reports in once RadioService is
        // running, whether it was started earlier or is started later. It syncs the play button
        // and the recording flag but never starts playback.
        bindServiceConnection()
          FirebaseAnalyticsUtils.sendEvent(this, "RADIO_MONKEY_FM")

        // Reopens the full player when launched from the mini player, but only if the country,
        // name, image and position are all already known at this point.
        if(fromSubPlayer && stationCountry !=null && stationName!=null && imageUrl!=null && itemPosition!=null)
            playStation(stationCountry!!, stationName!!, imageUrl!!, itemPosition)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus first. If the service is bound and idle, it leaves the
        // foreground state and removes its notification, and then both connections are unbound.
        // Unbinding a connection that was never bound throws, which the empty catch absorbs.
        EventBus.getDefault().unregister(this)
        try {
            if(radioService?.isPlaying() == false)  radioService?.stopForeground(true)
            playConnection?.let { unbindService(it) }
            playConnection = null
            unbindService(serviceConnection)
        }
        catch (e:Exception){

        }
    }

    /*
    * EventBus
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: String) {

        // Status strings posted on the default EventBus, including the service states this
        // activity reposts after binding. A string not listed here falls through with no effect.
        when (status) {
            "PlaybackStatus_ERROR" -> {
                // Fires on a stream error: a toast, the spinner hidden and the playing flag
                // cleared.
                Toasty.error(this, R.string.no_stream, 0).show()
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                isPlaying = false
            }

            "PlaybackStatus_LOADING" -> {
                // During loading the button keeps the ic_radio_pause image; the ic_radio_play
                // image comes with PLAYING or RESUME.
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.VISIBLE

                (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_pause)
            }
            "PlaybackStatus_PLAYING" -> {

                (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_play)
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE

                // The Room handler runs on the main thread, so main-thread queries are allowed
                // here. Each PLAYING event stamps the current station with the time and stores it,
                // which is what feeds the recent list. A start from a notification has no station
                // record, so nothing is stored then.
                val radioStationDatabase = Room.databaseBuilder(this, FmRadioDatabase::class.java, "fmStationLanguageDatabase").allowMainThreadQueries().build()
                currentStation?.setUsedTime(System.currentTimeMillis())
                currentStation?.let { radioStationDatabase.getStationDao().insertStation(it) }
                // Closed right away, so every PLAYING event builds and closes its own database
                // instance.
                radioStationDatabase.close()
                isPlaying = true
            }
            "PlaybackStatus_PAUSED" -> {
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_pause)
                isPlaying = false
                // stop an active recording
                if (AppPreferences.getInt(this, "RECORD_BTN_STATE", 0) != 0)
                    // A non-zero RECORD_BTN_STATE is taken as an active recording, so a pause ends
                    // it. onStopRecording then shows the recordings snackbar if the service really
                    // was recording.
                    onStopRecording()
                (findCachedView(R.id.record_timer) as TextView?)?.text = "00:00:00"
            }

            "Recording_START" -> {
                // These recording flags only record state here. They reach fragments as
                // ARG_ISRECORDING the next time a fragment is built.
                isRecording = true
            }

            "Recording_IDLE" -> {
                isRecording = false

            }
            "Recording_PAUSE" -> {
                isRecording = false

            }
            "PlaybackStatus_NEXT" -> {
                isPlaying = false
                // Reads the station at FmRadioDataHolder's selected position, and it becomes the
                // current station. The cast throws if that entry is not a StationDataBaseModel.
                val playing = FmRadioDataHolder.getStations()[FmRadioDataHolder.getSelectedPosition()] as StationDataBaseModel

                currentStation = playing
                stationCountry = playing.getCountry()
                stationName = playing.getName()
                imageUrl = playing.getFavicon()
                streamUrl = playing.getUrlResolved()
                itemPosition = FmRadioDataHolder.getSelectedPosition()
                RadioPreferences.putString(this, RadioPreferences.KEY_STATION_NAME, stationName)

                // The stream URL goes in as the first argument. updateStationUi loads the
                // placeholder icon either way, and playing false shows the pause image and hides
                // the spinner.
                updateStationUi(
                    playing.getUrlResolved(),
                    playing.getName(),
                    playing.getLanguage(), false
                )

                // NEXT refreshes the open player through refreshCurrentStation, while PREVIOUS
                // below uses syncCurrentStation.
                if (radioPlayerFragment != null && radioPlayerFragment!!.isAdded)
                    radioPlayerFragment?.refreshCurrentStation()
            }

            "PlaybackStatus_PREVIOUS" -> {
                isPlaying = false

                // Same copy as NEXT: the selected entry becomes current, and its name is saved as
                // KEY_STATION_NAME.
                val playing = FmRadioDataHolder.getStations().get(FmRadioDataHolder.getSelectedPosition()) as StationDataBaseModel
                currentStation = playing
                stationCountry = playing.getCountry()
                stationName = playing.getName()
                imageUrl = playing.getFavicon()
                streamUrl = playing.getUrlResolved()
                itemPosition = FmRadioDataHolder.getSelectedPosition()
                RadioPreferences.putString(this, RadioPreferences.KEY_STATION_NAME, stationName)

                updateStationUi(
                    playing.getUrlResolved(),
                    playing.getName(),
                    playing.getLanguage(), false
                )
                if (radioPlayerFragment != null && radioPlayerFragment!!.isAdded)
                    radioPlayerFragment?.syncCurrentStation()
            }


            "PAUSE_CLICKED" -> {
                // Works like PAUSED, but the timer text is reset only when a recording was
                // stopped, and RadioServiceHolder is then told about the pause.
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_pause)
                isPlaying = false
                // stop an active recording
                if (AppPreferences.getInt(this, "RECORD_BTN_STATE", 0) != 0) {
                    onStopRecording()
                    (findCachedView(R.id.record_timer) as TextView?)?.text = "00:00:00"
                   }
                RadioServiceHolder.onPlaybackPaused()

            }
            "PlaybackStatus_RESUME" -> {
                // A resume hides the spinner, shows the play image and marks playback as running,
                // without touching the database.
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
                (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_play)
                isPlaying = true
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        try {
            // Remote config is fetched after every resume. A failure is only logged to Crashlytics
            // and leaves the screen as it is.
            RemotConfigUtils.fetchRemoteConfig(this)
        }
        catch (e:Exception){

            Crashlytics.logException(Throwable("CUSTOM ERROR RemoteConfig error "+e.message))
        }
    }

    override fun onBackPressed() {

        // Back handling depends on what fills the container. The player pops itself and restores
        // the mini player and nav bar. Any other non-home page returns to home. Home either leaves
        // through the NOTIFICATION action or falls back to the default.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        if (fragment !is HomeViewPagerFragment) {
            if (fragment is RadioPlayerFragment) {
                // super pops the back stack entry added by playStation, removing the player that
                // was layered over the page beneath.
                super.onBackPressed()
                showSubPlayer()
                findCachedView(R.id.bottom_nav)?.visibility = View.VISIBLE
                // The home pager from the latest showHomeFragment call; nothing is refreshed if
                // home was never shown.
                homeViewPagerFragment?.refreshFirstPage()
            }
            else {
                showHomeFragment()

                showSubPlayer()
                }

        } else if (loadBaseActivity != null && !loadBaseActivity!!) {
            // For non-premium users with a loaded interstitial, the NOTIFICATION action is
            // launched in a fresh task from the callback passed to showInterstitialAd. Otherwise
            // it is launched directly. Both paths finish this activity.
            if (InterstitialAdManager.interstitialAd != null && !ThemeUtils.isPremium())
                InterstitialAdManager.showInterstitialAd(this){
                    startActivity(Intent("NOTIFICATION").apply { flags= Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                    finish()
                }
            else {

                startActivity(
                    Intent("NOTIFICATION").apply {
                        flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )

                finish()
            }
        } else {
          super.onBackPressed()
        }
    }


    /*
    * MethodHelper
    * */


    private fun setPlayerFragmentActive(isActive: Boolean) {
        // When no PlayerStateHolder instance exists this does nothing: isPlayerFragmentActive and the
        // equalizer keep their previous state.
        if (PlayerStateHolder.instance != null) {
            PlayerStateHolder.attach(this)
            isPlayerFragmentActive = isActive
            radioPlayerFragment?.setEqualizerEnabled(isActive)
        }
    }


    /**
     * Opens the full player over the current page. It copies isPlaying and isRecording from the
     * service (both false when unbound), packs the station into arguments, and adds the fragment
     * with a back stack entry. It does not start the stream; callers pair it with
     * playCurrentStation where needed.
     */
    fun playStation(
        country: String,
        name: String,
        imageUrl: String,
        itemPosition: Int?
    ) {

        setPlayerFragmentActive(true)
        radioPlayerFragment = RadioPlayerFragment()
        findCachedView(R.id.bottom_nav)?.visibility = View.GONE
        val bundle = Bundle()
        isPlaying = radioService?.isPlaying() ?: false
        isRecording = radioService?.isRecording() ?: false

        bundle.putString("COUNTRY_NAME", country)
        bundle.putString("STATION_NAME", name)
        bundle.putString("STATION_IMAGE_URL", imageUrl)
        if (itemPosition != null)
            bundle.putInt("ADAPTER_POSITION", itemPosition)
        bundle.putBoolean("ARG_ISPLAYING", isPlaying)
        bundle.putBoolean("ARG_ISRECORDING", isRecording)
        bundle.putBoolean("FROM_NOTIFICATION", isNotificationDataReceiver)
        radioPlayerFragment?.arguments = bundle
        // The fragment is added rather than replaced, so the page underneath stays and reappears
        // when back pops this entry.
        supportFragmentManager.beginTransaction().add(R.id.container, radioPlayerFragment!!)
            .addToBackStack(null).commitAllowingStateLoss()
        // The bottom nav and the mini player stay hidden until onBackPressed shows them again.
        hideSubPlayer()
    }

    /**
     * Shown only when a stream URL is known, so the row stays hidden after an empty recent list.
     */
    fun showSubPlayer() {
        if(!TextUtils.isEmpty(streamUrl)) {
            findCachedView(R.id.sub_player)?.visibility = View.VISIBLE
            (findCachedView(R.id.lastPlayed) as AppCompatImageButton?)?.visibility = View.VISIBLE
        }
    }

    fun hideSubPlayer() {
        try {
            findCachedView(R.id.sub_player)?.visibility = View.GONE
        } catch (e: Exception) {

        }
    }



    /**
     * Replaces the container with the recent-played list under the upcomingRadio tag, passing the
     * current playing and recording flags. The fixed text serves as both COUNTRY_NAME and the
     * toolbar title, and the last-played button is hidden.
     */
    fun showRecentPlayedFragment(fromPlayerFragment: Boolean) {
        this.fromPlayerFragment = fromPlayerFragment
        val recentFragment = RecentFragment()
        val bundle = Bundle()
        bundle.putString("COUNTRY_NAME", "Recent played stations")
        bundle.putString(
            "TOOLBAR_TITLE",
            "Recent played stations"
        )
        bundle.putBoolean("ARG_ISPLAYING", isPlaying)
        bundle.putBoolean("ARG_ISRECORDING", isRecording)
        bundle.putBoolean("ARG_LOAD_RECENT_PLAYED", true)
        bundle.putBoolean("FROM_PLAYER_FRAGMENT", fromPlayerFragment)


        recentFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.container, recentFragment, "upcomingRadio").commitAllowingStateLoss()

        (findCachedView(R.id.lastPlayed) as AppCompatImageButton?)?.visibility = View.INVISIBLE

    }

        /*============================BIND Services============================*/
    private fun bindRadioService() {
        // Starts the service before binding, so it stays running after this binding is released
        // and onDestroy's unbind does not end playback.
        val serviceIntent = Intent(this, RadioService::class.java)
        startService(serviceIntent)

        ServiceHelper.onServiceStarted(this)
        // Unbinds any earlier on-demand connection so that repeated calls do not pile up bindings.
        playConnection?.let { unbindService(it) }
        val connection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                val binder = iBinder as RadioService.RadioBinder
                radioService = binder.getService()
                radioService?.setPlayerCallback(this@FmRadioBaseActivity)
                FmUtils.radioService = binder.getService()

                // Once connected, the notification station is published to the static status
                // fields, or the fields are cleared. playOrPause then runs with the current
                // fields, and the playback and recording states are reposted on EventBus so that
                // onEvent updates the views.
                if (radioService != null) {
                    (findCachedView(R.id.player_buffering_indicator) as ProgressBar?)?.visibility = View.VISIBLE

                    /*Notification*/
                    if (isFromNotificationToPlay()) {
                        RadioService.statusPrefix = stationName
                        RadioService.statusSuffix = streamUrl
                        RadioService.statusLabel = imageUrl
                    } else {
                        RadioService.statusPrefix = null
                        RadioService.statusSuffix = null
                        RadioService.statusLabel = null
                     }
                    radioService?.playOrPause(streamUrl, stationName, imageUrl)
                    EventBus.getDefault().post(radioService?.getPlaybackStatus())
                    EventBus.getDefault().post(radioService?.getRecordingState())
                }
            }

            // Disconnects are not handled, and radioService keeps its last reference.
            override fun onServiceDisconnected(componentName: ComponentName) {}
        }
        playConnection = connection
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun bindServiceConnection() {
          // Attaches serviceConnection, which observes and never plays. See the note at the
          // bindServiceConnection call in onCreate.
          bindService(Intent(this, RadioService::class.java), serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY)
    }


    /**
     * Observing connection bound in onCreate. It stores the service, registers this activity as
     * the player callback, reposts the current states and sets the play button image from
     * isPlaying. It never calls playOrPause.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as RadioService.RadioBinder
            radioService = binder.getService()
            radioService?.setPlayerCallback(this@FmRadioBaseActivity)
            FmUtils.radioService = binder.getService()
            if (radioService != null) {
                EventBus.getDefault().post(radioService?.getPlaybackStatus())
                // The !! relies on the non-null check just above.
                val isPlaying = radioService?.isPlaying()!!
                if(isPlaying) {
                    this@FmRadioBaseActivity.isPlaying = true
                    (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_play)
                }
                else
                    (findCachedView(R.id.playTrigger) as AppCompatImageButton?)?.setImageResource(R.drawable.ic_radio_pause)

                EventBus.getDefault().post(radioService?.getRecordingState())
                isRecording = radioService?.isRecording()!!
            }

        }

        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

/**
 * On an IO coroutine, reads the recent stations and favourites and flags each recent station by a
 * name match. The last recent station becomes current and selected, and the mini player is shown
 * or hidden on the main thread. runCatching swallows any failure inside the coroutine, including a
 * !! on a null DAO or list. The outer catch only covers the launch itself.
 */
private fun loadRecentPlayedStations(){
  try {
    CoroutineScope(Dispatchers.IO).launch {
      runCatching {
      var hasRecentStations = false
      var lastStation: StationDataBaseModel? = null
      val recentStations = FmRadioDatabase.getInstance(this@FmRadioBaseActivity)?.getStationDao()!!.getRecentStations()
      val arrayList = FmFavouriteDatabase.getInstance(this@FmRadioBaseActivity).getFavouriteDao().getFavourites()

      if (recentStations!!.isNotEmpty()) {

          if (arrayList!!.isNotEmpty()) {
              // For each recent station, every favourite checked before a match sets "N" and a
              // name match sets "Y" and stops. The final flag is therefore "Y" if any favourite
              // shares the name. Example: favourites A and B with recent station B give N, then Y.
              for (i in recentStations.indices) {
                  for (fmstation in arrayList) {

                      //check db fav name
                      if (fmstation.getName() == recentStations[i].getName()) {
                          recentStations[i].setFavourite("Y")
                          break
                      }
                      recentStations[i].setFavourite("N")
                  }
              }
          }

          // no favourites saved
          if (arrayList.isNullOrEmpty()) {
              // Reached only with a non-null favourites list, after the !! above, so this branch
              // handles an empty favourites table.
              for (fmRadioModel in recentStations) {
                  fmRadioModel.setFavourite("N")
              }
          }

          // The last entry becomes current. For three recent stations, the selection and
          // KEY_STATION_NAME point at index 2.
          val station = recentStations[recentStations.size - 1]
          lastStation = station
          // The position passed here is overridden at once by setSelectedPosition.
          FmRadioDataHolder.setStationsAndPosition(recentStations, 0)
          FmRadioDataHolder.setSelectedPosition(recentStations.size - 1)
          RadioPreferences.putString(this@FmRadioBaseActivity, RadioPreferences.KEY_STATION_NAME, station.getName())
      } else {
          hasRecentStations = false
      }
      // An empty recent list stores -1 here.
      updateItemPosition(recentStations.size - 1)

      var playing = false
      if (radioService != null) {
          playing = radioService?.isPlaying()!!
      }
      // Written from the IO thread before switching to Main. With no recent station, all of these
      // become null, clearing any station set earlier.
      imageUrl = lastStation?.getFavicon()
      streamUrl = lastStation?.getUrlResolved()
      stationName = lastStation?.getName()
      stationLanguage = lastStation?.getLanguage()
      stationCountry = lastStation?.getCountry()
      currentStation = lastStation

      withContext(Dispatchers.Main) {
          // The mini player shows only when a last station exists. Its labels refresh only when
          // the image, name and language are all non-null.
          if (!hasRecentStations && lastStation == null) {
              findCachedView(R.id.sub_player)?.visibility = View.GONE
          } else {
              findCachedView(R.id.sub_player)?.visibility = View.VISIBLE
              if (imageUrl != null && stationName != null && stationLanguage != null)
                  updateStationUi(imageUrl!!, stationName!!, stationLanguage!!, playing)
          }
      }
      }
    }
  }
  catch (e:Exception){

      findCachedView(R.id.sub_player)?.visibility = View.GONE
  }

}

    /**
     * Hides the mini player and sends ACTION_STOP to RadioService through startService. If the
     * service is recording, the snackbar linking to the recordings comes first.
     */
    private fun onStopClick(view: View) {
        hideSubPlayer()
        // stop an active recording
        if (radioService != null && radioService!!.isRecording()) {
            showSnackbar("Recording")
        }
        val i = Intent(this, RadioService::class.java)
        i.action = "com.ixrovel.radio.player.ACTION_STOP"
        startService(i)
    }

    private fun onPlayTriggerClick(view: View) {
        if (TextUtils.isEmpty(streamUrl))
            return
        playCurrentStation()
    }

    /**
     * Setting this flag makes this and every later playback publish RadioService's status fields,
     * and the player receives FROM_NOTIFICATION as true.
     */
    private fun onSubPlayerClick(view: View) {
        isNotificationDataReceiver=true
        if(stationCountry !=null && stationName!=null && imageUrl!=null && itemPosition!=null)
            playStation(stationCountry!!, stationName!!, imageUrl!!, itemPosition)
    }

    private fun onLastPlayedClick(view: View) {
        // Opens the list that the current station came from, as chosen by openLastPlayedList.
        openLastPlayedList(false)


    }


    /**
     * Replaces the container with the country picker, passing countryChange through as its only
     * argument.
     */
    private fun showCountryFragment(countryChange: Boolean) {
        val args = Bundle()
        args.putBoolean("countryChange", countryChange)
        val fragment = CountryFragment()
        fragment.setArguments(args)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    private fun showExploreFragment() {
        val fragment = ExploreFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()
        selectBottomNavItem(R.id.action_explore)
    }

    private fun showFavouriteFragment() {
        selectBottomNavItem(R.id.action_favourite)
        val fragment = FavouriteFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Builds a new home pager each time and keeps it for the refreshFirstPage call made when
     * leaving the player.
     */
    private fun showHomeFragment() {
        findCachedView(R.id.bottom_nav)?.visibility = View.VISIBLE

      homeViewPagerFragment = HomeViewPagerFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, homeViewPagerFragment!!).commitAllowingStateLoss()
        selectBottomNavItem(R.id.action_home)


    }

    private fun showListFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.container, RadioListFragment())
            .commitAllowingStateLoss()
    }

    private fun showMeFragment() {
        selectBottomNavItem(R.id.action_me)
        val fragment = MeFragment()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()

    }

    /**
     * Saves the station name first. With a bound service whose player exists, it shows the spinner
     * unless the stream is already playing, sets the status fields, passes the station index and
     * toggles the stream with playOrPause. With no service or no player, it binds, and the
     * connection starts playback. Meanwhile the labels refresh if the name and language are known.
     */
    private fun playCurrentStation() {
        RadioPreferences.putString(this, RadioPreferences.KEY_STATION_NAME, stationName)
        if (radioService?.player != null) {
            if (radioService!!.isPlaying()) {
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.INVISIBLE
            } else {
                findCachedView(R.id.player_buffering_indicator)?.visibility = View.VISIBLE
                findCachedView(R.id.player_buffering_indicator)?.invalidate()
            }
            if (isFromNotificationToPlay()) {
                RadioService.statusPrefix = stationName
                RadioService.statusSuffix = streamUrl
                RadioService.statusLabel = imageUrl
            } else {
                RadioService.statusPrefix = null
                RadioService.statusSuffix = null
                RadioService.statusLabel = null
            }
            itemPosition?.let { radioService?.setStationIndex(it) }


            radioService?.playOrPause(streamUrl, stationName, imageUrl)



        } else {

            bindRadioService()
            if (streamUrl != null && stationName != null && stationLanguage != null) {
                updateStationUi(streamUrl!!, stationName!!, stationLanguage!!, false)
            }
        }
    }

    /*
    * Recording
    * */

    override fun onPauseRecording() {
        // Acts only while the service reports an active recording, pausing it and its ticker.
        if (radioService != null && radioService!!.isRecording()) {
            radioService?.pauseRecording()
            radioService?.stopTicker()

        }
    }

    override fun onStartRecording() {

        // On Android 10 and later, with INTERNAL_RECORD_PREF at 0, recording waits for the
        // screen-capture consent. Its result data is then passed to startRecording. Otherwise
        // recording starts at once with null data.
        val id = AppPreferences.getInt(this, "INTERNAL_RECORD_PREF", 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && id == 0) {
            requestScreenCapture()
        }
        else
        {
            radioService?.startRecording(null)
            radioService?.startTicker()
        }
        }

    override fun onResumeRecording() {
        // resumeRecording runs only on Android 7.0 and later, but the ticker restarts on every
        // version.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            radioService?.resumeRecording()
        }
        radioService?.startTicker()
    }


    /**
     * Asks for screen-capture consent. The answer comes back through activityResultLauncher to
     * onRecordingResult.
     */
    private fun requestScreenCapture() {
        mediaProjectionManager = (application?.getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)

        activityResultLauncher.launch(mediaProjectionManager?.createScreenCaptureIntent())
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        onRecordingResult(result)
    }

    private fun onRecordingResult(result: ActivityResult) {
        // A cancelled consent leaves recording off. The ticker starts only if the service reports
        // that recording actually began.
        if (result.resultCode == RESULT_OK) {
            radioService?.startRecording(result.data)
            if (radioService?.isRecording() == true) radioService?.startTicker()
        }
    }

    override fun onStopRecording() {

        // Checked before stopRecording, so the snackbar appears only when a recording was in
        // progress.
        if (radioService != null && radioService!!.isRecording()) {
            showSnackbar("Recording")
        }
        radioService?.stopRecording()
        radioService?.stopTicker()
    }

    private fun showSnackbar(message: String) {
        try {
            // Anchored to fm_base_linear. Any failure, such as a missing view, is swallowed. Both
            // theme branches apply the same gray background and white text.
            val snackbar = Snackbar.make((findViewById<View>(R.id.fm_base_linear)), message, Snackbar.LENGTH_SHORT)

            val snackbarView = snackbar.view

            //change Snackbar's text color;
            val textView = snackbarView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            textView.setTextColor(resources.getColor(R.color.white))

            if (!isDestroyed && ThemeUtils.isDarkTheme(this)) {
                snackbarView.setBackgroundColor(ContextCompat.getColor(this,R.color.material_gray_900))
                textView.setTextColor(resources.getColor(R.color.white))
            } else {
                snackbarView.setBackgroundColor(ContextCompat.getColor(this,R.color.material_gray_900))
                textView.setTextColor(resources.getColor(R.color.white))
            }


            // The action opens the recorded audio list in ActivityRecordedAudios.
            snackbar.setAction(
                "See Recordings"
            ) { view: View -> openRecordedAudios(view) }
            snackbar.setActionTextColor(resources.getColor(R.color.green))

            snackbar.show()

        } catch (ignored: java.lang.Exception) {
        }
    }

    private fun openRecordedAudios(view: View) {
        val activityRecordedAudios = Intent(this, ActivityRecordedAudios::class.java)
        activityRecordedAudios.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(activityRecordedAudios)

    }

    /**
     * Unchecks the item selected now and then checks the requested one, so the bar matches a page
     * opened by code rather than by a tap.
     */
    private fun selectBottomNavItem(id: Int) {
        val menu = (findCachedView(R.id.bottom_nav) as BottomNavigationView?)?.menu
        menu?.findItem((findCachedView(R.id.bottom_nav) as BottomNavigationView).selectedItemId)?.isChecked = false
        (findCachedView(R.id.bottom_nav) as BottomNavigationView?)?.menu?.findItem(id)?.isChecked=true
            }

    /*
* Interface Methods
* */

    override fun onTimerUpdated(seconds: Long) {
        // Splits the seconds into hours, minutes and seconds. For example, 3725 gives 1, 2 and 5,
        // shown as 01:02:05.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        val timeString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs)
        if (timeString != null) {
            radioPlayerFragment?.setRecordTimer(timeString)
            elapsedTime = timeString
        }
    }

    // recording time saved by the service, formatted as hh:mm:ss
    override fun getRecordedTime(): String {
        // Uses the same split on the seconds saved by the service, and gives "00:00:00" when no
        // service is bound.
        val savedTime = radioService?.getSavedElapsedSeconds()
        return if (savedTime != null) {
            val hours = savedTime / 3600
            val minutes = (savedTime % 3600) / 60
            val secs = savedTime % 60
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs)
        } else {
            "00:00:00"
        }
    }

    override fun getElapsedTime(): String? {
        return elapsedTime
    }


    /**
     * Makes the tapped list item current and starts or toggles its stream through
     * playCurrentStation, then opens the full player for it. The mini player is shown beneath with
     * the placeholder icon.
     */
    override fun onStationSelected(radioStationModel: StationDataBaseModel, position: Int) {

        itemPosition = position
        currentStation=radioStationModel
        stationName = radioStationModel.getName()
        stationLanguage = radioStationModel.getLanguage()
         stationCountry = radioStationModel.getCountry()
        (findCachedView(R.id.language) as TextView?)?.text = stationLanguage
        (findCachedView(R.id.radio_name) as TextView?)?.text = stationName
        (findCachedView(R.id.radio_name) as TextView?)?.apply {
            TextStyleUtils.applyTitleStyle(this)
        }
        (findCachedView(R.id.language) as TextView?)?.apply {

            TextStyleUtils.applySubtitleStyle(this)
        }
        streamUrl = radioStationModel.getUrlResolved()
        imageUrl = radioStationModel.getFavicon()
        findCachedView(R.id.sub_player)?.visibility = View.VISIBLE
        playCurrentStation()
        Glide.with(this).load(R.drawable.radio_station_placeholder).into(findCachedView(R.id.icon) as RoundCornerImageView)

        if(stationCountry !=null && stationName!=null && imageUrl!=null && itemPosition!=null)
            playStation(stationCountry!!, stationName!!, imageUrl!!, itemPosition)

        ActionHelper.onAction(this, null, false)


    }

    /**
     * A country tap opens the most-played stations for that country under the upcomingRadio tag.
     */
    override fun onCountryClicked(position: Int, countryName: String) {
        fromCountry = true
        val recentFragment = RecentFragment()
        val bundle = Bundle()
        bundle.putString("COUNTRY_NAME", countryName)
        bundle.putString("TOOLBAR_TITLE", countryName)
        bundle.putBoolean("ARG_ISPLAYING", isPlaying)
        bundle.putBoolean("ARG_ISRECORDING", isRecording)
        bundle.putBoolean("ARG_LOAD_RECENT_PLAYED", false)
        bundle.putBoolean("ARG_LOAD_MOST_PLAYED", true)


        recentFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, recentFragment, "upcomingRadio")
            .commitAllowingStateLoss()

    }

    override fun onStationListRequested() {
        showListFragment()
    }

    /**
     * Opens the favourites list with the current playing and recording flags, and marks it as not
     * coming from the player.
     */
    override fun onFavouritesRequested() {
        fromPlayerFragment = false
        val recentFragment = RecentFragment()
        val bundle = Bundle()
        bundle.putString("COUNTRY_NAME", "Recent played stations")
        bundle.putString("TOOLBAR_TITLE", "Recent played stations")
        bundle.putBoolean("ARG_ISPLAYING", isPlaying)
        bundle.putBoolean("ARG_ISRECORDING", isRecording)
        bundle.putBoolean("ARG_LOAD_FAV_PLAYED", true)


        recentFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, recentFragment, "upcomingRadio")
            .commitAllowingStateLoss()

        (findCachedView(R.id.lastPlayed) as AppCompatImageButton?)?.visibility = View.INVISIBLE
    }

    override fun onRecentRequested() {
        showRecentPlayedFragment(false)
    }

    /**
     * Maps FmRadioDataHolder's list type to a screen: 0 is recent, 1 is country stations, 2 is
     * most played for the country, 3 is favourites and 4 is the saved language. Any other value
     * does nothing. toLanguage is passed on as the from-player flag.
     */
    override fun openLastPlayedList(toLanguage: Boolean) {
        val lastPrefValue = RadioPreferences.getString(
            this,
            RadioPreferences.KEY_COUNTRY,
            ""
        )
        when (FmRadioDataHolder.getListType()) {
            0 -> {
                showRecentPlayedFragment(toLanguage)
            }
            1 -> {
                showCountryStations(lastPrefValue, false, toLanguage, "Playlist", false)
            }
            2 -> {
                showCountryStations(lastPrefValue, true, toLanguage, "Playlist", false)
            }
            3 -> {
                showFavouriteStations(toLanguage)
            }
            4 -> {
                val language = RadioPreferences.getString(
                    this,
                    RadioPreferences.KEY_LANGUAGE,
                    ""
                )
                showLanguageFragment(language!!, toLanguage, false)
            }
        }
    }

    /**
     * Same screen as onFavouritesRequested, except that the from-player flag comes from the
     * caller.
     */
    fun showFavouriteStations(fromFavourite: Boolean) {
        fromPlayerFragment = fromFavourite
        val recentFragment = RecentFragment()
        val bundle = Bundle()
        bundle.putString("COUNTRY_NAME", "Recent played stations")
        bundle.putString("TOOLBAR_TITLE", "Recent played stations")
        bundle.putBoolean("ARG_ISPLAYING", isPlaying)
        bundle.putBoolean("ARG_ISRECORDING", isRecording)
        bundle.putBoolean("ARG_LOAD_FAV_PLAYED", true)

        recentFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, recentFragment, "upcomingRadio")
            .commitAllowingStateLoss()

        (findCachedView(R.id.lastPlayed) as AppCompatImageButton?)?.visibility = View.INVISIBLE
    }

    override fun onCountryListRequested() {
        showCountryFragment(false)
    }

    /**
     * For notification relaunches, pops the back stack once for each fragment beyond the first.
     * Example: three fragments give two pops. On the last pop, the mini player is shown and its
     * labels refresh with an empty language.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)


        fromNotification = intent?.getBooleanExtra("fromNotification", false) ?: false
        if (fromNotification) {
            var count = supportFragmentManager.fragments.size
            while (count > 1) {
                count -= 1
                // popBackStack is asynchronous, so the loop counts from the size read once rather
                // than from the live list.
                supportFragmentManager.popBackStack()
                if (count == 1) {
                    this.showSubPlayer()
                    if(imageUrl!=null && stationName!=null)
                        this.updateStationUi(imageUrl!!,stationName!!,"",isPlaying)
                }
             }
        }
    }

    override fun onCountryStationsRequested(countryName: String) {
        // Opens the country's stations with IS_SEARCH_EXPAND set and no toolbar title.
        showCountryStations(countryName, false, false, null,
            true
        )
    }

    override fun onChangeCountry(countryChange: Boolean) {
        showCountryFragment(countryChange)
    }

    /**
     * Any country pick returns to home, and failures are ignored.
     */
    override fun onCountrySelected(position: Int, countryName: String) {
        try {
            showHomeFragment()
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onLanguageSelected(language: String, fromCountry: Boolean) {
        showLanguageFragment(language, false, fromCountry)
    }

    override fun onCategorySelected(category: Category, position: Int) {
        fromCategory = true
        val listBundle = Bundle()
        // The lowercased category name goes in as COUNTRY_NAME while the toolbar keeps the
        // original. For example, "Jazz" is queried as "jazz".
        listBundle.putString("COUNTRY_NAME",category.getName()?.lowercase(Locale.getDefault()))
        listBundle.putString( "TOOLBAR_TITLE", category.getName())
        listBundle.putBoolean("IS_FROM_CATEGORY", true)
        listBundle.putBoolean("ARG_LOAD_RECENT_PLAYED", false)
        listBundle.putBoolean("ARG_LOAD_MOST_PLAYED", true)


        val upcomingRadioFragment: Fragment = RecentFragment()
        upcomingRadioFragment.arguments = listBundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, upcomingRadioFragment, "upcomingRadio")
            .commitAllowingStateLoss()
    }

    /**
     * Opens the station list for a language. fromCountry is stored in fromLanguage and
     * isDefaultLanguageChange in fromPlayerFragment. Unlike the other list screens, no playing or
     * recording flags are passed.
     */
    fun showLanguageFragment(language: String, isDefaultLanguageChange: Boolean, fromCountry: Boolean) {
        this.fromLanguage = fromCountry
        fromPlayerFragment = isDefaultLanguageChange
        val bundle = Bundle()
        val fragment = RecentFragment()
        bundle.putString("LANGUAGE_NAME", language)
        bundle.putString("TOOLBAR_TITLE", language)
        bundle.putBoolean("FROM_LANGUAGE", true)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "upcomingRadio").commitAllowingStateLoss()
        (findCachedView(R.id.lastPlayed) as AppCompatImageButton?)?.visibility = View.INVISIBLE
    }

   /**
    * Opens a country's station list. fromLanguage becomes ARG_LOAD_MOST_PLAYED and
    * isSelectedCategory becomes IS_SEARCH_EXPAND. This replace is not given the upcomingRadio tag.
    */
   override fun showCountryStations(
        countryName: String,
        fromLanguage: Boolean,
        fromPlayerFragment: Boolean,
        toolBarTitle: String?,
        isSelectedCategory: Boolean
    ) {
        this.fromPlayerFragment = fromPlayerFragment
        val recentFragment = RecentFragment()
        val bundle = Bundle()
        bundle.putString("COUNTRY_NAME", countryName)
        bundle.putString("TOOLBAR_TITLE", toolBarTitle)
        bundle.putBoolean("ARG_ISPLAYING", isPlaying)
        bundle.putBoolean("IS_SEARCH_EXPAND", isSelectedCategory)
        bundle.putBoolean("ARG_LOAD_RECENT_PLAYED", false)
        bundle.putBoolean("ARG_LOAD_MOST_PLAYED", fromLanguage)
        bundle.putBoolean("ARG_ISRECORDING", isRecording)
        recentFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, recentFragment)
            .commitAllowingStateLoss()

    }

    override fun onCountryResult(country: Country?) {
        // Shows the country's toString text as a short toast.
        Toast.makeText(this, country.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onMostPlayedCountrySelected(selectedCountry: String) {
        showCountryStations(selectedCountry, true, false, null, true)
    }

    override fun onToolbarReady(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }


    /**
     * Toggles the stream on a bound service. Otherwise it binds, and the new connection starts
     * playback.
     */
    override fun onPlayPauseRequested() {
        if (radioService !=null) {
            radioService?.playOrPause(streamUrl, stationName, imageUrl)
        }

        else
            bindRadioService()
    }

    override fun refreshSubPlayer() {
        // Refreshes the mini player labels only when the image, name and language are all known.
        if (imageUrl != null && stationName != null && stationLanguage != null) {
            updateStationUi(imageUrl!!, stationName!!, stationLanguage!!, isPlaying)
        }
    }

    override fun onItemPositionChanged(itemPosition: Int) {
        this.itemPosition=itemPosition
    }

    fun updateItemPosition(position: Int?) {
        itemPosition = position
    }

    /**
     * Like onStationSelected it plays the station, but it stays on the current page and leaves
     * stationCountry unchanged.
     */
    override fun onStationChanged(radioStationModel: StationDataBaseModel, position: Int) {
        currentStation = radioStationModel
        streamUrl = radioStationModel.getUrlResolved()
        imageUrl = radioStationModel.getFavicon()
        stationName = radioStationModel.getName()
        stationLanguage = radioStationModel.getLanguage()
        itemPosition = position
        playCurrentStation()

        (findCachedView(R.id.radio_name) as TextView?)?.text = radioStationModel.getName()
        Glide.with(this).load(R.drawable.radio_station_placeholder).into(findCachedView(R.id.icon) as RoundCornerImageView)

    }

    /**
     * Sets the name and language labels with their text styles and, while the activity is not
     * finishing or destroyed, the placeholder icon. When playing, the button shows the play image;
     * otherwise it shows the pause image and the spinner is set to GONE.
     */
    fun updateStationUi(imageLoadUrl: String,stationName: String,languageText: String,isPlaying: Boolean) {

        (findCachedView(R.id.radio_name) as TextView?)?.text = stationName
        (findCachedView(R.id.radio_name) as TextView?)?.apply {
            TextStyleUtils.applyTitleStyle(this)
        }
        (findCachedView(R.id.language) as TextView?)?.text = languageText
        (findCachedView(R.id.language) as TextView?)?.apply {
            TextStyleUtils.applySubtitleStyle(this)
        }


        try {
            if (!this.isFinishing && !this.isDestroyed) {
                Glide.with(this)
                    .load(R.drawable.radio_station_placeholder)
                    .apply(RequestOptions.placeholderOf(R.drawable.radio_station_placeholder))
                    .into(findCachedView(R.id.icon) as RoundCornerImageView)
            }
            }
            catch (e:Exception){

            }

            if(isPlaying)
                (findCachedView(R.id.playTrigger) as AppCompatImageButton).setImageResource(R.drawable.ic_radio_play)
            else {
                (findCachedView(R.id.player_buffering_indicator) as ProgressBar?)?.visibility= View.GONE
                (findCachedView(R.id.playTrigger) as AppCompatImageButton).setImageResource(R.drawable.ic_radio_pause)
            }


    }

    /**
     * Reports the flag that decides whether playback publishes RadioService's status fields.
     */
    fun isFromNotificationToPlay() = isNotificationDataReceiver

    companion object {
        /** The stream of the station the mini player shows (null before one is chosen). */
        @JvmStatic
        fun getStreamUrl(act: FmRadioBaseActivity): String? = act.streamUrl
    }


    /**
     * Night mode takes precedence. After that, theme mode 0 gets the light-mode primary dark color
     * and any other mode gets a transparent status bar.
     */
    override fun updateStatusBarColor() {
        if (AppPreferences.getBoolean(this, "NIGHT_MODE")) {
            window.statusBarColor = ResourcesCompat.getColor(
                this.resources,
                R.color.night_mode_bg_default,
                null
            )
            return
        }
        if (ThemeUtils.getThemeMode(this) == 0) {
            window.statusBarColor = ResourcesCompat.getColor(
                this.resources,
                R.color.colorPrimaryDarkInLightMode,
                null
            )
        } else window.statusBarColor =
            ResourcesCompat.getColor(this.resources, R.color.transparent, null)
    }

    /**
     * Each tab replaces the container and marks the player inactive. Returning true for every item
     * makes the bar show the tapped item as selected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        when {
            id == R.id.action_home -> {
                showHomeFragment()
                setPlayerFragmentActive(false)
            }
            id == R.id.action_explore -> {
                showExploreFragment()
                setPlayerFragmentActive(false)
            }
            id == R.id.action_favourite -> {
                showFavouriteFragment()
                setPlayerFragmentActive(false)
            }
            id == R.id.action_me -> {
                showMeFragment()
                setPlayerFragmentActive(false)
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 901 is forwarded only when the home pager is the current fragment.
        // Otherwise the result is dropped.
        if (requestCode == 901) {
            val currentFragment =
                supportFragmentManager.findFragmentById(R.id.container)
            if (currentFragment is HomeViewPagerFragment)
                currentFragment.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
        }
    }

    /**
     * Views found by findCachedView, keyed by view id, for the layout set in onCreate.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Only hits are stored, so an id that is not found now is looked up again on the next call.
     */
    fun findCachedView(key: Int): View? {
        var view = viewCache[key]
        if (view == null) {
            view = findViewById(key)
            if (view != null) {
                viewCache[key] = view
            }
        }
        return view
    }

}
