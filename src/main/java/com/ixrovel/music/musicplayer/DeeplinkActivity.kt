/*
 * Opens a video handed to the app by another app's intent and hands it to ExoPlayerActivity, while
 * setting up ad consent, the Mobile Ads SDK and an interstitial preload alongside. onCreate
 * settles consent first, then checks the read-video permission; with permission,
 * loadVideoFromIntent resolves the intent's Uri to a file path on a background thread. If that
 * file's folder exists, FetchVideoFIleService lists its videos and calls back onDataLoaded, which
 * opens the player at the matching position. Otherwise redirectToActivity queries a content Uri
 * for a single path. Without permission, the screen shows a button that either re-requests the
 * permission or opens the app's settings, depending on permissionDenied.
 */
package com.ixrovel.music.musicplayer

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.example.game_lib.setMobileAdsInitialized
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener
import com.google.android.ump.FormError
import com.inmobi.sdk.InMobiSdk
import com.velvodor.player.exoplayer.ExoPlayerActivity
import com.velvodor.player.helper.ExoPlayerDataHolder
import com.velvodor.player.model.FileSpecUtils
import com.ixrovel.BannerManager
import com.ixrovel.CoroutineThread
import com.ixrovel.music.asynctask.FetchVideoFIleService
import com.ixrovel.music.consent.GoogleMobileAdsConsentManager
import com.ixrovel.music.databinding.ActivityDeeplinkBinding
import com.ixrovel.music.listener.IDataLoaderListener
import com.ixrovel.music.utils.FirebaseAnalyticsUtils
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets
import com.ixrovel.themelib.ui.AppProgressDialog
import com.ixrovel.themelib.ui.Crashlytics
import com.ixrovel.themelib.video.VideoFileInfo
import java.io.File
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the data listener for FetchVideoFIleService and as the EasyPermissions callback target,
 * so folder listings and permission results both come back into this activity.
 */
class DeeplinkActivity : AppCompatActivity(), IDataLoaderListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * Created and shown in loadVideoFromIntent; dismissed on the player, error and redirect paths.
     */
    private var progressDialog: AppProgressDialog? = null
    private var videoList: List<VideoFileInfo>? = null
    /**
     * Written by the background step of loadVideoFromUri and read later in its onPostExecute and
     * in onDataLoaded to find the opened file inside the folder listing.
     */
    private var filePath: String? = null

    private var binding: ActivityDeeplinkBinding? = null
    /**
     * Chooses the permission button's mode in updatePermissionButton: true means open settings,
     * false means ask for the permission again.
     */
    private var permissionDenied = false

    private val adsInitializing = AtomicBoolean(false)

    /**
     * Matched in onActivityResult to recognise the return from the app settings screen opened by
     * onSettingsClick.
     */
    private val settingsRequestCode = 105

    companion object {
        /**
         * Shared across instances through the companion object; reset to false in onDestroy.
         */
        var activityAlive = false
    }

    /**
     * Receives the folder's video list from FetchVideoFIleService started in loadVideoFromUri; a
     * non-empty list opens the player, while a null or empty one falls back to redirectToActivity
     * on the current intent.
     */
    override fun onDataLoaded(list: List<*>?) {
        @Suppress("UNCHECKED_CAST")
        val arrayList = list as List<VideoFileInfo>?
        videoList = arrayList

        if (!arrayList.isNullOrEmpty()) {
            // Locates the deep-linked file inside the folder listing so playback starts on it
            // rather than on the folder's first video.
            val pos = findVideoIndex(arrayList, filePath)

            NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                this,
                "TotalVideoPlayed",
                "coming_from", "deep_link",
                "action", "played"
            )

            // The player gets the list through ExoPlayerDataHolder; this intent carries only the
            // start position, unlike the IDLIST extra used on the single-file paths.
            ExoPlayerDataHolder.setData(videoList)

            val intent = Intent(this, ExoPlayerActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ExoPlayerActivity in the task by clearing
            // the activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("POS", pos)
            intent.putExtra("DURATION", 0)
            intent.putExtra("fromDeeplink", true)
            startActivity(intent)
            finish()
            // Called after finish() so the fade replaces the default exit animation of this
            // activity.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            try {
                // Uses the activity's own intent, which onNewIntent keeps current, to try the
                // content-Uri lookup when the folder gave no videos.
                redirectToActivity(intent)
            } catch (e: Exception) {
                Log.e("DeeplinkActivity", "onDataFetched redirect error: ${e.message}")
            }
        }

        // The dialog is dismissed only while the activity is not destroyed, since dismissing a
        // dialog whose window is gone can throw. finish() above has already run on the player path.
        if (!isDestroyed) {
            progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Compares paths ignoring case and falls back to 0 when nothing matches; e.g. paths "/a/x.mp4"
     * and "/a/Y.mp4" with "/a/y.mp4" give 1, while "/b/z.mp4" gives -1, which takeIf rejects, so
     * 0.
     */
    private fun findVideoIndex(list: List<VideoFileInfo>, path: String?): Int {
        return list.indexOfFirst { it.file_path.equals(path, ignoreCase = true) }
            .takeIf { it >= 0 } ?: 0
    }

    /**
     * Tries Utils.getFilePathFromUri first, then the Uri's own path; when the Uri is null or both
     * lookups give nothing, the result is a single space, so the caller always gets a non-null
     * String.
     */
    private fun getRealPathFromUri(uri: Uri?): String {
        if (uri == null) return " "
        return try {
            val path = Utils.getFilePathFromUri(applicationContext, uri)
            // TextUtils.isEmpty is true for null, so path!! is only reached with a non-empty
            // value.
            if (TextUtils.isEmpty(path)) uri.path ?: " " else path!!
        } catch (e: Exception) {
            Log.e("DeeplinkActivity", "getRealPathFromURI error: ${e.message}")
            uri.path ?: " "
        }
    }

    private fun hideLoading() {
        binding?.mainUiContainer?.visibility = View.GONE
    }

    private fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Shared exit for intents that cannot be opened: clears the dialog, tells the user, and closes
     * this activity.
     */
    private fun closeWithOpenError() {
        dismissProgressDialog()
        Toast.makeText(
            applicationContext,
            "Error! Not able to open this file.",
            Toast.LENGTH_SHORT
        ).show()
        finish()
    }

    /**
     * Reads the preload flag off the main thread, then initializes the Mobile Ads SDK from the main thread.
     * With preloading enabled the interstitial preload starts once initialization completes, otherwise right away.
     */
    private fun initializeMobileAdsSdk() {
        CoroutineScope(Dispatchers.IO).launch {
            val preloadEnabled = RemotConfigUtils.isPreloadEnable(this@DeeplinkActivity)
            withContext(Dispatchers.Main) {
                if (preloadEnabled) {
                    // The lambda is converted to OnAdapterInitializationCompleteListener, so the
                    // preload only starts after the SDK reports initialization complete.
                    initMobileAdsWithConsent { status ->
                        onAdsInitializedPreload(status)
                    }
                } else {
                    preloadInterstitialAd()
                    // The function reference serves as the listener when nothing must wait for
                    // initialization, because preloadInterstitialAd has already been called just
                    // above.
                    initMobileAdsWithConsent(::ignoreInitStatus)
                }
            }
        }
    }

    /**
     * Ignores the adapter statuses; completion alone triggers preloadInterstitialAd.
     */
    private fun onAdsInitializedPreload(@Suppress("UNUSED_PARAMETER") status: InitializationStatus) {
        preloadInterstitialAd()
    }

    private fun ignoreInitStatus(@Suppress("UNUSED_PARAMETER") status: InitializationStatus) {
        // Nothing to do once initialization completes.
    }

    /**
     * Shows the progress dialog, then takes the video Uri from the intent data or, failing that,
     * from the EXTRA_STREAM extra used by share intents, and passes it to loadVideoFromUri.
     */
    private fun loadVideoFromIntent() {
        try {

            progressDialog = AppProgressDialog(this)
            progressDialog?.show()

            // When the stream extra is absent, calling toString on null gives the text "null",
            // which Uri.parse turns into a Uri rather than null.
            val videoURI: Uri? = intent.data ?: try {
                Uri.parse(intent.extras?.get(Intent.EXTRA_STREAM).toString())
            } catch (_: Throwable) {
                null
            }

            loadVideoFromUri(videoURI)
        } catch (e: Exception) {
            Crashlytics.logException(Throwable("Error - Deep-link in video", e))
            Toast.makeText(applicationContext, "Error in fetching video!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns without calling the listener when ThemeUtils.canRequestAds is false, so on the
     * preload-enabled path no preload starts in that case.
     */
    private fun initMobileAdsWithConsent(
        onAdsInitializedListener: OnAdapterInitializationCompleteListener
    ) {
        if (!ThemeUtils.canRequestAds(this)) return

        try {
            // Builds the GDPR extras passed to InMobiConsent.updateGDPRConsent before SDK
            // initialization, so the mediation adapter already has them when initialization runs.
            val extras = JSONObject().apply {
                try {
                    put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
                    put("gdpr", "1")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            InMobiConsent.updateGDPRConsent(extras)

            // The completion callback sets ThemeUtils.mobileAdsInitialize, prefetches an adaptive
            // banner, and then forwards the status to the caller's listener.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val initializationConfig = InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
                    MobileAds.initialize(applicationContext, initializationConfig) { status ->
                        ThemeUtils.mobileAdsInitialize = true
                        BannerManager.getInstance().prefetchAdaptiveBannerAd(this@DeeplinkActivity)
                        Log.d("MusicDeeplink_log", "get callback: ")
                        onAdsInitializedListener.onAdapterInitializationComplete(status)
                    }
                    // Runs as soon as MobileAds.initialize returns, without waiting for the
                    // completion callback above.
                    setMobileAdsInitialized(true)
                } catch (e: OutOfMemoryError) {
                    // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
                    // be logged here.
                    Log.e("hii_deeplink", "OutOfMemoryError: $e")
                } catch (e: Exception) {
                    Log.e("hii_deeplink", "Exception: $e")
                }
            }
        } catch (e: Exception) {
            Log.e("hii_deeplink", "mobileAdsInitialize: $e")
        }
    }

    /**
     * Plays the raw intent Uri as a one-item list when no file path could be resolved; the Uri's
     * path fills both the name and the path fields.
     */
    private fun openPlayerWithUri() {
        try {
            val videoUri = intent.data

            val video = VideoFileInfo().apply {
                file_name = videoUri?.path
                file_path = videoUri?.path
                createdTime = 0L
                isDirectory = false
                findDuplicate = false
            }

            val idList = arrayListOf(video)
            // The one-item list goes both into ExoPlayerDataHolder and into the IDLIST extra
            // below.
            ExoPlayerDataHolder.setData(idList)

            NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                this,
                "TotalVideoPlayed",
                "coming_from",
                "deep_link",
                "action",
                "played"
            )

            val intent = Intent(this, ExoPlayerActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("IDLIST", idList as Serializable)
            intent.putExtra("POS", 0)
            intent.putExtra("DURATION", 0)
            intent.putExtra("fromDeeplink", true)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            Log.e("DeeplinkActivity", "openPlayerWithUri error: ${e.message}")
        }
    }

    /**
     * Reads the preload flag again in the background and, if it is set, stores the buffer size and
     * interstitial ad unit id from remote config before starting the preload.
     */
    private fun preloadInterstitialAd() {
        object : CoroutineThread() {
            /**
             * Keeps the flag computed in doInBackground so that onPostExecute can act on it.
             */
            private var isPreloadEnable = false
            override fun doInBackground() {
                isPreloadEnable = RemotConfigUtils.isPreloadEnable(this@DeeplinkActivity)
                if (isPreloadEnable) {
                    InterstitialAdPreloadedSnippets.preloadBufferSize =
                        RemotConfigUtils.getPreloadBufferSize(applicationContext)
                    InterstitialAdPreloadedSnippets.AD_UNIT_ID =
                        RemotConfigUtils.getPreloadInterestitialId(
                            applicationContext
                        )
                }
            }

            override fun onPostExecute() {
                Log.d("hii_deeplink", "preload: $isPreloadEnable")
                // The preload is started with a null callback, so nothing here waits on its
                // outcome.
                if (isPreloadEnable) InterstitialAdPreloadedSnippets.startPreloadWithCallback(
                    this@DeeplinkActivity,
                    null
                )
            }
        }.execute()
    }

    /**
     * Handles only content Uris: it reads the DATA column of the first row to get a file path,
     * builds one VideoFileInfo from that file, and opens the player with it; a null intent, null
     * data or any other scheme closes with an error.
     */
    private fun redirectToActivity(intent: Intent?) {

        // The elvis operator returns the Unit result of closeWithOpenError, so the method stops
        // after the error is shown.
        intent ?: return closeWithOpenError()

        //Set up array of videos
        val idList: ArrayList<VideoFileInfo> = ArrayList()

        //Uri of the video to open
        val dir = intent.data ?: return closeWithOpenError()

        // Any scheme other than content, such as file or http, goes straight to the error path.
        if (ContentResolver.SCHEME_CONTENT.equals(dir.scheme, ignoreCase = true)) {
            // idList is filled during the background step and read in onPostExecute, which opens
            // the player with whatever it holds.
            object : CoroutineThread() {
                override fun doInBackground() {
                    // Set up blank cursor
                    var cursor: Cursor? = null
                    //Try to get a cursor for the video
                    try {
                        //Set up projection
                        val projection = arrayOf(MediaStore.Video.Media.DATA)

                        //Get the cursor
                        cursor = applicationContext.contentResolver
                            .query(dir, projection, null, null, null)

                        //If the cursor is not null
                        if (cursor != null) {
                            //Index of the file path column
                            val col = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)

                            //Only the first row is used
                            if (cursor.moveToFirst()) {
                                //Get the video's path
                                val path = cursor.getString(col)
                                // An empty or null DATA value adds no entry, so idList stays
                                // empty.
                                if (!TextUtils.isEmpty(path)) {
                                    val videoFile = File(path)
                                    //Add the video to the array list
                                    val bucket = VideoFileInfo()
                                    bucket.file_name=videoFile.name
                                    bucket.file_path=videoFile.path
                                    // Keeps the original content Uri next to the resolved path.
                                    bucket.uri = dir
                                    bucket.createdTime=videoFile.lastModified()
                                    bucket.isDirectory=videoFile.isDirectory
                                    bucket.findDuplicate=false
                                    bucket.setFileInfo(FileSpecUtils.getFileInfo(videoFile,0))
                                    idList.add(bucket)
                                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                                        this@DeeplinkActivity,
                                        "TotalVideoPlayed",
                                        "coming_from",
                                        "deep_link",
                                        "action",
                                        "played"
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("DeeplinkActivity", "redirectToGivenActivity error: ${e.message}")
                    } finally {
                        // Runs whether the query succeeded or threw, so the cursor is closed on
                        // both paths.
                        cursor?.close()
                    }
                }

                override fun onPostExecute() {
                    try {
                        // Dismisses the dialog shown in loadVideoFromIntent before leaving for the
                        // player.
                        dismissProgressDialog()
                        val intent = Intent(this@DeeplinkActivity, ExoPlayerActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("IDLIST", idList as Serializable)
                        intent.putExtra("POS", 0)
                        intent.putExtra("DURATION", 0)
                        intent.putExtra("fromDeeplink", true)
                        this@DeeplinkActivity.startActivity(intent)
                        this@DeeplinkActivity.finish()
                    } catch (e: Exception) {
                        Log.e("DeeplinkActivity", "onPostExecute redirect error: ${e.message}")
                    }
                }
            }.execute()
        } else {
            closeWithOpenError()
        }
    }

    /**
     * Results come back through onRequestPermissionsResult, which forwards them to EasyPermissions
     * and then to onPermissionsGranted or onPermissionsDenied.
     */
    private fun requestVideoPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(ThemeUtils.getPermissionReadVideo()),
            120
        )
    }


    /**
     * Shows the permission UI and sets the button for the current permissionDenied value.
     */
    private fun showPermissionDenied() {
        binding?.mainUiContainer?.visibility = View.VISIBLE
        updatePermissionButton()
    }

    // Handle returning from the app settings screen
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only requests from onSettingsClick are handled; a grant there starts loading, while a
        // refusal keeps the button in open-settings mode.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == settingsRequestCode) {
            if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadVideo())) {

                Log.d("hii_deeplink", "Permission granted from settings")
                hideLoading()
                loadVideoFromIntent()
            } else {
                Log.d("hii_deeplink", "Still denied after settings")
                permissionDenied = true
                showPermissionDenied()
            }
        }
    }
    /**
     * The theme is applied before inflation so that the inflated views pick it up. When consent
     * already allows ads, the SDK setup and the permission check start at once; otherwise both
     * wait for onConsentFormDone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.onActivityCreateSetTheme(this)
        binding = ActivityDeeplinkBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        Log.d("hii_deeplink", "init: DeeplinkActivity")
        val consentManager = GoogleMobileAdsConsentManager.getOrCreate(this)
        if (consentManager.canRequestAds) {
            initializeMobileAdsSdk()
            checkPermissionAndLoad()
        } else {
            consentManager.gatherConsent(this, object : GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener {
                override fun onComplete(error: FormError?) = onConsentFormDone(consentManager, error)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activityAlive = false
    }

    /**
     * setIntent makes the new intent the one loadVideoFromIntent and redirectToActivity read, so
     * the new link is opened instead of the old one.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        Log.d("hii_deeplink", "onNewIntent called")
         if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadVideo())) {
            hideLoading()
            loadVideoFromIntent()
        } else {
            // A missing permission on a new intent goes straight to the open-settings mode instead
            // of asking again.
            permissionDenied = true
            showPermissionDenied()
        }
    }

    /* ---------------- PERMISSION ---------------- */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a permanent denial switches the button to open the app settings; an ordinary denial
        // leaves it asking again.
        permissionDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms)
        Log.d("hii_deeplink", "Permission denied — permanently: $permissionDenied")
        showPermissionDenied()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.d("hii_deeplink", "Permission granted")
        hideLoading()
        loadVideoFromIntent()
    }

    /**
     * Forwarding to EasyPermissions is what routes the result to onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /* ---------------- CONSENT + PERMISSION ---------------- */
    private fun checkPermissionAndLoad() {
        // Hides the permission UI before loading so that only the progress dialog shows.
        if (EasyPermissions.hasPermissions(this, ThemeUtils.getPermissionReadVideo())) {
            Log.d("hii_deeplink", "has permission")
            hideLoading()
            loadVideoFromIntent()
        } else {
            Log.d("hii_deeplink", "no permission")
            showPermissionDenied()
        }
    }

    /* ---------------- VIDEO ---------------- */
    private fun loadVideoFromUri(uri: Uri?) {

        // The path is resolved in the background; onPostExecute then either lists the file's
        // folder through FetchVideoFIleService, which answers in onDataLoaded, or falls back to
        // redirectToActivity.
        object : CoroutineThread() {

            override fun doInBackground() {
                filePath = getRealPathFromUri(uri)
            }

            override fun onPostExecute() {
                try {
                    if (filePath != null) {
                        val videoPath = filePath
                        var folderPath = ""

                        val file = File(videoPath!!)
                        // If the resolved path does not exist as a file, folderPath stays empty
                        // and the content-Uri lookup is used instead.
                        if (file.exists()) {
                            folderPath = file.parentFile?.path ?: ""
                        }

                        if (folderPath.isNotEmpty()) {
                            // THREAD_POOL_EXECUTOR runs the listing on the parallel pool rather
                            // than on AsyncTask's default serial executor.
                            FetchVideoFIleService(
                                applicationContext,
                                this@DeeplinkActivity,
                                folderPath,
                                false,
                                false
                            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                            FirebaseAnalyticsUtils.logScreen(this@DeeplinkActivity, "VIDEO_LIST_SCREEN")
                        } else {
                            redirectToActivity(intent)
                        }

                    } else {
                        Toast.makeText(
                            applicationContext,
                            "Error! Not able to open this file.",
                            Toast.LENGTH_SHORT
                        ).show()

                        Crashlytics.log("Not able to open this file")
                        finish()
                        openPlayerWithUri()
                    }
                } catch (e: Exception) {
                    Log.e("DeeplinkActivity", "onPostExecute error: ${e.message}")
                }
            }

        }.execute()
    }

    /**
     * Switches the shared button between two modes: open settings with the settings image and help
     * text when permanently denied, or re-request with those views hidden.
     */
    private fun updatePermissionButton() {
        if (permissionDenied) {
            binding?.allow?.text = getString(R.string.open_settings)
            binding?.permissionImageView?.visibility=View.VISIBLE
            binding?.initImage?.visibility=View.GONE
            binding?.permissionImageView?.setImageResource(R.drawable.permission_settings)
            binding?.opensettingshelpHolder?.visibility=View.VISIBLE
            binding?.allow?.setOnClickListener { onSettingsClick(it) }
        } else {
            Log.d("hii_deeplink", "updatePermissionButton: $binding")
            binding?.allow?.text = getString(R.string.allow)
             binding?.permissionImageView?.visibility=View.GONE
            binding?.opensettingshelpHolder?.visibility=View.GONE
            binding?.allow?.setOnClickListener { onRetryPermissionClick(it) }
        }
    }
    /**
     * The settings screen returns through onActivityResult with settingsRequestCode.
     */
    private fun onSettingsClick(view: View) {
        ThemeUtils.fromSetting=true
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, settingsRequestCode)
    }
    private fun onRetryPermissionClick(@Suppress("UNUSED_PARAMETER") view: View) {
        requestVideoPermission()
    }

    /**
     * The guard skips work for an activity already finishing or destroyed. Ads start only if
     * consent now allows them, while the permission check and loading run either way.
     */
    private fun onConsentFormDone(consentManager: GoogleMobileAdsConsentManager, formError: FormError?) {
        Log.d(
            "hfdecyevy",
            "DeeplinkActivity consent done canRequestAds=${consentManager.canRequestAds} formError=${formError?.message}"
        )
        if (isFinishing || isDestroyed) return
        if (consentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }
        checkPermissionAndLoad()
    }
}
