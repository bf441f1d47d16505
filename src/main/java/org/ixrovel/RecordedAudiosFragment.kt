/*
 * Lists audio recordings found in an external-storage folder, but only behind a storage-permission
 * check, and attaches a native ad to the list once one loads. onViewCreated wires the allow button
 * and calls updateViewVisibility; when both permissions are granted, that call runs showData,
 * which scans the folder on the IO dispatcher and hands off to populateData to build a
 * RecordedAudiosAdapter on the main thread. The ad path runs separately: loadNativeAd stores the
 * ad and gives it to any existing adapter, and populateData passes the stored ad to each adapter
 * it builds. Item selection is kept in selectedPosition so that a RESULT_OK for request code 901
 * can remove that entry. Views come from a per-view cache that onDestroyView empties, and every
 * coroutine runs in a MainScope that onDestroy cancels.
 */
package org.ixrovel

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import recorder.RecordingItemCallback
import recorder.RecordingsLoadedListener

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import model.RecordedAudio

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import adapters.RecordedAudiosAdapter

import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds
import org.ixrovel.transistor.StringRes

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

/**
 * The fragment passes itself to each adapter it builds as the RecordingItemCallback, which is how
 * onItemSelected and showEmptyState can be reached from the list.
 */
class RecordedAudiosFragment : Fragment(), CoroutineScope, RecordingItemCallback {
    /**
     * Maps view ids to views found in the current view hierarchy; these entries belong to one view
     * instance, so they must be dropped when that view is destroyed.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Stays null until setRecordings is called or a scan runs; showData replaces it with a fresh
     * list from the IO dispatcher.
     */
    private var recordings: ArrayList<RecordedAudio>? = null
    private var adapter: RecordedAudiosAdapter? = null
    private var nativeAd: NativeAd? = null
    private var listener: RecordingsLoadedListener? = null
    private var hasPermissions: Boolean = false
    /**
     * Set by showOpenSettingsHelp when no rationale should be shown; from then on the allow button
     * opens the app's system settings instead of asking for permission in the app.
     */
    private var openSettingsShown: Boolean = false
    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so launched coroutines run on the
     * main thread, and one failing child does not cancel the others.
     */
    override val coroutineContext: CoroutineContext = MainScope().coroutineContext
    private val permissionRequestCode = 23

    /**
     * -1 means nothing is selected; onActivityResult only acts when this is non-negative.
     */
    private var selectedPosition:Int? = -1

    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires.
     * When the user comes back from the settings screen, the permission is checked and data loaded
     * again, whatever the result code.
     */
    private val permissionSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.d("result_launcher", "called")
        checkPermissionAndLoad()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_recorded_audios, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied first so later getCachedView calls look views up again instead of returning
        // views from the destroyed hierarchy.
        clearViewCache()
        adapter?.stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope's job, which stops any scan or populate coroutine still pending.
        cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views
        activity ?: return

        // Set up UI only if activity is available
        (getCachedView(IdRes.rec_allow_text) as TextView?)?.text =
            getString(StringRes.allow_fm_recorder_storage_text_to_listen)

        (getCachedView(IdRes.rec_allow) as Button?)?.setOnClickListener {
            // Opens this app's details page, identified by a package: URI, and returns through
            // permissionSettingsLauncher; before the flag is set, the button runs the in-app check
            // instead.
            if (openSettingsShown) {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", context?.packageName, null)
                    }
                permissionSettingsLauncher.launch(intent)
            } else {
                checkPermissionAndLoad()
            }
        }
        // With permissions granted, this already starts loading the recordings.
        updateViewVisibility()

        loadNativeAd()
    }

    private fun loadNativeAd() {
        // No ad is requested without an activity or for ad-free users.
        if (activity == null || ThemeUtils.isAdFreeUser() || activity== null) return
        // The remote-config interval decides through isShowAdByRcTime whether enough time has
        // passed; if not, the method returns without making a request.
        val showAd = AdDisplayTimeChecker.isShowAdByRcTime(activity, RemotConfigUtils.getNativeAdRcTime(requireActivity()))
        if (!showAd)return
        // The loader and the request are built, and the ad is requested
        val adLoader = AdLoader.Builder(requireActivity(), getString(StringRes.me_screen_native_ad_id))
            .forNativeAd { ad ->
                onNativeAdLoaded(ad)
            }
            .withAdListener(NativeAdLoadListener())
            .build()
        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }

    private fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
        // Stored so that an adapter built later by populateData also receives the ad; an adapter
        // that already exists gets it straight away.
        nativeAd = unifiedNativeAd
        adapter?.setNativeAd(unifiedNativeAd)
    }

    /**
     * Only logs failed loads; nothing else happens on failure.
     */
    private class NativeAdLoadListener : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Log.e(
                "MainActivity",
                "The previous native ad failed to load. Attempting to load another."
            )
        }
    }

    private fun checkPermissions() {
        // True only when both the storage and the secondary permission are granted;
        // checkPermissionAndLoad checks the storage permission alone.
        hasPermissions = ContextCompat.checkSelfPermission(
            requireContext(),
            ThemeUtils.getStoragePermission()
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    ThemeUtils.getSecondaryPermission()
                ) == PackageManager.PERMISSION_GRANTED

    }

    private fun showData() {
        // The IO block resets and fills recordings, and populateData runs only after await, so the
        // UI never reads a half-filled list. For example, a folder holding a.mp3, b.3gp and c.wav
        // yields two entries. When the folder is missing, listFiles returns null and the list
        // stays empty, which leads to the empty state.
        this.launch {
            val ref = async(Dispatchers.IO) {
                recordings = arrayListOf()
                val rootPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/Music/RecordAudios"
                val recordDirectory = File(rootPath)
                val recordFiles = recordDirectory.listFiles()

                if (!(recordFiles == null || recordFiles.isEmpty())) {

                    for (recordFile in recordFiles) {
                        if (recordFile.extension == "mp3" || recordFile.extension == "3gp") {
                            // Formats the byte count as a human-readable size string, using the
                            // activity's locale and resources.
                            val size = Formatter.formatFileSize(activity, recordFile.length())
                            // Duration is not read from the file; every entry gets 0L and the
                            // formatted "00:00".
                            recordings?.add(
                                RecordedAudio(
                                    recordFile.name,
                                    size,
                                    recordFile.path,
                                    0L,
                                    formatDuration(0),
                                    recordFile.lastModified()
                                )
                            )
                        }
                    }

                }
                // The list is shuffled on every load, so its order does not follow name or
                // lastModified.
                recordings?.shuffle()

            }

            ref.await()
            populateData()
        }
    }

    private fun checkPermissionAndLoad() {
        // Checks only the storage permission; when it is granted, the method swaps the permission
        // panel for the main layout and loads data, and otherwise requests it with code 120.
        if (context == null || activity == null) return
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                ThemeUtils.getStoragePermission()
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            getCachedView(IdRes.root_record_permission)?.visibility = View.GONE
            getCachedView(IdRes.rl_main)?.visibility = View.VISIBLE
            showData()
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(ThemeUtils.getStoragePermission()),
                120
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On RESULT_OK, removes the recording at selectedPosition if that index is in range. For
        // example, with 3 items and position 1, the second item is removed and the adapter is
        // updated with 2. recordings must be non-null here, or the !! throws. Any other result
        // code shows a toast.
        if (requestCode == 901) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedPosition != null && selectedPosition!! >= 0) {
                    val intent = selectedPosition!!
                    val size = recordings?.size!!
                    if (intent < size) {
                        recordings?.removeAt(intent)
                        val isEmpty = recordings?.isEmpty()!!
                        if (isEmpty) {
                            showEmptyState()
                        } else {
                            adapter?.updateList(recordings)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                Toast.makeText(activity, "permission required", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onItemSelected(position: Int) {
        // A negative position is ignored, so the previous selection is kept.
        if (position >= 0) {
            selectedPosition = position
        }
    }

    /**
     * Swaps the list for the empty-state layout without changing recordings.
     */
    override fun showEmptyState() {
        getCachedView(IdRes.rv_recorded_audios)?.visibility = View.GONE
        getCachedView(IdRes.ll_recorder_zrp)?.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only permissionRequestCode is handled, and it re-checks both permissions. A denial goes
        // to showOpenSettingsHelp, which decides whether to switch to the settings route.
        when (requestCode) {
            permissionRequestCode -> {
                checkPermissions()

                if (hasPermissions) {
                    showData()
                } else {
                    // Check if we should show the "Go to settings" UI
                    showOpenSettingsHelp()
                }
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        // The non-local return skips caching when there is no view or the id is absent, so a later
        // call tries the lookup again.
        return viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }
    }

    fun setListener(listener: RecordingsLoadedListener?) {
        this.listener = listener
    }

    fun setAdapter(adapter: RecordedAudiosAdapter?) {
        this.adapter = adapter
    }

    fun setRecordings(recordings: ArrayList<RecordedAudio>?) {
        this.recordings = recordings
    }

    /**
     * Re-runs the permission check and view toggling, which loads data if permission is granted,
     * and offers the settings route while permissions are still missing.
     */
    fun refreshPermissionState() {
        updateViewVisibility()
        if (!hasPermissions) {
            showOpenSettingsHelp()
        }
    }

    fun showOpenSettingsHelp() {
        // requireActivity runs before the null check below, so this call needs the fragment to be
        // attached.
        val isOpenSettings =
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), ThemeUtils.getStoragePermission())

        Log.d("set_open_setting", isOpenSettings.toString())
        if (activity == null) return
        // A false rationale result turns the allow button into an "Open Settings" button and shows
        // the help holder.
        if (!isOpenSettings) {
            openSettingsShown = true
            getCachedView(IdRes.rec_allow)?.let { it as Button }?.text = "Open Settings"
            getCachedView(IdRes.rec_opensettingshelp_holder)?.visibility = View.VISIBLE
        }
    }

    fun getListener(): RecordingsLoadedListener? {
        return listener
    }

    fun getAdapter(): RecordedAudiosAdapter? {
        return adapter
    }

    fun getRecordings(): ArrayList<RecordedAudio>? {
        return recordings
    }

    fun updateViewVisibility() {
        checkPermissions()
        Log.d("set_view_permission", hasPermissions.toString())
        // Update UI based on permission state
        if (hasPermissions) {
            getCachedView(IdRes.root_record_permission)?.visibility = View.GONE
            getCachedView(IdRes.rl_main)?.visibility = View.VISIBLE
            showData()
        } else {
            getCachedView(IdRes.root_record_permission)?.visibility = View.VISIBLE
            getCachedView(IdRes.rl_main)?.visibility = View.GONE
        }
    }

    fun populateData() {
        // A null recordings list is not treated as empty here, so the else branch builds an
        // adapter with null. Each call creates a new adapter, replacing any adapter passed to
        // setAdapter, and then notifies the listener.
        this.launch {
            // Switch back to the Main thread to update the UI
            withContext(Dispatchers.Main) {
                // Update UI with the collected data
                if (recordings?.isEmpty() == true || activity == null) {
                    getCachedView(IdRes.rv_recorded_audios)?.visibility = View.GONE
                    getCachedView(IdRes.ll_recorder_zrp)?.visibility = View.VISIBLE
                } else {
                    getCachedView(IdRes.rv_recorded_audios)?.visibility = View.VISIBLE
                    getCachedView(IdRes.ll_recorder_zrp)?.visibility = View.GONE

                    getCachedView(IdRes.rv_recorded_audios)?.let {
                        it as RecyclerView
                    }?.layoutManager =
                        LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                    adapter = RecordedAudiosAdapter(
                        requireActivity(),
                        recordings,
                        this@RecordedAudiosFragment,
                        nativeAd
                    )

                    getCachedView(IdRes.rv_recorded_audios)?.let {
                        it as RecyclerView
                    }?.adapter = adapter
                    listener?.onRecordingsLoaded()
                }
            }
        }
    }

    /**
     * Each unit is the total minus the part counted in the next larger unit. For example,
     * 3,725,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725 − 3720 = 5, which is
     * "01:02:05".
     */
    fun formatDurationWithHours(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millis)
            )
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millis)
            )

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    fun formatDuration(millis: Long): String {
        // At one hour or more the hour field is included; below that only minutes and seconds are
        // shown, so 125,000 ms gives "02:05".
        return if (millis >= 3600000) { // 1 hour in milliseconds
            formatDurationWithHours(millis)
        } else {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millis)
            )
            val seconds =
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millis)
                )

            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
