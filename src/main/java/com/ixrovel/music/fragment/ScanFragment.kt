/*
 * Scans the device's MediaStore audio collection for songs and shows scan progress, driven by the
 * Start button, an options menu and two folder pickers. Each entry point sets the shared
 * `scanType` (and, for folder scans, `selectedUri`), replaces `job`, and calls `scanFilesByType`.
 * That method turns the type into a `DATA LIKE prefix%` filter, queries MediaStore, drops entries
 * below the duration and size thresholds and entries with a repeated title and duration, and posts
 * UI updates on the main thread. `isScanning` together with `job.isActive` decides whether a new
 * scan needs confirmation and whether progress text may still be written. A local
 * "VISIBILITY_ACTION" broadcast sends "hide" on resume and "show" on detach.
 */
package com.ixrovel.music.fragment

import android.app.AlertDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velvodor.player.helper.Utils
import com.ixrovel.R
import com.ixrovel.databinding.FragmentScanBinding
import com.ixrovel.music.CommonDetailsActivity
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R as ThemeR
import com.ixrovel.themelib.com.rocks.music.folder.FolderPickerDialog
import com.ixrovel.themelib.dbstorage.MusicSongsList
import es.dmoral.toasty.Toasty
import java.io.File
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanFragment : Fragment() {

    private lateinit var binding: FragmentScanBinding
    /**
     * Last picked folder: a tree Uri from the system picker or a Uri from `FolderPickerDialog`. It
     * is passed to the scan and later to the details screen.
     */
    private var selectedUri: Uri? = null
    /**
     * Assigned only in `showSimpleFileChooserFallback`, whose callback dismisses it. Reading it
     * before that throws because it is lateinit.
     */
    lateinit var folderPickerDialog: FolderPickerDialog
    /**
     * Set true when `scanFilesByType` switches the UI to its scanning state, and false on
     * completion, on early failure or in `updateScanUi`. The Start button uses it to choose
     * between cancel and start.
     */
    private var isScanning = false
    /**
     * One of "all", "download", "sdcard", "directory" or "uri", compared lowercased in
     * `scanFilesByType`. Any other value makes the scan return an empty list.
     */
    private var scanType: String = "all"
    private lateinit var folderPickerLauncher: ActivityResultLauncher<Uri?>

    /**
     * Replaced with a fresh `Job` before every scan. Scans from `startScanning` run as its child,
     * so cancelling it stops them at their next `withContext`. The folder scans run in
     * `lifecycleScope`, where this job only gates the UI writes that check `job.isActive`.
     */
    private var job: CompletableJob = Job()
    /**
     * Not tied to the fragment lifecycle, so scans launched here are stopped only by cancelling
     * `job`, which `onDestroy` does.
     */
    private val scanScope = CoroutineScope(Dispatchers.IO)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScanBinding.inflate(inflater, container, false)
        // Hides the shared `MusicUtils.fabUp` view, if one is set, while this screen is shown.
        MusicUtils.fabUp?.visibility = View.GONE
        setUpView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Log.d("showBottomNav_log", "scan send")
        // Paired with the "show" broadcast in `onDetach`.
        sendVisibilityBroadcast("hide")

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Changing StatusBar Color for this fragment.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.scan_bg_color)
    }

    override fun onDestroy() {
            super.onDestroy()
        // Guards the lateinit `binding`, which is unset if the view was never created; reading it
        // then would throw.
        if (::binding.isInitialized) binding.mainImage.cancelAnimation()
        job.cancel()
    }

    override fun onDetach() {
        super.onDetach()
        sendVisibilityBroadcast("show")
    }

    /**
     * Sends through `LocalBroadcastManager`, so only receivers registered in this app see it. When
     * the fragment has no context, nothing is sent.
     */
    private fun sendVisibilityBroadcast(actionType : String) {
        val intent = Intent("VISIBILITY_ACTION")
        intent.putExtra("action", actionType)  // "hide" or "show"
        context?.let {
            val localBroadcastManager = LocalBroadcastManager.getInstance(it)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    private fun openFolderPicker() {
        // The equality checks pick the in-app dialog only on API 26 and 27. Every other version
        // uses the system tree picker registered in `initFolderPickerLauncher`.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            Log.d("android_8", "fallback")
            showSimpleFileChooserFallback()
        } else {
            Log.d("android_8", "folder")
            folderPickerLauncher.launch(null)
        }
    }

    private fun showSimpleFileChooserFallback() {
        try {
            // this for android version is 8 /8.1
            val context: FragmentActivity? = activity
            val dialog = if (context != null) {
                // Marks the scan as "uri", which makes `scanFilesByType` use `uri.path` directly
                // as the folder prefix instead of converting a tree Uri.
                FolderPickerDialog(context) { selectedUri ->
                    folderPickerDialog.dismiss()
                    this.selectedUri = selectedUri
                    lifecycleScope.launch {
                        // A fresh job, so the `job.isActive` checks in `scanFilesByType` pass even
                        // after an earlier cancel. The scan itself runs in `lifecycleScope`, not
                        // under this job.
                        job = Job()
                        scanType = "uri"
                        scanFilesByType(context, this@ScanFragment.selectedUri)
                    }
                }
            } else null
            // When `activity` is null, `dialog!!` throws, the catch below logs it, and no picker
            // appears.
            folderPickerDialog = dialog!!
            folderPickerDialog.show()

        } catch (e: Exception) {
            Log.d("android_8", "Exception $e")
        }
    }

    /**
     * Besides registering the picker, it fills the threshold boxes from preferences (default 5 for
     * both) and ticks each checkbox whose stored value is above 0. It must run before
     * `openFolderPicker` reads `folderPickerLauncher`.
     */
    private fun initFolderPickerLauncher() {
         // Getting skip time and size from preferences.
        val skipTime = AppThemePrefrences.GetIntSharedPreference(context, SKIP_TIME_PREF, SKIP_TIME)
        val skipSize = AppThemePrefrences.GetIntSharedPreference(context, SKIP_FILE_SIZE_PREF, SKIP_FILE_SIZE)

        // Setting values to views.
        binding.timeEditText.setText(skipTime.toString())
        binding.sizeEditText.setText(skipSize.toString())

        // Also updating check box according to values.
        if (skipTime > 0) binding.timeCheckbox.isChecked = true
        if (skipSize > 0) binding.sizeCheckbox.isChecked = true

        // The contract passes null when the user backs out of the picker. `onUriPicked` treats
        // that as a reset.
        folderPickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
            onUriPicked(uri)
        }
    }

    private fun setUpView() {
        initFolderPickerLauncher()
        binding.startButton.setOnClickListener { onStartClicked(it) }
        binding.backButton.setOnClickListener { onBackButtonClicked(it) }
        binding.doneButton.setOnClickListener { onToolbarBackClicked(it) }
        binding.recentButton.setOnClickListener { showDetailsScreen(it) }
        binding.moreButton.setOnClickListener { showOptionsMenu(it) }
    }

    /**
     * Returns the screen to idle and cancels `job`. It serves both as the Start button's cancel
     * action and as the reset before a confirmed rescan. `showNoFiles` only controls whether the
     * status text stays visible.
     */
    private fun updateScanUi(showNoFiles: Boolean = false) {
        isScanning = false
        binding.startButton.text = getString(R.string.start)
        context?.let {
            binding.startButton.setTextColor(ContextCompat.getColor(it, R.color.scan_black_color))
        }
        binding.startButton.background = resources.getDrawable(R.drawable.scan_primary_button)
        binding.optionLayout.visibility = View.VISIBLE
        binding.searchText.visibility = if (showNoFiles) View.VISIBLE else View.GONE
        binding.mainImage.cancelAnimation()
        job.cancel()
    }

    private fun onStartClicked(view: View) {
        // While a scan runs, the same button cancels it; otherwise it starts a full scan with no
        // path filter.
        when(isScanning) {
            true -> updateScanUi()
            false -> {
                scanType = "all"
                startScanning()
            }
        }
    }

    private fun showOptionsMenu(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.scan_menu, popup.menu)

        popup.setOnMenuItemClickListener { menuItem ->
            return@setOnMenuItemClickListener when (menuItem.itemId) {
                R.id.action_download -> {
                    // A scan counts as running only when both `job` is active and `isScanning` is
                    // set. In that case the user must confirm before the current scan is
                    // abandoned.
                    if (job.isActive && isScanning)  showScanDialog { startDownloadScan() }
                    else {
                        scanType = "download"
                        isScanning = false
                        startScanning()
                    }
                    true
                }
                R.id.action_sdCard -> {
                    if (job.isActive && isScanning) showScanDialog { startSdCardScan() }
                    else {
                        scanType = "sdcard"
                        isScanning = false
                        startScanning()
                    }
                    true
                }
                R.id.action_directory -> {
                    // Confirmation here reopens a picker rather than starting a scan directly; the
                    // scan begins once a folder is chosen.
                    if (job.isActive && isScanning) showScanDialog { runDirectoryPickerAction() }
                    else openFolderPicker()
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    /**
     * Same steps as the menu's download branch, used as the confirm callback of `showScanDialog`.
     */
    private fun startDownloadScan() {
        scanType = "download"
        isScanning = false
        startScanning()
    }

    /**
     * Same steps as the menu's SD card branch, used as the confirm callback of `showScanDialog`.
     */
    private fun startSdCardScan() {
        scanType = "sdcard"
        isScanning = false
        startScanning()
    }

    private fun runDirectoryPickerAction() {
         openFolderPicker()
    }

    private fun onBackButtonClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onToolbarBackClicked(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Passes the last `scanType` and `selectedUri`, so the details screen reflects whichever scan
     * ran most recently, even one that was cancelled.
     */
    private fun showDetailsScreen(view: View) {
        activity?.let {
            CommonDetailsActivity.launchScanned(
                it,
                true,
                this.scanType,
                getString(ThemeR.string.recentlyadded),
                this.selectedUri
            )
        }
    }

    /**
     * On "Start", the current scan is reset and cancelled, and `onConfirm` runs 500 ms later in
     * `lifecycleScope` on the main thread. "Dismiss" or cancelling the dialog leaves the running
     * scan untouched.
     */
    private fun showScanDialog(onConfirm: () -> Unit) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Scanning")
        builder.setMessage("Cancel and Start New Scan?")

        builder.setCancelable(true)

        builder.setNegativeButton("Dismiss") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setPositiveButton("Start") { dialog, _ ->
            updateScanUi(true)
            job.cancel()
            lifecycleScope.launch {
                delay(500)
                onConfirm()
            }
            dialog.dismiss()
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The scan runs on the IO dispatcher as a child of the new `job`, so `updateScanUi` and
     * `onDestroy` can cancel it. With no context, nothing is scanned.
     */
    private fun startScanning() {
        job = Job() // Creating new job
        scanScope.launch(job) {
            context?.let { scanFilesByType(it) }
        }
    }

    private fun onUriPicked(uri: Uri?) {
        // A null result (picker cancelled), a non-content scheme or a missing authority just
        // resets the UI through `updateScanUi`.
        if (uri == null || uri.scheme != "content" || uri.authority.isNullOrEmpty()) return updateScanUi()
        try {
            selectedUri = uri
            val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // If taking the persistable grant throws, the empty catch swallows it and no scan is
            // launched.
            activity?.contentResolver?.takePersistableUriPermission(uri, flags)

            // Launched in `lifecycleScope`, which starts on the main thread; `scanFilesByType`
            // moves its own work to IO.
            lifecycleScope.launch {
                context?.let {
                    job = Job() // Creating new job

                    scanType = "directory"

                    scanFilesByType(it, selectedUri)
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * Scans files on the device based on the selected scan type, and returns the resulting list of music files.
     * @param context The context used for accessing the file system.
     * @param uri The URI to scan files from, or null if scanning from the default location.
     * @return A list of music files found during the scan.
     */
    private suspend fun scanFilesByType(context: Context, uri: Uri? = null): List<MusicSongsList> = withContext(Dispatchers.IO) {
        // Switches the UI to its scanning state before any query. This also sets `isScanning`,
        // which the menu checks.
        withContext(Dispatchers.Main) {
            isScanning = true
            binding.mainImage.playAnimation()
            binding.startButton.text = getString(ThemeR.string.cancel)
            binding.startButton.setTextColor(ContextCompat.getColor(context, R.color.scan_blue_text))
            binding.startButton.background = resources.getDrawable(R.drawable.scan_secondary_button)
            binding.searchText.visibility = View.VISIBLE
            binding.searchText.text = getString(ThemeR.string.scanning_text)

            binding.optionLayout.visibility = View.GONE
            binding.searchText.visibility = View.VISIBLE
        }

        // Empty or non-numeric text becomes 0, which disables that filter; for example "abc" gives
        // 0.
        val minDurationInSeconds =  binding.timeEditText.text?.toString()?.toIntOrNull() ?: 0
        val minFileSizeInKB =  binding.sizeEditText.text?.toString()?.toIntOrNull() ?: 0

        val skipByTime =  binding.timeCheckbox.isChecked
        val skipBySize =  binding.sizeCheckbox.isChecked

        // With the time box checked, "MUSIC_SKIP_FILE_TIME_SCAN" stores 5 for values under 30,
        // else the value (20 stores 5, 45 stores 45), but filtering always uses the typed value.
        // With it unchecked, `SKIP_TIME_PREF` is set to 30, so the next visit shows 30 with the
        // box ticked.
        val skipTime =  if (skipByTime) {
            AppThemePrefrences.SetIntSharedPreference(activity, "MUSIC_SKIP_FILE_TIME_SCAN", if (minDurationInSeconds<30) 5 else minDurationInSeconds)
            minDurationInSeconds
        } else {
            AppThemePrefrences.SetIntSharedPreference(activity, SKIP_TIME_PREF, 30)
            0
        }

        // The stored size mirrors the box when checked and is 0 when unchecked, so the next visit
        // leaves the size box unticked.
        val skipSize = if (skipBySize) {
            AppThemePrefrences.SetIntSharedPreference(activity, SKIP_FILE_SIZE_PREF, minFileSizeInKB)
            minFileSizeInKB
        } else {
            AppThemePrefrences.SetIntSharedPreference(activity, SKIP_FILE_SIZE_PREF, 0)
            0
        }

        val musicList = mutableListOf<MusicSongsList>()
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
        )
        var foundFiles = 0

        val conditions = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()

        // "all" adds no condition, so the query covers the whole external audio collection.
        if (scanType.lowercase() == "all") {

        } else if (scanType.lowercase() == "download") {
            val downloadPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            // `%` makes this a prefix match on the file path stored in `DATA`.
            conditions.add("${MediaStore.Audio.Media.DATA} LIKE ?")
            selectionArgs.add("$downloadPath%")
        }  else if (scanType.lowercase() == "sdcard") {
            val externalPaths = ContextCompat.getExternalFilesDirs(context, null)
            // The second entry of `getExternalFilesDirs` is this app's files folder on removable
            // storage. Four `parentFile` steps climb from ".../Android/data/<package>/files" to
            // the volume root, e.g. "/storage/ABCD-1234". The entry is null when there is only one
            // volume.
            val sdCardRoot = externalPaths.getOrNull(1)?.parentFile?.parentFile?.parentFile?.parentFile
            if (sdCardRoot == null || !sdCardRoot.exists()) {
                // Each early failure restores the idle UI by hand instead of calling
                // `updateScanUi`, so `job` stays active.
                withContext(Dispatchers.Main) {
                    binding.mainImage.pauseAnimation()
                    isScanning = false
                    Toasty.error(context, "SD Card not available").show()
                    binding.optionLayout.visibility = View.VISIBLE
                    binding.searchText.visibility = View.VISIBLE
                    binding.searchText.text = context.getString(ThemeR.string.no_files_found)
                    binding.startButton.text = context.getString(R.string.start)
                    binding.startButton.setTextColor(ContextCompat.getColor(context, R.color.scan_black_color))
                    binding.startButton.background = context.getDrawable(R.drawable.scan_primary_button)
                }
                return@withContext emptyList()
            }
            conditions.add("${MediaStore.Audio.Media.DATA} LIKE ?")
            selectionArgs.add("${sdCardRoot.absolutePath}%")
        } else if (scanType.lowercase() == "directory" || scanType.lowercase() == "uri") {
            if (uri == null) {
                withContext(Dispatchers.Main) {
                    binding.mainImage.pauseAnimation()
                    isScanning = false
                    Toasty.error(context, "Uri is null").show()
                    binding.optionLayout.visibility = View.VISIBLE
                    binding.searchText.visibility = View.VISIBLE
                    binding.searchText.text = context.getString(ThemeR.string.no_files_found)
                    binding.startButton.text = context.getString(R.string.start)
                    binding.startButton.setTextColor(ContextCompat.getColor(context, R.color.scan_black_color))
                    binding.startButton.background = context.getDrawable(R.drawable.scan_primary_button)
                }
                 return@withContext emptyList()
            }
            // A "uri" scan trusts the dialog Uri's path as a file system path. A "directory" scan
            // converts the tree Uri through the `Utils` helper.
            val folderPath = if (scanType.lowercase() == "uri") uri.path else Utils.getFolderPathFromTreeUri(context, uri)
            if (folderPath == null) {
                withContext(Dispatchers.Main) {
                    binding.mainImage.pauseAnimation()
                    isScanning = false
                    Toasty.error(context, "Getting null path").show()
                    binding.optionLayout.visibility = View.VISIBLE
                    binding.searchText.visibility = View.VISIBLE
                    binding.searchText.text = context.getString(ThemeR.string.no_files_found)
                    binding.startButton.text = context.getString(R.string.start)
                    binding.startButton.setTextColor(ContextCompat.getColor(context, R.color.scan_black_color))
                    binding.startButton.background = context.getDrawable(R.drawable.scan_primary_button)
                }
                return@withContext emptyList()
            }
            // The trailing slash keeps sibling folders out: "/Music%" would also match
            // "/Music2/a.mp3", but "/Music/%" does not.
            val normalizedPath = if (folderPath.endsWith("/")) folderPath else "$folderPath/"
            conditions.add("${MediaStore.Audio.Media.DATA} LIKE ?")
            selectionArgs.add("$normalizedPath%")
        } else {
            // An unknown type only pauses the animation; the scanning state set above is not
            // reset.
            withContext(Dispatchers.Main) {
                binding.mainImage.pauseAnimation()
            }
            return@withContext emptyList()
        }

        // Combine WHERE clause
        val selection = when {
            // An empty selection applies no WHERE clause and returns every audio row.
            conditions.isEmpty() -> ""            // No filters (scanning entire storage)
            else -> conditions.joinToString(" AND ")
        }

        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            if (selectionArgs.isEmpty()) null else selectionArgs.toTypedArray(),
            null
        )
        // `use` closes the cursor even if a column lookup throws. A null cursor skips the loop,
        // leaving `foundFiles` at 0 and the "no files" UI.
        cursor?.use {cursor ->
            val totalFiles = cursor.count // Number of audio file
            val idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
            val dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            val titleColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            val artistColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
            val albumColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)
            val durationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
            val sizeColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            val albumIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
            val artistIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)

            while (cursor.moveToNext()) {
                val duration = cursor.getLong(durationColumnIndex)
                val size = cursor.getLong(sizeColumnIndex)

                // Integer division truncates. 29,999 ms gives 29 s and is rejected when `skipTime`
                // is 30, and 5,119 bytes gives 4 KB and is rejected when `skipSize` is 5.
                val isLongEnough = duration / 1000 >= skipTime
                val isSizeEnough = size / 1024 >= skipSize

                if (isLongEnough && isSizeEnough) {
                    val path = cursor.getString(dataColumnIndex)
                    val audioFile = path?.let { File(it) }

                    // Drops MediaStore rows whose file is no longer on disk, as well as rows with
                    // a null path.
                    if (audioFile != null && audioFile.exists()) {
                        val songTitle =
                            cursor.getString(titleColumnIndex) ?: audioFile.nameWithoutExtension
                        val musicSong = MusicSongsList(
                            id = cursor.getLong(idColumnIndex),
                            artist = cursor.getString(artistColumnIndex) ?: "Unknown",
                            album = cursor.getString(albumColumnIndex) ?: "Unknown",
                            title = songTitle,
                            filePath = path,
                            albumId = cursor.getLong(albumIdColumnIndex),
                            artistId = cursor.getLong(artistIdColumnIndex),
                            thubnail = ContentUris.withAppendedId(
                                Uri.parse("content://media/external/audio/albumart"),
                                cursor.getLong(albumIdColumnIndex)
                            ),
                            duration = duration.toInt()
                        )

                        // check if same title and duration exists, then skip to avoid duplicate
                        val isDuplicate = musicList.any { song ->
                            song.title.equals(musicSong.title, ignoreCase = true) &&
                                    song.duration == musicSong.duration
                        }

                        if (!isDuplicate) {
                            musicList.add(musicSong)
                            foundFiles++
                            val progressPercent = if (totalFiles != 0) (foundFiles * 100 / totalFiles) else 0
                            // Each kept song causes a switch to the main thread. The
                            // `job.isActive` check stops progress text from overwriting the idle
                            // UI once the scan has been cancelled.
                            withContext(Dispatchers.Main) {
                                if (job.isActive) {
                                    binding.searchText.visibility = View.VISIBLE
                                    binding.searchText.text = context.getString(ThemeR.string.scanning_progress, progressPercent, cursor.getString(dataColumnIndex) ?: "")
                                }
                            }
                        }
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            // For a cancelled `job`, the idle UI set by `updateScanUi` is left as it is.
            if (job.isActive) { // send update only when job is active otherwise it will replace cancel text forcibly
                binding.mainImage.cancelAnimation()
                isScanning = false
                // Zero kept songs restores the Start button with a "no files" message. Otherwise
                // the count is shown, the done button appears and Start is hidden.
                if (foundFiles == 0) {
                    binding.optionLayout.visibility = View.VISIBLE
                    binding.searchText.visibility = View.VISIBLE
                    binding.searchText.text = context.getString(ThemeR.string.no_files_found)
                    binding.startButton.text = context.getString(R.string.start)
                    binding.startButton.setTextColor(ContextCompat.getColor(context, R.color.scan_black_color))
                    binding.startButton.background = context.getDrawable(R.drawable.scan_primary_button)
                } else {
                    // If files found, update the UI with the number of files found.
                    binding.searchText.visibility = View.VISIBLE
                    binding.searchText.text = context.resources.getQuantityString(ThemeR.plurals.files_found, foundFiles, foundFiles)
                    binding.doneButtonLayout.visibility = View.VISIBLE
                    binding.startButton.visibility = View.GONE
                    binding.optionLayout.visibility = View.VISIBLE
                }
            }
        }
        // Return the list of music files
        return@withContext musicList
    }

    /**
     * Preference keys and the defaults (5 seconds, 5 KB) that `initFolderPickerLauncher` uses when
     * nothing has been stored yet.
     */
    companion object {
        private const val SKIP_TIME_PREF = "MUSIC_SKIP_FILE_TIME"
        private const val SKIP_FILE_SIZE_PREF = "MUSIC_SKIP_FILE_KB"
        private const val SKIP_TIME = 5
        private const val SKIP_FILE_SIZE = 5
    }

}
