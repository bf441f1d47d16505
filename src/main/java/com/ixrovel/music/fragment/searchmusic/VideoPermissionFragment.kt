/*
 * Shows a prompt for the read-video permission and hides it once the permission is granted and the
 * MediaStore video collection has rows, then asks the hosting MusicSearchActivity to update. The
 * allow button either requests the permission through EasyPermissions or, when needsSettings is
 * set, opens the app's system details screen with request code 220; an activity result with that
 * code rechecks the state. needsSettings is restored from a shared preference when the activity is
 * created, and set again when a denial can no longer be asked or a grant still finds no videos.
 * Permission results are routed through EasyPermissions into onPermissionsGranted and
 * onPermissionsDenied.
 */
package com.ixrovel.music.fragment.searchmusic

import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixrovel.databinding.FragmentVideoPermissionBinding
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeUtils
import kotlin.io.use
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class VideoPermissionFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        @JvmStatic
        fun onOpenSettingsClick(
            videoPermissionFragment: VideoPermissionFragment,
            view: View
        ) {

            // needsSettings is read at click time, so a mode switch made after the listener was
            // attached still takes effect.
            if (videoPermissionFragment.needsSettings) {
                ThemeUtils.fromSetting = true
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package scheme with the app's package name selects this app on the details
                // settings screen.
                intent.data = Uri.fromParts("package", videoPermissionFragment.context?.packageName,null)
                // Reuses code 220, the same code onActivityResult checks before rechecking
                // permission state.
                videoPermissionFragment.activity?.startActivityForResult(intent, 220)

            } else {
                videoPermissionFragment.checkPermissionState()
            }
        }

    }

    lateinit var binding: FragmentVideoPermissionBinding
    /**
     * Set in onPause and cleared again in onResume.
     */
    private var isPaused = false
    /**
     * When true, the allow button opens system settings instead of requesting the permission
     * again.
     */
    private var needsSettings = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVideoPermissionBinding.inflate(inflater, container, false)

        return binding.root
    }
    /**
     * Counts rows in the external video collection, querying only the ID column; a missing context
     * or null cursor counts as zero rows, so it reports empty.
     */
    private fun isVideoListEmpty(): Boolean {
        val contentResolver: ContentResolver? = context?.contentResolver
        val projection = arrayOf(MediaStore.Video.Media._ID)
        // Use the video URI
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val cursor = contentResolver?.query(uri, projection, null, null, null)
        // use closes the cursor after reading its count.
        return (cursor?.use { it.count } ?: 0) == 0
    }


    private fun showSearchResults() {
        // Failures are swallowed, and hosts other than MusicSearchActivity are ignored.
        runCatching {
            val a = activity
            if(a is MusicSearchActivity){
                a.updateVideoPermission()
            }
        }
    }
    private fun requestVideoPermission() {
        runCatching {
            // Results come back through onRequestPermissionsResult with request code 220.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    220,
                    ThemeUtils.getPermissionReadVideo()
                ) // No rationale
                    .setRationale(null)
                    .setPositiveButtonText(android.R.string.ok)
                    .setNegativeButtonText(android.R.string.cancel)
                    .build()
            )
        }
    }
    /**
     * Granted with videos hides the prompt and notifies the host; granted with zero videos keeps
     * it visible and requests again; not granted requests. Nothing happens while detached or
     * without a context.
     */
    private fun checkPermissionState() {
        runCatching {
            val permission = ThemeUtils.getPermissionReadVideo()
            val context = context
            if (isAdded && context != null) {
                val hasPermission =
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                if (hasPermission) {
                    val isListEmpty = isVideoListEmpty()
                    if (isListEmpty) {
                        binding.root.visibility = View.VISIBLE
                        requestVideoPermission()
                    } else {
                        binding.root.visibility = View.GONE
                        showSearchResults()
                    }
                } else {
                    requestVideoPermission()
                }
            }
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If permission is missing but the activity is no longer alive, no click listener is
        // attached.
        if (!ThemeUtils.checkVideoPermission(activity)) {
            if (ThemeUtils.getActivityIsAlive(activity)) {
                val doNotAskFlag =
                    AppThemePrefrences.GetBooleanSharedPreference(context, "do_notask_again_deny_videos", false)
                // Settings mode is restored only when the flag is saved and the rationale no longer
                // shows. Otherwise the button requests the permission normally.
                if (doNotAskFlag) {
                    val permission = ThemeUtils.getPermissionReadVideo()
                    if (isAdded == true) {
                        val showRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
                        // After an earlier denial, a false rationale means the system will not
                        // show the dialog again, so only settings can grant it.
                        if (!showRationale) {
                            needsSettings = true
                            binding.allow.text = getString(R.string.open_settings)
                            binding.opensettingsHelpHolder.visibility = View.VISIBLE
                        }
                    }
                }
                binding.allow.setOnClickListener { v -> onOpenSettingsClick(this, v) }
            }
        } else {
            // video permission already granted
            showSearchResults()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored.
        if (requestCode == 220) {
            checkPermissionState()
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // When the permission can no longer be requested, switch the button to open the app settings
        runCatching {
            val permission = ThemeUtils.getPermissionReadVideo()
            // The rationale check runs after the denial, so false here means the dialog is blocked
            // for good.
            if (isAdded == true && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                needsSettings = true
                binding.allow.text = getString(R.string.open_settings)
                binding.opensettingsHelpHolder.visibility = View.VISIBLE
                // Persisting the flag lets onActivityCreated restore settings mode next time.
                AppThemePrefrences.SetBooleanSharedPreference(context, "do_notask_again_deny_videos", true)
            }
        }
    }
    /**
     * A grant that still finds zero videos is handled like a permanent denial: the prompt stays,
     * the button switches to opening settings and the flag is saved.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        runCatching {
            val isListEmpty = isVideoListEmpty()
            if (isListEmpty) {
                binding.root.visibility = View.VISIBLE
                needsSettings = true
                binding.allow.text = getString(R.string.open_settings)
                binding.opensettingsHelpHolder.visibility = View.VISIBLE
                AppThemePrefrences.SetBooleanSharedPreference(context, "do_notask_again_deny_videos", true)
            } else {
                binding.root.visibility = View.GONE
                showSearchResults()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Only clears the pause flag; no permission recheck happens on resume.
        if (isPaused) {
            isPaused = false
        }
    }
}
