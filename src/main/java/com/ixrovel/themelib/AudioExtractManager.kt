/*
 * Extracts the audio of a media file into an MP3 under a MP3Extractor folder in the public Music
 * directory, and for non-premium users gates the feature behind a usage limit, an ad or the
 * premium screen. onExtractAudioClicked is the entry point: it stores the path, listener and
 * source flag, then either shows the status bottom sheet or goes through the ad callbacks, whose
 * performAction records the ad time and resumes the work. createBottomSheetMp3Extractor builds the
 * sheet and then calls extractAudio, which picks an unused output name and launches the muxer
 * coroutine. The muxer's callback switches the sheet to its success or failure layout on the UI
 * thread, and the shared view, sheet and outputPath fields are read later by the progress, rename
 * and playback paths.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixrovel.PremiumThresholdModal
import com.ixrovel.themelib.dbstorage.StorageUtils
import com.ixrovel.themelib.ui.Crashlytics
import com.ixrovel.toOptLongOrNull
import com.ixrovel.toThresholdLongOrNull

import es.dmoral.toasty.Toasty

import java.io.File

import kotlin.coroutines.CoroutineContext
import com.ixrovel.music.CommonDetailsActivity
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope through the MainScope below, so every bare launch in this class, for
 * conversion and renaming, starts on the main dispatcher.
 */
class AudioExtractManager:CoroutineScope {
    private val scope = MainScope()
    /**
     * Recreated on each createBottomSheetMp3Extractor call and reshown after a rename or a
     * cancelled rename dialog.
     */
    var mp3ExtractorBottomSheet: NonDraggableBottomSheetDialog?=null
    /**
     * Inflated sheet layout. Every UI update uses view?. so that calls made before any sheet
     * exists do nothing instead of failing.
     */
    var view: View?=null
    /**
     * Set by extractAudio before conversion starts, then replaced by updateViewsOnRename.
     * Playback, renaming and the success screen all read it.
     */
    internal var outputPath: String=""
    /**
     * Cleared when the user closes the sheet. Nothing in this class reads it.
     */
    var runThread = true
    /**
     * Starts false, so the key listener swallows Back during conversion. It becomes true when the
     * muxer callback fires or the sheet is closed.
     */
    var cancelable = false
    var path:String?=""
    var fromVideoScreen:Boolean=false
    /**
     * Used as the divisor in onProgress. A null or non-positive value suppresses progress updates.
     */
    var duration:Long?=0
    var audioExtractorListener:AudioExtractorListener?=null
    /**
     * Remote threshold config, fetched on first use and then cached for the lifetime of this
     * manager.
     */
    var premiumThresholdModal: PremiumThresholdModal? =null

    /**
     * Set to false before the rename dialog closes by itself, so its dismiss listener does not
     * reshow the sheet. The listener then resets it to true.
     */
    var showDialogAgain=true

    /**
     * Handles the two buttons of Mp3ExtractorDialog. onExtractAudioClicked also calls
     * onWatchAdClicked directly when the config asks for an ad with no dialog.
     */
    private val mp3ExtractorDialogListener =object  : Mp3ExtractorDialog.WatchAdDialogListener{
        override fun onGoPremiumClicked(activity: Activity) {
            openPremiumScreen(activity)
        }

        override fun onWatchAdClicked(activity: Activity) {
            if(ThemeUtils.isDeviceOnline(activity)){
                // The config may not be loaded yet if this path is reached without going through
                // onExtractAudioClicked.
                if(premiumThresholdModal==null){premiumThresholdModal = RemotConfigUtils.getPremiumThreshold(activity)}

                val adTYpe = premiumThresholdModal?.mp3converter?.ad_type

                // An ad_type of "I" selects an interstitial. Any other value, including null,
                // falls back to a rewarded ad.
                if (adTYpe=="I"){
                    PremiumAdManager().loadInterstitialAdOnPremium(activity,premiumAdCallback)
                }
                else{
                    PremiumAdManager().loadRewardedAd(activity,premiumAdCallback)
                }
            }
            else{
                Constants.showConnectionBottomSheet(activity)
            }

        }

    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Passed to PremiumAdManager. After an ad, performAction resumes the extraction for the stored
     * path.
     */
    var premiumAdCallback: PremiumAdManager.PremiumAdCallback = object : PremiumAdManager.PremiumAdCallback{
        override fun openPremiumScreen(activity: Activity) {
            this@AudioExtractManager.openPremiumScreen(activity)
        }
        override fun performAction(activity: Activity) {
            // If no path has been stored, nothing runs and the ad time is not recorded either.
            path?.let {
                // Records when the last ad was shown, in epoch milliseconds.
                AppThemePrefrences.SetLongSharedPreference(
                    activity,
                    AppThemePrefrences.MP3CONVERTER_FEATURE_LAST_AD_SHOWN_TIME,System.currentTimeMillis())
                // Runs in a new Main-dispatcher scope rather than this manager's scope, so
                // cancelling MainScope does not stop it.
                CoroutineScope(Dispatchers.Main).launch{
                    runPremiumAction(activity,it)
                }
            }
        }
    }

    /**
     * Premium users go straight to the sheet. Other users are checked against the remote
     * mp3converter limit and the stored usage count. The fields are assigned first because the ad
     * callback and the sheet both read them later.
     */
    fun onExtractAudioClicked(path: String, appCompatActivity: AppCompatActivity,audioExtractorListener: AudioExtractorListener?,fromVideoScreen:Boolean){
        this.path=path
        this.audioExtractorListener=audioExtractorListener
        this.fromVideoScreen=fromVideoScreen
        if(ThemeUtils.isPremiumUser()){
            createBottomSheetMp3Extractor(appCompatActivity,path)
        }else{
            if(premiumThresholdModal==null){ premiumThresholdModal = RemotConfigUtils.getPremiumThreshold(appCompatActivity)}

            if (premiumThresholdModal?.mp3converter!=null){
                // If the limit value cannot be converted, it defaults to 3.
                val limit = premiumThresholdModal?.mp3converter?.toThresholdLongOrNull() ?: 3L

                // A limit of 0 or below means the feature is closed to non-premium users.
                if (limit>0) {
                    val usageTimes =AppThemePrefrences.GetLongSharedPreference(appCompatActivity, AppThemePrefrences.MP3CONVERTER_FEATURE_USAGE_TIMES)

                    // Example: with limit 3, usage counts 0 to 2 start extraction immediately. A
                    // count of 3 or more takes the ad or premium route.
                    if (usageTimes >= limit){
                        val showLoader = premiumThresholdModal?.mp3converter?.toOptLongOrNull() ?: 0L

                        Log.d("mp3_tag", "showLoader: " + showLoader)

                        // A showLoader value of 1 starts the ad immediately, 2 shows the choice
                        // dialog, and any other value (0 by default) opens the premium screen.
                        if(showLoader==1L){
                            mp3ExtractorDialogListener.onWatchAdClicked(appCompatActivity)
                        }else if (showLoader == 2L){
                            Mp3ExtractorDialog(appCompatActivity,mp3ExtractorDialogListener)
                        } else{
                            openPremiumScreen(appCompatActivity)
                        }
                    }else{
                        createBottomSheetMp3Extractor(appCompatActivity,path)
                    }

                }else{
                    openPremiumScreen(appCompatActivity)
                }

            }else{
                openPremiumScreen(appCompatActivity)
            }

        }

    }

    /**
     * Tells the listener the job ended, swaps the progress layout for the failure layout, and
     * offers to hand the file to an external converter.
     */
    private fun changeBottomSheetStatusOnFailure(activity: Activity,sPath: String?) {
        audioExtractorListener?.onComplete()
        view?.findViewById<LinearLayout>(R.id.rl_converting)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_conversion_failed)?.visibility = View.VISIBLE
        // Shows the input's extension, for example "mkv" for "clip.mkv". A path with no dot shows
        // the whole path, and null shows an empty string.
        view?.findViewById<TextView>(R.id.tv_failed_format)?.text = sPath?.substringAfterLast(".") ?: ""

        // INVISIBLE rather than GONE keeps the row's layout space when that package is installed.
        if (ThemeUtils.isAppInstalled(activity, "mp3converter.videotomp3.ringtonemaker")){
            view?.findViewById<TextView>(R.id.tv_ad)?.visibility=View.INVISIBLE
        }
        // Dismisses the sheet before opening the external converter, so the sheet is not left over
        // the next screen.
        view?.findViewById<LinearLayout>(R.id.ll_mp3converter_app)?.setOnClickListener {
            mp3ExtractorBottomSheet?.dismiss()
            openApp(activity,sPath)
        }
    }

    /**
     * Shows the converted layout and plays the done animation. BottomSheetSuccessAnimatorListener
     * receives the sheet path, falling back to outputPath when sPath is null.
     */
    private fun changeBottomSheetStatusOnSuccess(sPath: String?) {
        audioExtractorListener?.onComplete()
        view?.findViewById<LinearLayout>(R.id.rl_converting)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.rl_converted)?.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.lottie_done)?.apply {
            visibility = View.VISIBLE
            addAnimatorListener(BottomSheetSuccessAnimatorListener(this, this@AudioExtractManager, sPath ?: outputPath))
            playAnimation()
        }
    }

    /**
     * Builds a fresh non-draggable sheet, wires its buttons, shows it and only then starts
     * extraction, so progress has a view to write to. It does nothing on a finishing or destroyed
     * activity, where showing a dialog would fail.
     */
    internal fun createBottomSheetMp3Extractor(activity: Activity, sPath:String) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            mp3ExtractorBottomSheet = NonDraggableBottomSheetDialog(activity, R.style.BootomSheetDialogTheme)
            mp3ExtractorBottomSheet?.setCanceledOnTouchOutside(false)
            view = activity.layoutInflater.inflate(R.layout.mp3converter_status_bottom_sheet, null)
            // view was assigned on the line above, so the non-null assertion holds here.
            mp3ExtractorBottomSheet?.setContentView(view!!)

            mp3ExtractorBottomSheet?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                    // Back key is swallowed while the conversion cannot be cancelled
                    return keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !cancelable
                }

            })
            // The design_bottom_sheet container is looked up only after setContentView has run.
            // Expanding the sheet with a peek height of 0 means there is no collapsed state.
            val behavior = mp3ExtractorBottomSheet?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it)
            }

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            behavior?.peekHeight =0


            view?.findViewById<TextView>(R.id.tv_play_now)?.setOnClickListener {
                mp3ExtractorBottomSheet?.dismiss()
                playCurrentAudio(activity)
            }

            view?.findViewById<RelativeLayout>(R.id.ll_file_name)?.setOnClickListener {
                mp3ExtractorBottomSheet?.dismiss()
                showDialogForNewFileName(activity)
            }

            // With a listener, the button becomes "Convert More" and hands control back to the
            // caller. Without one, it opens the output folder screen.
            if (audioExtractorListener!=null){
                view?.findViewById<TextView>(R.id.tv_go_to_folder)?.text="Convert More"
            }
            view?.findViewById<TextView>(R.id.tv_go_to_folder)?.setOnClickListener {
                mp3ExtractorBottomSheet?.dismiss()
                if (audioExtractorListener!=null){
                    audioExtractorListener?.onConvertMoreClicked()
                }
                else{
                    try {
                        // Clears the "create" preference, then opens CommonDetailsActivity in
                        // folder mode on the output directory. Failures to start the activity are
                        // ignored.
                        AppThemePrefrences.SetBooleanSharedPreference(activity,"create",false)
                        val intent = Intent(activity, CommonDetailsActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("ALBUMS_DATA_ID","")
                        bundle.putString("ARTISTS_DATA_ID","")
                        bundle.putLong("GENERIC_ID",1)
                        bundle.putString("ARG_TOOLBAR_TITLE","Mp3Extractor")
                        bundle.putString("FOLDER_PATH", getOutputFolderPath())
                        bundle.putBoolean("FOLDER",true)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }catch ( e:Exception){
                    }
                }
            }

            // Closing the sheet makes the dialog cancelable so Back is no longer swallowed.
            view?.findViewById<AppCompatImageView>(R.id.img_close)?.setOnClickListener {
                mp3ExtractorBottomSheet?.dismiss()
                runThread = false
                cancelable = true
            }

            mp3ExtractorBottomSheet?.show()

            extractAudio(activity, sPath)
        }
    }

    private fun extractAudio(activity: Activity, sPath: String) {
        // Output name comes from the input file name with its last extension replaced by .mp3,
        // plus a counter if that name is taken.
        val path = getDefaultOutputPathFromInput(File(sPath).name)
        outputPath = path.path
        try {
            // Audio only: video is excluded from the mux. The callback runs on whatever context
            // convertWithMuxer uses, which is why the UI work is posted with runOnUiThread.
            genVideoUsingMuxer(activity, sPath, outputPath, useAudio = true, useVideo = false) { boolean, path ->
                cancelable = true
                activity.runOnUiThread {
                    mp3ExtractorBottomSheet?.setCanceledOnTouchOutside(true)
                    if (boolean) {
                        // On success, the UI uses outputPath, the file just written. On failure,
                        // it uses the path the callback reports.
                        changeBottomSheetStatusOnSuccess(outputPath)
                    } else {
                        changeBottomSheetStatusOnFailure(activity,path)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the MediaStore audio row whose DATA column equals the file's absolute path and
     * builds its content URI from the _ID. If there is no row but the file exists, it inserts one
     * and returns the URI from insert. Any exception returns null.
     */
    private fun getAudioContentUri(context: Context, file: File): Uri? {
        try {
            val filePath = file.absolutePath
            val cursor: Cursor? = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media._ID),
                MediaStore.Audio.Media.DATA + "=? ", arrayOf(filePath),
                null
            )
            return if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used. The cursor is closed on both branches
                // before returning.
                val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                cursor.close()
                val baseUri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                Uri.withAppendedPath(baseUri, "" + id)
            } else {
                cursor?.close()
                if (file.exists()) {
                    val values = ContentValues()
                    values.put(MediaStore.Audio.Media.DATA, filePath)
                    context.contentResolver.insert(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Example: "clip.mp4" gives clip.mp3. If that exists, clip(2).mp3, then clip(3).mp3. The
     * counter is incremented before its first use, so "(1)" never appears. A null name gives
     * "null.mp3".
     */
    private fun getDefaultOutputPathFromInput(fileName: String?): File {
        val name = fileName?.substringBeforeLast(".")
        var index = 1
        var videoFile = getOutputFile(getOutputFolderPath(), "$name.mp3")
        while (videoFile.exists()) {
            index += 1
            val newVideoName = "$name($index)"
            videoFile = getOutputFile(getOutputFolderPath(), "$newVideoName.mp3")
        }
        return videoFile
    }

    /**
     * Creates the folder on demand so the returned File can be written to or tested with exists().
     */
    private fun getOutputFile(folderPath: String, videoName: String): File {
        val outputDir = File(folderPath)
        if (!outputDir.exists()) outputDir.mkdirs()
        return File(outputDir.path + File.separator + videoName)
    }

    /**
     * Creates the MP3Extractor directory on every call if it is missing, so callers can always
     * rely on it existing.
     */
    private fun getOutputFolderPath(): String {
        val outputFolderPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + File.separator + "MP3Extractor"
        val outputDir = File(outputFolderPath)
        if (!outputDir.exists()) outputDir.mkdirs()
        return outputFolderPath
    }

    /**
     * Returns 0 when the installed version code is above compareVersionCode, 1 when it is at or
     * below it, and 2 when the package is not installed. For example, with compare 7, code 9 gives
     * 0, code 7 gives 1 and a missing package gives 2.
     */
    private fun isPackageInstalled(packagename: String, packageManager: PackageManager, compareVersionCode: Int): Int {
        return try {
            val code = packageManager.getPackageInfo(packagename, 0).versionCode
            if (code > compareVersionCode) 0 else if (code <= compareVersionCode) 1 else 2
        } catch (e: PackageManager.NameNotFoundException) {
            2
        }
    }

    /**
     * Converts time into a percentage of duration in integer math. For example, time 30 with
     * duration 120 gives 25. Runs on the UI thread and skips updates when duration is null or 0.
     */
    internal fun onProgress(activity: Activity, time: Long) {
        activity.runOnUiThread {
            duration?.let { safeDuration ->
                if (safeDuration > 0) {
                    view?.findViewById<ProgressBar>(R.id.progressbar)?.progress = ((time * 100) / safeDuration).toInt()
                    view?.findViewById<TextView>(R.id.tv_progress)?.text = "${(time * 100) / safeDuration}%"
                }
            }
        }
    }

    /**
     * Hands the path to the external converter only while the activity is still alive.
     */
    private fun openApp(activity: Activity, path: String?) {
        when {
            ThemeUtils.getActivityIsAlive(activity) -> videoConverter("CONVERT_TO_MP3",path,activity)
        }
    }

    /**
     * Offline users get the connection sheet instead. Failures to start the premium activity are
     * ignored.
     */
    private fun openPremiumScreen(activity: Activity){
        if (ThemeUtils.isDeviceOnline(activity)){
            try {
                val intent = Intent("com.ixrovel.music.premium.PremiumPackScreenNot")
                FirebaseAnalyticsUtils.sendEventWithValue(activity, "BTN_RemovedAd", "Coming_From", "Sidemenu_Me_Themes")
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }
        else{
            Constants.showConnectionBottomSheet(activity)
        }

    }

    /**
     * Starts the player screen through an implicit action, passing the current output file and
     * folder. If no activity handles the action, the exception is ignored.
     */
    private fun playCurrentAudio(activity: Activity) {
        try {
            val intent = Intent("MUSIC_PLAYER_SCREEN")
            intent.putExtra("OUTPUT_PATH_EXTRA", outputPath)
            intent.putExtra("OUTPUT_FOLDER_PATH_EXTRA", getOutputFolderPath())
            intent.putExtra("FROM_VIDEO_SCREEN", fromVideoScreen)
            activity.startActivity(intent)
        } catch (e: Exception) {
        }

    }

    /**
     * Resolves or creates the MediaStore row, sets IS_PENDING to 1, then in a second update writes
     * the new display name and title and sets IS_PENDING back to 0. Returns false when no URI is
     * found or any step throws.
     */
    internal fun renameAudioFile(context: Context, file: File): Boolean {
        try {
            val contentUri = getAudioContentUri(context, file)
            if (contentUri != null) {
                val resolver: ContentResolver = context.contentResolver

                // Set IS_PENDING flag to 1 for the operation
                val values = ContentValues()
                values.put(MediaStore.Audio.Media.IS_PENDING, 1)
                resolver.update(contentUri, values, null, null)
                values.clear()
                val fileName = file.name
                val extension = StorageUtils.getFileExtension(file.absolutePath)
                // The extension returned by StorageUtils is removed wherever it occurs in the
                // name, not only at the end.
                val fileNameWithoutExtension = fileName.replace(extension, "",ignoreCase = false)

                values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileNameWithoutExtension)
                values.put(MediaStore.Audio.Media.TITLE, fileNameWithoutExtension)
                // Set IS_PENDING flag back to 0 after the operation
                values.put(MediaStore.Audio.Media.IS_PENDING, 0)
                resolver.update(contentUri, values, null, null)

                return true
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Shows a rename dialog prefilled with the output name without its extension. The rename keeps
     * the original extension and refuses a name that already exists in the same folder.
     */
    private fun showDialogForNewFileName(activity: Activity) {
        val name = File(outputPath).name

        val finalName = StorageUtils.stripExtension(name)
        // Falls back to the full name when stripping the extension leaves nothing.
        var newVideoName = if (!TextUtils.isEmpty(finalName)) finalName else name
        var query = ""
        val dialog = MaterialDialog.Builder(activity)
                .title(R.string.rename_playlist_menu)
                .theme(Theme.LIGHT)
                .input("new_video_name", newVideoName,false) { materialDialog, _ -> query = materialDialog.inputEditText!!.text.toString() }
                .positiveText(R.string.rename_playlist_menu)
                .negativeText(R.string.cancel)
                .onPositive { materialDialog, _ ->
                    query = materialDialog.inputEditText!!.text.toString()
                    if (TextUtils.isEmpty(query))
                        Toasty.error(activity,"Enter file name.").show()
                    else if (newVideoName == query) {
                        showDialogAgain=false
                        Toasty.success(activity,"File name is same.").show()
                        if (materialDialog.isShowing) {
                            materialDialog.dismiss()
                        }
                    } else {
                        val file = File(outputPath)
                        file.parentFile?.let { folder ->
                            if (folder.exists()) {
                                val oldName = StorageUtils.getFileExtension(file.path)
                                // The name typed by the user gets the value returned by
                                // getFileExtension for the current file appended to it.
                                val renamedFileName = "$query$oldName"
                                val renamedFile = File(folder, renamedFileName)
                                if (renamedFile.exists())
                                    Toasty.warning(activity,"File name is already exist").show()
                                else {
                                    showDialogAgain=false
                                    // The rename runs in this manager's scope with a fresh
                                    // BooleanRef. Completion is reported through
                                    // updateViewsOnRename.
                                    launch { renameWithDialog(Ref.BooleanRef(), this@AudioExtractManager, renamedFile, activity, materialDialog) }
                                }
                            }
                        }


                    }
                }
                .onNegative { materialDialog, _ ->
                    if (materialDialog.isShowing) {
                        materialDialog.dismiss()
                    }
                }
        // Reshows the status sheet after any dismissal that did not clear showDialogAgain first,
        // for example Cancel, then resets the flag for the next dialog.
        dialog.dismissListener(DialogInterface.OnDismissListener {
            if (showDialogAgain) mp3ExtractorBottomSheet?.show()
            showDialogAgain=true
        })

        dialog.show()
    }

    /**
     * Inflates the download dialog and labels its button with status. The button opens the store
     * listing unless the package is installed with a version code above 7.
     */
    private fun showVideoToMp3AppInstallDialog(activity: Activity, status: String) {
        try {
            val myLayout = LayoutInflater.from(activity)
            val dialog = AlertDialog.Builder(activity).create()
            val dialogView = myLayout.inflate(R.layout.dialog_for_video_downloader, null)
            val downloadButton = dialogView.findViewById<Button>(R.id.download_app)
            downloadButton.text = status
            downloadButton.setOnClickListener {
                val packageManager = activity.packageManager
                val installed = isPackageInstalled(packagename="mp3converter.videotomp3.ringtonemaker", packageManager, compareVersionCode = 7)
                if (installed!=0){
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mp3converter.videotomp3.ringtonemaker")))
                    if (dialog.isShowing){
                        dialog.dismiss()
                    }
                }
            }
            dialog.setView(dialogView)
            dialog.show()
        } catch (ignored: Exception) {
        }
    }

    /**
     * On the UI thread, stores the renamed path, updates the saved-location label, notifies the
     * listener, closes the rename dialog and reshows the sheet.
     */
    internal fun updateViewsOnRename(file: File, dialog: MaterialDialog, activity: Activity) {
        activity.runOnUiThread {
            outputPath = file.path
            Toasty.success(activity,"The filename has been renamed successfully.").show()
            audioExtractorListener?.onComplete()
            view?.findViewById<TextView>(R.id.tv_saved_location)?.text = File(outputPath).name
            if (dialog.isShowing) {dialog.dismiss()}
            mp3ExtractorBottomSheet?.show()
        }
    }


    /**
     * getVersionCode returns 101 when the package is missing, which leads to the "Free Download"
     * dialog. Codes above 7 receive an intent carrying a one-item PATH_LIST and the task name, and
     * anything else leads to the "Update" dialog.
     */
    private fun videoConverter(task: String, filePath: String?, activity: Activity) {
        try {
            val packageManager = activity.packageManager
            val installed_versionCode: Int = getVersionCode(packageManager)
            if (101 == installed_versionCode) {
                showVideoToMp3AppInstallDialog(activity,"Free Download")
            } else if (installed_versionCode > 7) {
                val intent = Intent("com.ixrovel.videotomp3converter")
                val list = ArrayList<String?>()
                list.add(filePath)
                val bundle = Bundle()
                bundle.putStringArrayList("PATH_LIST", list)
                bundle.putString("TASK", task)
                bundle.putString("IS_AD_FREE", "NO")
                intent.putExtra("BUNDLE", bundle)
                activity.startActivity(intent)
            } else if (installed_versionCode <= 7) {
                showVideoToMp3AppInstallDialog(activity,"Update")
            }
        } catch (e: ActivityNotFoundException) {
            Crashlytics.log(e.toString())
            Crashlytics.logException(e)
        }
    }

    /**
     * Launches convertWithMuxer in this manager's scope and returns immediately. The result
     * arrives through callback as a success flag and a path.
     */
    fun genVideoUsingMuxer(
        activity: Activity,
        inputPath: String?,
        outputPath: String?,
        useAudio: Boolean,
        useVideo: Boolean,
        callback: (Boolean, path: String?) -> Unit
    ) {
        launch { convertWithMuxer(inputPath,outputPath, this@AudioExtractManager,useAudio, useVideo,activity,Ref.BooleanRef(), callback) }
    }

    /**
     * Lets the caller learn when a job ends and take over the "Convert More" button.
     */
    interface AudioExtractorListener{
        fun onComplete()
        fun onConvertMoreClicked()
    }

    /**
     * Deletes every MediaStore audio row whose DATA equals the file's absolute path. The file
     * itself is not touched here.
     */
    fun removeMedia(context: Context, file: File) {
        context.contentResolver.delete(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Audio.Media.DATA + "=?", arrayOf(file.absolutePath)
        )
    }

    /**
     * Defaults to 101 when the package is not found.
     */
    fun getVersionCode(packageManager: PackageManager): Int {
        var versionCode = 101
        try {
            val packageInfo = packageManager.getPackageInfo("mp3converter.videotomp3.ringtonemaker", 0)
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    /**
     * Cuts at the first dot, not the last, so "a.b.mp3" becomes "a". A string with no dot is
     * returned unchanged, and null stays null.
     */
    fun stripExtension(str: String?): String? {
        if (str == null) return null
        val pos = str.indexOf(".")
        if (pos == -1) return str
        return str.substring(0, pos)
    }


}
