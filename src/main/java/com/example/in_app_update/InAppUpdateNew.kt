/*
 * Drives a Play in-app update for one activity. It asks AppUpdateManager for update info, may show
 * a bottom sheet gated on a remote version number, launches the update flow, and reacts when the
 * download finishes. initUpdateManager or checkForAppUpdate must run first, because they create
 * the appUpdateManager and installStateListener that later steps read; while the manager is null,
 * checkDownloadedUpdate, unregisterListener and the completeUpdate buttons do nothing. The
 * isForceUpdate flag, read from InAppRemotConfigUtils at each setup, picks the flow type and
 * decides whether a finished download relaunches BaseActivity or offers a restart prompt. The host
 * must pass activity results to onActivityResult, so a declined flow can unregister the listener
 * or, in forced mode, open the sheet that exits the app.
 */
package com.example.in_app_update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.in_app_update.databinding.InAppUpdateBottomSheetBinding
import com.example.in_app_update.databinding.UpdateRequiredViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.ixrovel.music.hamburger.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds a nullable activity; most entry points return early when it is null, and several also stop
 * when it is finishing or destroyed.
 */
class InAppUpdateNew(internal val activity: AppCompatActivity?) {



    /**
     * Created anew by each initUpdateManager or checkForAppUpdate call, replacing any earlier
     * instance; it is null until one of them runs.
     */
    private var appUpdateManager : AppUpdateManager? = null
    /**
     * Rebuilt together with the manager and registered only in workingUpdate, so it hears install
     * progress only after this object has started a flow.
     */
    private var installStateListener: InstallStateUpdatedListener?=null
    /**
     * The listener lambdas read this when they fire, so they see the value from the latest setup,
     * not the value when they were created.
     */
    private var isForceUpdate = false

    @Suppress("TooGenericExceptionCaught")
    fun initUpdateManager() {
        // Every setup failure is swallowed here; a bare return inside this inline lambda leaves
        // initUpdateManager itself.
        runCatching {
            activity ?: return
            if(activity.isFinishing || activity.isDestroyed){
                return
            }
            isForceUpdate = InAppRemotConfigUtils.isForceUpdateEnabled(activity)
            appUpdateManager = AppUpdateManagerFactory.create(activity)
            // Both success listeners below receive the same AppUpdateInfo result from this one
            // task.
            val appUpdateInfoTask = appUpdateManager?.getAppUpdateInfo()

            // On DOWNLOADED, forced mode relaunches BaseActivity and normal mode offers a restart;
            // other statuses such as DOWNLOADING or FAILED are ignored.
            installStateListener = InstallStateUpdatedListener { state ->
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    if(isForceUpdate){
                        restartApp()
                    }else{
                        popupSnackBarForCompleteUpdateAndUnregister()
                    }

                }
            }

            // Resumes an update that was already started: forced mode relaunches whatever the
            // install status is, while normal mode prompts only once the download has finished.
            appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    if(isForceUpdate){
                        restartApp()
                    }else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackBarForCompleteUpdateAndUnregister()
                    }
                }
            }

            // A new update goes through updateBottomSheet, which still shows nothing unless the
            // remote config version is higher than the installed one.
            appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateManager != null
                    && installStateListener != null
                ) {
                    updateBottomSheet(appUpdateInfo)
                }
            }

            appUpdateInfoTask?.addOnFailureListener {
            }
        }
    }

    /**
     * Unlike initUpdateManager, this skips the in-progress check, the activity state check and the
     * remote version gate, and starts the flow directly on UPDATE_AVAILABLE; the required-update
     * sheet calls it back when its update button is pressed.
     */
    fun checkForAppUpdate() {
        activity ?: return
        isForceUpdate = InAppRemotConfigUtils.isForceUpdateEnabled(activity)

        // Because the manager is replaced here, later unregisterListener calls act on this new
        // instance, not on one a previous listener was registered with.
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateInfoTask = appUpdateManager?.getAppUpdateInfo()

        installStateListener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                if(isForceUpdate){
                    restartApp()
                }else{
                    popupSnackBarForCompleteUpdateAndUnregister()
                }
            }
        }

        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Log.d("rama", "checkForAppUpdate:01 ")
                // Guards workingUpdate, which dereferences installStateListener with !!.
                if (appUpdateManager != null && installStateListener != null) {
                    workingUpdate(appUpdateInfo)
                }
            }
        }
    }
    /**
     * Reuses the manager from an earlier setup and offers the restart prompt if a download has
     * finished; with no manager, the safe call skips everything.
     */
    fun checkDownloadedUpdate() {
        if (activity != null) {
            try {
                val appUpdateInfoTask = appUpdateManager?.getAppUpdateInfo()
                appUpdateInfoTask?.addOnSuccessListener {
                    if (it.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackBarForCompleteUpdateAndUnregister()
                    }
                    if (it.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                        // do nothing
                    }
                }
            } catch (ex: Exception) {
                Exception("ERROR IN APP UPDATE " + ex.message)
            }
        }
    }

 @Suppress("TooGenericExceptionCaught")
    fun initSafely() {
        // A second guard layer, since initUpdateManager already catches its own failures.
        runCatching {
            initUpdateManager()
        }
    }


    /**
     * Returns the installed version code as a Double, for comparison with the remote app_version,
     * or 0.0 if the lookup fails; for example, versionCode 42 gives 42.0.
     */
    internal fun findCurrentVersion(context: AppCompatActivity): Double {
        var currentVersion = 0.0
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28, longVersionCode also holds the major version in its upper 32 bits, so
            // it can be larger than versionCode when a major version is set.
            currentVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode.toDouble()
            } else {
                pInfo.versionCode.toDouble()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("rama", "findCurrentVersion: Error -> ${e.message}")
        }
        return currentVersion
    }




    /**
     * The host calls this with results of the flows started below. Other request codes are
     * ignored, and only a non-OK result triggers anything.
     */
    fun onActivityResult(requestCode: Int,resultCode: Int) {
        when (requestCode) {
            // A declined or failed flow started by startImmediateUpdate only stops listening for
            // install progress.
            RC_IMMEDIATE_UPDATE -> if (resultCode != Activity.RESULT_OK) {
                unregisterListener()
            }
            // This code comes from startFlexibleUpdate, which runs in forced mode, so a non-OK
            // result opens the blocking sheet; its update button runs checkForAppUpdate again and
            // every other exit closes the app.
            RC_FLEXIBLE_UPDATE -> {
                if (resultCode != Activity.RESULT_OK) {
                    if (activity != null){
                        showRequiredUpdateSheet(activity) {
                            CoroutineScope(Dispatchers.Default).launch {
                                checkForAppUpdate()
                            }
                        }
                    }
                    // Removes the listener from the current manager now; a retry from the sheet
                    // builds a fresh manager and listener.
                    unregisterListener()

                }
            }
        }
    }

    /**
     * Displays the snackbar notification and call to action.
     */
    private fun popupSnackBarForCompleteUpdateAndUnregister() {
        // Offers two prompts for the same finished download, an indefinite snackbar and a restart
        // dialog, and each can call completeUpdate.
        activity ?: return

        // showSnackBar posts to the main thread and unregisters the listener once the snackbar is
        // shown.
        showSnackBar()
        if(!activity.isDestroyed && !activity.isFinishing) {
            try {
                // Builds the dialog on the main thread. runCatching inside swallows inflation or
                // show failures, so the catch below only sees failures in launching the coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    runCatching {
                        activity?.let {
                            val dialogBuilder = AlertDialog.Builder(it)
                            val layoutView = LayoutInflater.from(it)
                                .inflate(R.layout.restart_dialog, null)
                            dialogBuilder.setView(layoutView)
                            val alertDialog = dialogBuilder.create()
                            val restartNow = layoutView.findViewById<TextView>(R.id.restartNow)
                            val cancel = layoutView.findViewById<ImageView>(R.id.cancel_button)
                            // A transparent window background leaves only the inflated layout's
                            // own background visible.
                            alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                            restartNow.setOnClickListener {
                                // completeUpdate installs the downloaded update and restarts the
                                // app; with a null manager the button only dismisses.
                                appUpdateManager?.completeUpdate()
                                alertDialog.dismiss()
                            }
                            cancel.setOnClickListener {
                                alertDialog.dismiss()
                            }
                            alertDialog.show()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("rama", "popupSnackBarForCompleteUpdateAndUnregister:1 ${e.message}")
            }
            Log.d("rama", "popupSnackBarForCompleteUpdateAndUnregister:3 $activity")
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun restartApp(){
        runCatching {
            activity?.let {
                val shouldNowPlayingOpen = BaseActivity.pendingNowPlayingSheet
                val intent = Intent(it, BaseActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task
                // before the new BaseActivity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }

        }
    }

    private fun showSnackBar() {
        // Shadows the nullable property with a non-null local, so the coroutine can use it without
        // further checks.
        val activity = activity ?: return
        runCatching {
            CoroutineScope(Dispatchers.Main).launch {
                runCatching {
                    // If the activity has no view with id layout, make fails and runCatching drops
                    // the whole block, including the unregister call.
                    val snackbar = Snackbar.make(
                        activity.findViewById(R.id.layout),
                        activity.getString(R.string.update_complete),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    // Anchoring by id fails when no such view is in the hierarchy, so it has its
                    // own runCatching and the snackbar still shows unanchored.
                    runCatching { snackbar.setAnchorView(com.google.android.material.R.id.ghost_view) }
                    snackbar.setAction(activity.getString(R.string.restart)) {
                        appUpdateManager?.completeUpdate()
                    }
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                    snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.app_color))
                    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                        .setTextColor(ContextCompat.getColor(activity, R.color.black))
                    snackbar.show()
                    // Runs only after show succeeds, so a failure earlier in this block leaves the
                    // listener registered.
                    unregisterListener()
                }
            }
        }
    }


    /**
     * Used when not forced; it requests the FLEXIBLE flow type under RC_IMMEDIATE_UPDATE, and the
     * install listener then receives the DOWNLOADED event that leads to the restart prompt.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun startImmediateUpdate(
        appUpdateInfo: AppUpdateInfo
    ) {
        try {
            if (appUpdateManager != null && activity != null) {
                appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,  AppUpdateType.FLEXIBLE, activity, RC_IMMEDIATE_UPDATE)
            }
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            unregisterListener()
        } catch (e:Exception){

        }
    }

    /**
     * Used in forced mode; it requests the IMMEDIATE flow type under RC_FLEXIBLE_UPDATE, which is
     * why onActivityResult treats a non-OK result on that code as a refused required update.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun startFlexibleUpdate(
        appUpdateInfo: AppUpdateInfo
    ) {
        try {
            if (appUpdateManager != null && activity != null) {
                appUpdateManager?.startUpdateFlowForResult(appUpdateInfo,  AppUpdateType.IMMEDIATE, activity, RC_FLEXIBLE_UPDATE)
            }
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            unregisterListener()
        } catch (e:Exception){

        }
    }

    /**
     * Unregister the installStateUpdate listener.
     */
    private fun unregisterListener() {
        // Both checks keep the !! from failing. The field stays set, so a later call unregisters
        // again from whichever manager is current.
        if (installStateListener != null && appUpdateManager != null) {
            appUpdateManager?.unregisterListener(installStateListener!!)
        }
    }


    /**
     * Applies the remote version gate before the update sheet is shown.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun updateBottomSheet(appUpdateInfo: AppUpdateInfo){
        runCatching {
            activity ?: return
            if(activity.isFinishing || activity.isDestroyed){
                return
            }
             // The config and package lookups run off the main thread, and the comparison and
             // sheet are posted back to Main.
             CoroutineScope(Dispatchers.Default).launch {
                 val appJson =  InAppRemotConfigUtils.getAppUpdateData(activity)
                 val version =  findCurrentVersion(activity)
                 Log.d("rama", "updateBottomSheet:json $activity $version $appJson")
                 withContext(Dispatchers.Main){
                     val appVersion = appJson?.app_version
                     if (appJson != null && appVersion != null) {
                         Log.d("rama", "updateBottomSheetTest:0 $appVersion $version")

                         // For example, remote app_version 43 against installed versionCode 42
                         // gives 43.0 > 42.0 and the sheet shows, while equal or lower values show
                         // nothing; a failed installed-version lookup yields 0.0, so any positive
                         // remote version passes.
                         if (appVersion.toDouble() > version) {
                             updateBottomSheetShow(appUpdateInfo,appJson)
                         }
                     }
                 }
             }
        }
    }
    /**
     * Shows the update sheet filled from remote config text. The update button leads to the update
     * flow, and in forced mode every other exit leads to the blocking sheet.
     */
    private fun updateBottomSheetShow(appUpdateInfo: AppUpdateInfo,data: AppUpdateData) {
        runCatching {
            activity ?: return
            if(activity.isFinishing || activity.isDestroyed){
                return
            }
            val dialogLayoutBinding= InAppUpdateBottomSheetBinding.inflate(LayoutInflater.from(activity))
            val dialog = BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)
            dialog.setContentView(dialogLayoutBinding.root)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Opening expanded with skipCollapsed makes a downward drag hide the sheet instead of
            // leaving it half open, and hiding cancels the dialog, which reaches the cancel
            // listener.
            dialog.behavior.state= BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
            dialog.show()
            dialogLayoutBinding.versionName.text = data.app_version_name
            dialogLayoutBinding.mainHeading.text = data.main_heading
            dialogLayoutBinding.subHeading.text = data.sub_heading

            dialogLayoutBinding.subHead1.text = data.sub_head1
            dialogLayoutBinding.subHead2.text = data.sub_head2
            dialogLayoutBinding.subHead3.text = data.sub_head3
            dialogLayoutBinding.subHead4.text = data.sub_head4
           // Each null or empty sub-heading hides its whole container; for example, two filled
           // sub-headings leave just two rows.
           if(data.sub_head1.isNullOrEmpty())  dialogLayoutBinding.subHead1Container.visibility = View.GONE
            if(data.sub_head2.isNullOrEmpty())  dialogLayoutBinding.subHead2Container.visibility = View.GONE
            if(data.sub_head3.isNullOrEmpty())  dialogLayoutBinding.subHead3Container.visibility = View.GONE
            if(data.sub_head4.isNullOrEmpty())  dialogLayoutBinding.subHead4Container.visibility = View.GONE


            dialogLayoutBinding.updateButton.setOnClickListener {
                dialog.dismiss()
                // Starts the flow with the AppUpdateInfo captured when the sheet was built.
                workingUpdate(appUpdateInfo)
            }

            // In forced mode, closing opens the required-update sheet, whose update button retries
            // through checkForAppUpdate.
            dialogLayoutBinding.closeButton.setOnClickListener {
                if(isForceUpdate){
                    activity?.let { showRequiredUpdateSheet(it) {
                            CoroutineScope(Dispatchers.Default).launch {
                                checkForAppUpdate()
                            }
                        }
                    }
                }
                dialog.dismiss()

            }

            // Back press, an outside tap or a drag down all arrive here, and forced mode treats
            // them like the close button.
            dialog.setOnCancelListener {
                if(isForceUpdate){
                    activity?.let { showRequiredUpdateSheet(it) {
                            CoroutineScope(Dispatchers.Default).launch {
                                checkForAppUpdate()
                            }
                        }
                    }
                }
                dialog.dismiss()
            }
        }

    }

    /**
     * Uses the same layout and text binding as updateBottomSheetShow, but both buttons only
     * dismiss; no flow, force handling or expanded state is applied.
     */
    internal fun showTestBottomSheet(data: AppUpdateData) {
        runCatching {
            activity ?: return
            if(activity.isFinishing || activity.isDestroyed){
                return
            }
            val dialogLayoutBinding= InAppUpdateBottomSheetBinding.inflate(LayoutInflater.from(activity))
            val dialog = BottomSheetDialog(activity, R.style.TransparentBottomSheetDialog)
            dialog.setContentView(dialogLayoutBinding.root)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.show()
            dialogLayoutBinding.versionName.text = data.app_version_name
            dialogLayoutBinding.mainHeading.text = data.main_heading
            dialogLayoutBinding.subHeading.text = data.sub_heading

            dialogLayoutBinding.subHead1.text = data.sub_head1
            dialogLayoutBinding.subHead2.text = data.sub_head2
            dialogLayoutBinding.subHead3.text = data.sub_head3
            dialogLayoutBinding.subHead4.text = data.sub_head4
            if(data.sub_head1.isNullOrEmpty())  dialogLayoutBinding.subHead1Container.visibility = View.GONE
            if(data.sub_head2.isNullOrEmpty())  dialogLayoutBinding.subHead2Container.visibility = View.GONE
            if(data.sub_head3.isNullOrEmpty())  dialogLayoutBinding.subHead3Container.visibility = View.GONE
            if(data.sub_head4.isNullOrEmpty())  dialogLayoutBinding.subHead4Container.visibility = View.GONE


            dialogLayoutBinding.updateButton.setOnClickListener {
                dialog.dismiss()
            }

            dialogLayoutBinding.closeButton.setOnClickListener {

                dialog.dismiss()

            }


        }

    }



    @Suppress("TooGenericExceptionCaught")
    private fun showRequiredUpdateSheet(activity: Activity, function: () -> Unit){
        runCatching {
            // Checks the stored activity while building the dialog on the parameter, which callers
            // pass from that same property.
            this.activity ?: return
            if(this.activity.isFinishing || this.activity.isDestroyed){
                return
            }
            // Only the update button clears this, so a dismiss or cancel from any other path ends
            // the app.
            var shouldFinish = true
            val dialogLayoutBinding= UpdateRequiredViewBinding.inflate(LayoutInflater.from(activity))
            val dialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
            dialog.setContentView(dialogLayoutBinding.root)
            dialog.show()
            dialog.setOnDismissListener {
                if(shouldFinish){
                    activity.finishAffinity()
                }
            }

            dialog.setOnCancelListener {
                if(shouldFinish){
                    activity.finishAffinity()
                }
            }
            dialogLayoutBinding.exitButton.setOnClickListener {
                activity.finishAffinity()

            }
            dialogLayoutBinding.updateButton.setOnClickListener {
                // Cleared before dismiss, because the dismiss listener reads this flag and would
                // otherwise call finishAffinity.
                shouldFinish = false
                function.invoke()
                dialog.dismiss()

            }

        }

    }




    /**
     * Registers the listener and launches the flow in a Default-dispatcher coroutine; callers
     * check installStateListener first because of the !!.
     */
    private fun workingUpdate(appUpdateInfo: AppUpdateInfo) {
        CoroutineScope(Dispatchers.Default).launch {
            appUpdateManager?.registerListener(installStateListener!!)
            // Forced mode goes to startFlexibleUpdate, which requests the IMMEDIATE type;
            // otherwise startImmediateUpdate requests the FLEXIBLE type.
            if (isForceUpdate) {
                startFlexibleUpdate(appUpdateInfo)
            } else {
                startImmediateUpdate(appUpdateInfo)
            }
        }
    }
    companion object{
        // Request codes passed to the update flow and checked in onActivityResult
        private const val RC_IMMEDIATE_UPDATE = 824
        private const val RC_FLEXIBLE_UPDATE = 825
    }
}
