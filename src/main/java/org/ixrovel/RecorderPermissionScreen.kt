/*
 * Asks for the microphone permission and finishes with RESULT_OK as soon as it is held. The allow
 * button normally requests RECORD_AUDIO. After a denial for which Android offers no rationale, the
 * screen switches to open-settings mode: it shows a help panel and a settings image, and the
 * button opens the app's details page. The flag do_notask_again_deny_mic keeps that mode across
 * launches. Coming back from settings rechecks the permission through settingsLauncher.
 */
package org.ixrovel

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixrovel.themelib.PreferenceUtils
import com.ixrovel.themelib.ThemeUtils

import org.ixrovel.transistor.R

class RecorderPermissionScreen : AppCompatActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts. On return the result code is ignored, and checkRecordPermission either finishes or
     * requests again.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _: ActivityResult ->
        Log.d("result_launcher", "called")
        checkRecordPermission()
    }

    /**
     * Chooses what the allow button does: true opens system settings, false requests the
     * permission in place.
     */
    private var openSettingsMode = false

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        // Only views that are found are cached. A missing id is searched again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyWindowStyle(this)
        setContentView(R.layout.activity_allowed_record_permission_screen)

        findCachedView<Button>(R.id.rec_allow)?.setOnClickListener {
            if (openSettingsMode) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", applicationContext.packageName, null)
                intent.data = uri
                settingsLauncher.launch(intent)
            } else {
                checkRecordPermission()
            }
        }

        // The stored flag is needed because shouldShowRequestPermissionRationale is also false
        // before the first request. The flag tells "never asked" apart from "permanently denied".
        if (PreferenceUtils.getBoolean(this,"do_notask_again_deny_mic",false)) {
            // If the rationale is shown again, the saved flag is left as it is, but this launch
            // stays in request mode.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.RECORD_AUDIO
                )) {
                openSettingsMode = true
                findCachedView<Button>(R.id.rec_allow)?.apply {
                    text = "Open Settings"
                }
                findCachedView<LinearLayout>(R.id.rec_opensettingshelp_holder)?.visibility =
                    View.VISIBLE
                findCachedView<AppCompatImageView>(R.id.rec_permission_imageView)?.setImageResource(
                    R.drawable.permission_settings_recorder
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty grantResults array is treated like a denial and falls through to the rationale
        // check.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, proceed with recording
            setResult(RESULT_OK)
            finish()
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.RECORD_AUDIO
            )
        ) {
            openSettingsMode = true
            findCachedView<Button>(R.id.rec_allow)?.apply { text = "Open Settings" }
            findCachedView<AppCompatImageView>(R.id.rec_permission_imageView)?.setImageResource(
                R.drawable.permission_settings_recorder
            )
            findCachedView<LinearLayout>(R.id.rec_opensettingshelp_holder)?.visibility =
                View.VISIBLE
            PreferenceUtils.setBoolean(
                this,
                "do_notask_again_deny_mic",
                true
            )
        }
    }

    /**
     * Called both from the button and after returning from settings. It finishes as soon as the
     * permission is granted and otherwise asks again.
     */
    private fun checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already granted
            setResult(RESULT_OK)
            finish()
        } else {
            requestRecordPermission()

        }
    }

    private fun requestRecordPermission() {
        // The result arrives in onRequestPermissionsResult, which reads only grantResults[0], the
        // RECORD_AUDIO entry.
        ActivityCompat.requestPermissions(this, arrayOf(
            Manifest.permission.RECORD_AUDIO
        ),
            131
        )
    }
}
