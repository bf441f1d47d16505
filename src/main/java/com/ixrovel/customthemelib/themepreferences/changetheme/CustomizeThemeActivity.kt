/*
 * Lets the user pick a gallery image, crop it to 9:16 with UCrop, preview it under opacity and
 * blur seek bars, and save it as the custom theme. A pick comes back to onActivityResult, which
 * starts a crop into the cache directory. The crop result then reaches loadImageFromIntent, which
 * builds a resized preview bitmap. Seek bar changes re-render that preview on the main-thread
 * coroutine scope. Saving writes the processed bitmap and theme preferences, finishes the activity
 * and updates the stored CustomThemeModel, with imagePath, imagePathBeforePick, previewBitmap,
 * blur and opacity shared across these steps.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.ixrovel.customtheme.ThemeViewModel
import com.ixrovel.customthemelib.databinding.ActivityCustomizeThemeBinding
import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeDataClass
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.ThemeSharedPreferences
import com.ixrovel.themelib.ThemeUtils
import com.yalantis.ucrop.UCrop
import themeresources.LayoutIds
import themeresources.ViewIds
import com.ixrovel.customthemelib.themepreferences.utils.getDocumentImagePath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import bitmaputils.BitmapEffects
import bitmaputils.BitmapFileLoader
import java.io.File

class CustomizeThemeActivity : BaseActivityParent(), SeekBar.OnSeekBarChangeListener {

    private lateinit var adjustBlurOrOpacityLayout: View
    /**
     * Opacity is held as the negated opacity seek bar progress, so a progress of 40 is stored as
     * -40 and passed to adjustBrightness as that value.
     */
    var opacity: Int = 0
        private set
    var blur: Int = 0
        private set


    lateinit var themeBinding: ActivityCustomizeThemeBinding

    /**
     * Preview source, scaled to 350x400, that every seek bar change re-renders from. It is null
     * until an image has been loaded or restored.
     */
    private var previewBitmap: Bitmap? = null

    private var themeType = 1
    private var comingFrom: String = "Unknown"

    private var imagePath: String = ""
    /**
     * Path before the latest pick, kept so a crop that fails or is cancelled can put imagePath
     * back.
     */
    private var imagePathBeforePick: String = ""

    /**
     * Timestamp taken when the activity is created, so each crop in this instance writes to the
     * same cacheDir file named <millis>.png.
     */
    private var cacheFileBaseName: String = System.currentTimeMillis().toString()


    private var themeList = arrayListOf<ThemeDataClass>()
    private var pickImageRequestCode = 100

    private val themeViewModel: ThemeViewModel by lazy {
        ThemeViewModel()
    }


    private val job = Job()
    /**
     * Coroutines run on the main thread unless they switch dispatcher, and all of them are
     * cancelled through job in onDestroy.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Latest preview render, cancelled before a new one starts so that only the newest seek value
     * is drawn.
     */
    private var effectJob: Job? = null

    /**
     * Read from shared preferences on every access, so it reflects any save made since the last
     * read.
     */
    private val getThemeImagePath: String
        get() = ThemeSharedPreferences.getStringThemePreferences(baseContext, "CUSTOM_THEME_IAMGE_PATH")

    private fun handleCroppedImage(data: Intent) {
        val selectedImageUri = UCrop.getOutput(data)

        // When the crop gives no output URI, imagePath keeps the path taken from the pick.
        selectedImageUri?.let {
            applyImageUri(it)
        }
    }

    private fun loadImageFromIntent(data: Intent?) {
        adjustBlurOrOpacityLayout.visibility = View.VISIBLE
        themeBinding.imageHolder.visibility = View.VISIBLE

        UCrop.getOutput(data!!)!!

        handleCroppedImage(data)

        // Setting progress to a new value fires onProgressChanged, which also resets blur and
        // opacity to zero.
        themeBinding?.blurSeekBar?.progress = 0
        themeBinding?.opacitySeekBar?.progress = 0

        if (!TextUtils.isEmpty(imagePath)) {
            // The preview is built only after handleCroppedImage may have switched imagePath to
            // the cropped file.
            previewBitmap =
                BitmapFileLoader.decodeFile(File(imagePath))?.let { BitmapEffects.resize(it, 350, 400) }


            themeBinding.galleryImage?.background = BitmapDrawable(resources, previewBitmap)
        }
    }

    private fun setupViews() {
        adjustBlurOrOpacityLayout = themeBinding.changesOptions


        themeBinding.opacitySeekBar.setOnSeekBarChangeListener(this)
        themeBinding.blurSeekBar.setOnSeekBarChangeListener(this)

        // Each emission replaces themeList and redraws the current saved theme in the preview.
        themeViewModel.getThemeList().observe(this, Observer { list ->
            themeList = list as ArrayList<ThemeDataClass>
            setCurrentThemeToCurrentDemoView()
        })

        themeBinding.setViewModel(themeViewModel)

    }

    private fun startCrop(inputUri: Uri, outputUri: Uri) {
        // Output is capped at the screen size in pixels and locked to a 9:16 ratio.
        UCrop.of(inputUri, outputUri)
            .withMaxResultSize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            .withAspectRatio(9f, 16f)
            .start(this)
    }

    private fun pickImageFromGallery() {
        // If no app can handle ACTION_PICK, the exception is swallowed and nothing happens.
        try {
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            startActivityForResult(intent, pickImageRequestCode)
        } catch (e: ActivityNotFoundException) {

        }
    }

    private fun applyImageUri(imageUri: Uri){
        // Uses the URI path directly, which suits file URIs such as the cacheDir crop output. The
        // path is only taken when that file exists.
        val imageFile = File(imageUri.path)
        if (imageFile.exists()) {
            imagePath = imageFile.absolutePath
        }
    }

    private fun setCurrentThemeToCurrentDemoView() {

        // An empty saved image path means there is no custom theme to show.
        if (getThemeImagePath == "") return
        coroutineScope.launch {
            ThemeUtils.getBitmapDrawable(applicationContext)?.let {
                themeBinding.galleryImage.background = it
            }
        }

    }

    /**
     * Filtering runs on Dispatchers.Default and the drawable is assigned back on the caller's
     * main-thread context. Any exception is swallowed, including the cancellation from a newer
     * seek change, which leaves the previous background in place.
     */
    private suspend fun setImageBackgroundForTestImage(bitmap: Bitmap) {
        try {
            themeBinding.galleryImage.background =
                if (blur > 0)
                    BitmapDrawable(
                        resources,
                        withContext(Dispatchers.Default) {
                            BitmapEffects.adjustBrightness(bitmap, 0f, opacity)?.let {
                                BitmapEffects.applyBlur(it, 1f, blur)
                            }
                        }
                    )
                else BitmapDrawable(
                    resources,
                    withContext(Dispatchers.Default) {
                        BitmapEffects.adjustBrightness(bitmap, 0f, opacity)
                    }
                )

        } catch (e: Exception) {
        }
    }


    private fun applyAndExit() {
        saveThemeSettings()
    }

    /**
     * Blur and opacity are read from the seek bars rather than the fields, and the fields are only
     * updated when an image path exists.
     */
    private fun saveThemeSettings() {
        if (!TextUtils.isEmpty(imagePath)) {

            blur = themeBinding.blurSeekBar.progress
            opacity = -themeBinding.opacitySeekBar.progress


            if (!TextUtils.isEmpty(imagePath)) {
                // Decode, resize to 300x400, blur, brighten, then save. The chain stops at the
                // first step that returns null.
                BitmapFileLoader.decodeFile(File(imagePath))
                    ?.let { BitmapEffects.resize(it, 300, 400) }
                    ?.let { BitmapEffects.applyBlur(it, 1f, blur) }
                    ?.let { BitmapEffects.adjustBrightness(it, 0.0f, opacity) }
                    ?.let { BitmapEffects.saveBitmap(it, this) }
            }
        }

        // Both branches enable the gradient theme and set THEME to 65 in preferences and in the
        // in-memory app config. Only the night-mode branch also turns night mode off.
        if (AppThemePrefrences.GetBooleanSharedPreference(
                baseContext,
                "NIGHT_MODE"
            )
        ) {
            AppThemePrefrences.SetBooleanSharedPreference(
                baseContext,
                "NIGHT_MODE",
                false
            )
            AppThemePrefrences.SetBooleanSharedPreference(
                baseContext,
                "GRADIANT_THEME",
                true
            )
            AppThemePrefrences.SetIntSharedPreference(
                baseContext,
                "THEME",
                65
            )

            val appConfig = AppThemePrefrences.getAppConfig()!!
            appConfig["NIGHT_MODE"] = false
            appConfig["GRADIANT_THEME"] = true
            appConfig["THEME"] = 65
        } else {
            AppThemePrefrences.SetBooleanSharedPreference(
                baseContext,
                "GRADIANT_THEME",
                true
            )
            AppThemePrefrences.SetIntSharedPreference(
                baseContext,
                "THEME",
                65
            )

            val appConfig = AppThemePrefrences.getAppConfig()!!
            appConfig["GRADIANT_THEME"] = true
            appConfig["THEME"] = 65
        }

        // Sends RESULT_OK with an empty intent to the caller and closes this screen.
        setResult(RESULT_OK, Intent())
        finish()

    }


    /**
     * Runs only when a saved theme image path exists, as checked in onCreate.
     */
    private fun restoreSavedTheme() {
        adjustBlurOrOpacityLayout.visibility = View.VISIBLE
        themeBinding.imageHolder.visibility = View.VISIBLE

        CustomThemeModel.loadFromFile(this)?.let {
            if (!TextUtils.isEmpty(it.imagePath)) {
                imagePath = it.imagePath.toString()

                if (!TextUtils.isEmpty(imagePath)) {
                    // previewBitmap is set before the seek bars, so the onProgressChanged calls
                    // that the progress changes trigger have a bitmap to render.
                    previewBitmap =
                        BitmapFileLoader.decodeFile(File(imagePath))?.let { bitmap -> BitmapEffects.resize(bitmap, 350, 400) }
                }

                themeBinding.galleryImage?.background = BitmapDrawable(resources, previewBitmap)
                themeBinding.blurSeekBar.progress = it.blur
                // Opacity is stored negated, so negating it again restores the bar, for example
                // -40 back to 40.
                themeBinding.opacitySeekBar.progress = -it.opacity
            }
        }
    }


    private fun showSaveButton() {
        themeBinding.useMe?.visibility = View.VISIBLE
    }


    private fun startCropForUri(uri: Uri) {
        val fileName = cacheFileBaseName + ".png"

        val inputUri = uri
        val outputUri = Uri.fromFile(File(cacheDir, fileName))

        startCrop(inputUri, outputUri)
    }

    private var lastChangeCoverTime = 0L

    fun changeCover(view: View) {
        val now = System.currentTimeMillis()
        // Taps within 2000 ms of the last accepted one are ignored. A tap at 1000 ms followed by
        // one at 2500 ms gives 1500 ms, so the second tap does nothing.
        if (now - lastChangeCoverTime < 2000L) return
        lastChangeCoverTime = now
        pickImageFromGallery()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the gallery pick, which leads on to a crop. Any result not matched
        // by the branches below, including a crop result that is not an error, falls into the final else.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            data?.let { intent ->
                imagePathBeforePick = imagePath
                imagePath = intent.data?.let {
                    it.getDocumentImagePath(baseContext)
                }.toString()
                val srcUri = intent.data
                srcUri?.let {
                    startCropForUri(it)
                    adjustBlurOrOpacityLayout.visibility = View.VISIBLE
                }
            }
        } else if (requestCode == 532) {
            if (resultCode == RESULT_OK) {
                showSaveButton()
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            imagePath = imagePathBeforePick
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show()
        } else {
            if (resultCode == RESULT_OK) {
                loadImageFromIntent(data)
            } else {
                // A cancelled gallery pick also lands here but leaves imagePath unchanged. Only a
                // cancelled crop restores it.
                if (requestCode == UCrop.REQUEST_CROP) imagePath = imagePathBeforePick
                adjustBlurOrOpacityLayout.visibility = View.VISIBLE
                themeBinding.imageHolder.visibility = View.VISIBLE
                setCurrentThemeToCurrentDemoView()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancels the scope's coroutines, including effectJob, so no render touches the views
        // after destruction.
        job.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Language is applied before super.onCreate.
        ThemeUtils.setLanguage(this.applicationContext)
        super.onCreate(savedInstanceState)

        // The binding must exist before setupViews, which reads its views.
        themeBinding = DataBindingUtil.setContentView(this, LayoutIds.activity_customize_theme)

        setupViews()

        if (!TextUtils.isEmpty(getThemeImagePath)) {
            setCurrentThemeToCurrentDemoView()
            restoreSavedTheme()
        }

        comingFrom =
            intent?.getStringExtra(ConstantStrings.COMING_FROM).toString()

        showSaveButton()

        themeBinding.useMe.setOnClickListener {
            onSaveClicked(it)
        }

    }

    private fun onSaveClicked(view: View) {
        // This branch handles the case where no new image was picked this session but a saved
        // theme file already exists, and reapplies that theme.
        if (TextUtils.isEmpty(imagePath) && File(getThemeImagePath).exists()) {
            if (File(getThemeImagePath).exists()) {
                applyAndExit()
            } else {
                pickImageFromGallery()
            }

            NewFirebaseAnalyticsUtils.sendEventUsingParameter(this, "APP_THEME", "CUSTOM_THEME", "CUSTOM_THEME")
        } else {
            // leave night mode before applying the custom theme
            AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
            AppThemePrefrences.getAppConfig()!!["NIGHT_MODE"] = false
            applyAndExit()

            // Runs after applyAndExit has already called finish. It stores the blur and opacity
            // that saveThemeSettings read from the seek bars, and only when a saved model loads.
            CustomThemeModel.loadFromFile(this)?.let {
                it.blur = blur
                it.opacity = opacity
                it.imagePath = imagePath
                it.themeImagePath = getThemeImagePath
                it.saveToFile(this)
            }
        }

        when {
            // Any other source value sends no event.
            comingFrom == "COMING_FROM_HAMBURGER_THEME" -> NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Sidemenu_Theme_Use")
            comingFrom == "COMING_FROM_SETTINGS_THEME" -> NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Sidemenu_Settings_Theme_Use")
            comingFrom == "COMING_FROM_SUGGESTED_THEME" -> NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Suggested_Theme_Use_Button")
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, seekValue: Int, fromUser: Boolean) {
        // Opacity changes always re-render, while blur changes re-render only for non-negative
        // values. Both cancel the pending render first.
        if (seekBar != null && seekBar.id == ViewIds.sb_opacity) {

            opacity = -seekValue

            effectJob?.cancel()
            effectJob = coroutineScope.launch {
                previewBitmap?.let {
                    setImageBackgroundForTestImage(it)
                }
            }
        } else if (seekBar != null && seekBar.id == ViewIds.sb_blur) {
            if (seekValue >= 0) {
                blur = seekValue

                effectJob?.cancel()
                effectJob = coroutineScope.launch {
                    previewBitmap?.let {
                        setImageBackgroundForTestImage(it)
                    }
                }
            }
        }
    }

    /**
     * Tracking callbacks are required by the listener interface. Previews update in
     * onProgressChanged instead.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
