/*
 * Lets the user preview and pick an app theme from a list of custom, flat and gradient entries,
 * then writes the choice to the theme preferences and the in-memory app config before finishing
 * with RESULT_OK. The list comes from ThemeViewModel. Tapping an entry updates the preview and the
 * fields currentThemeType, demoThemeIndex, gradientIndex and gradientId, which onApplyClicked
 * reads later. A custom image goes from the gallery picker through UCrop into imagePath and is
 * previewed with the blur and brightness of the two seek bars on a background coroutine.
 * onActivityResult routes the picker, crop, flat-theme and premium results, and puts back the
 * previous image path when a crop fails or is cancelled.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.ixrovel.customthemelib.R
import com.ixrovel.customthemelib.databinding.ActivityThemeBinding
import com.ixrovel.customthemelib.themepreferences.changetheme.ThemeAdapter.ThemeRecyclerViewAdapter
import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeDataClass
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.ThemeSharedPreferences
import com.ixrovel.themelib.ThemeUtils
import com.yalantis.ucrop.UCrop
import com.ixrovel.customthemelib.themepreferences.utils.getDocumentImagePath
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixrovel.customtheme.ThemeViewModel
import bitmaputils.BitmapEffects
import bitmaputils.BitmapFileLoader

/**
 * The activity is the listener for both seek bars, so onProgressChanged tells them apart by view
 * id.
 */
class ChangeAppTheme : BaseActivityParent(), SeekBar.OnSeekBarChangeListener {

    /**
     * Says which kind of theme Use applies. It is null until an entry is chosen or the saved theme
     * is restored, and FLAT only makes applyTheme show a toast, since flat themes are applied from
     * FlatThemeActivity.
     */
    enum class CurrentThemeType {
        GRADIENT,
        FLAT,
        CUSTOM
    }

    lateinit var themeBinding : ActivityThemeBinding

    //Flat Theme Index
    var flatThemeIndex : Int = 1
    /**
     * These are the list positions compared with the tapped position in onThemeSelected: position
     * 0 is the custom entry and position 1 the flat entry, so gradients start at position 2.
     */
    var customThemeIndex : Int = 0
    /**
     * Filled from the COMING_FROM extra; a missing extra becomes the text "null" through toString,
     * and that matches none of the analytics checks at the end of onApplyClicked.
     */
    private var comingFrom =  "Unknown"

    //key for activity result
    private var pickImageRequestCode = 100
    /**
     * Request code for FlatThemeActivity; an OK result from it finishes this screen with OK as
     * well.
     */
    val flatThemeRequestCode = 1000

    /**
     * Resized copy of the chosen image that every seek bar change renders again from scratch, so
     * effects never stack on a bitmap that is already blurred.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Absolute path of the custom image picked in this session; when it is empty, onApplyClicked
     * reuses the saved custom image.
     */
    private var imagePath: String = ""
    /**
     * Holds imagePath as it was just before a gallery pick, so it can be put back when the crop
     * fails or is cancelled.
     */
    private var imagePathBeforePick: String = ""
    var currentThemeType : CurrentThemeType? = null
    /**
     * Blur radius taken from the blur seek bar, 0 or more.
     */
    var blurValue = 0
    /**
     * Brightness offset passed to adjustBrightness, kept as the negative of the opacity seek bar
     * progress: progress 40 gives -40.
     */
    var opacity = 0

    /**
     * Fixed when the activity is created, so every crop in one activity instance writes to the
     * same cache file name and replaces the previous file.
     */
    private var cacheFileBase : String = "${System.currentTimeMillis()}"

    /**
     * gradientIndex is the gradient's list position minus 2, and gradientId is its drawable id;
     * both stay -1 until a gradient is chosen or restored.
     */
    var gradientIndex = -1
    var gradientId = -1

    var demoThemeIndex = -1  //for selecting the current theme when first load
    /**
     * Replaced with each list the view model emits; setCurrentThemeToCurrentDemoView indexes into
     * it with demoThemeIndex.
     */
    private var themeList : ArrayList<ThemeDataClass> = arrayListOf()

    //Lazy initialization of theme viewmodel
    private val themeViewModel  by lazy {
        ThemeViewModel()
    }
    /**
     * The blur and opacity controls; while they are visible, Back hides them instead of leaving
     * the screen.
     */
    private lateinit var adjustBlurOrOpacityLayout: View

    /**
     * Each change cancels the preview that is still running and launches a new one, so only the
     * latest values reach the image; with no previewBitmap nothing is redrawn.
     */
    override fun onProgressChanged(seekBar: SeekBar?, seekValue: Int, fromUser: Boolean) {
        if(seekBar?.id == R.id.sb_opacity) {
            opacity = (-seekValue)
            previewJob?.cancel()
            previewJob = coroutineScope.launch {
                previewBitmap?.let { setImageBackgroundForTestImage(it) }
            }
        } else if (seekBar?.id == R.id.sb_blur && seekValue >= 0) {
            blurValue = seekValue
            previewJob?.cancel()
            previewJob = coroutineScope.launch {
                previewBitmap?.let { setImageBackgroundForTestImage(it) }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }


    // Properties for coroutine
    private val viewModelJob = SupervisorJob()
    /**
     * Main-thread scope for preview and loading work. The SupervisorJob keeps one failed child
     * from cancelling the others, and cancelling it in onDestroy stops any pending previews.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private var previewJob: Job? = null

    override fun onDestroy() {
        viewModelJob.cancel()
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_theme)
        // The adapter is only built inside the view model observer set up here, so nothing that
        // casts recyclerView.adapter may run before the first list arrives.
        setupViews()
        comingFrom = intent?.getStringExtra(ConstantStrings.COMING_FROM).toString()
        // Starts with Use shown and Go Premium hidden; a premium entry tapped by a non-premium
        // user swaps the two.
        showPremiumLayout()
        themeBinding.useMe.setOnClickListener {
            onApplyClicked(it)
        }
        themeBinding.goPremium.setOnClickListener { onPremiumClicked(it) }
        adjustPreviewSize()
    }

    /**
     * Sizes the preview holder to the screen width minus what ThemeUtils.convertDpToPixel returns
     * for 100 dp, with the height twice the width. If that call gives 300 on a 1080-pixel-wide
     * screen, the holder becomes 780 wide and 1560 high.
     */
    private fun adjustPreviewSize() {
        val display = windowManager.defaultDisplay
        val screenWidth = display.width.toFloat()
        val dpValue = screenWidth - ThemeUtils.convertDpToPixel(100F,this)
        //The following code is modifies as per to fit the image view into screen
        val size = dpValue.toInt()
        themeBinding.imageHolder.layoutParams.height = size * 2
        themeBinding.imageHolder.layoutParams.width =  size
    }

    /**
     * Applies the brightness offset and then, only when blurValue is above 0, the blur, off the
     * main thread, and sets the result as the preview background back on Main. This order is the
     * reverse of saveCustomTheme, which blurs first. A null result is still wrapped in a
     * BitmapDrawable.
     */
    private suspend fun setImageBackgroundForTestImage(bitmap: Bitmap) {
        Log.d("bitmap_Changges", "opactitysEEK:" + opacity + "blur" + blurValue)

        val backgroundBitmap = withContext(Dispatchers.Default) {
            if (blurValue <= 0) {
                BitmapEffects.adjustBrightness(bitmap, 0f, opacity)
            } else {
              BitmapEffects.adjustBrightness(bitmap, 0f, opacity)?.let { BitmapEffects.applyBlur(it, 1f, blurValue) }
            }
        }

        themeBinding.galleryImage.background = BitmapDrawable(resources, backgroundBitmap)
    }

    private fun applyTheme(currentThemeType: CurrentThemeType, gradientIndex: Int = -1, gradientId : Int = -1, customSelected : Boolean = false) {
        when(currentThemeType) {
            CurrentThemeType.GRADIENT -> {
                saveGradientTheme(gradientId,gradientIndex)
            }
            CurrentThemeType.CUSTOM -> {
                saveCustomTheme()
            }
            else -> {
                Toast.makeText(applicationContext, "Please select image first.", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Writes GRADIANT_THEME true and the THEME preference as position + 27, so gradientIndex 3
     * stores 30, and mirrors the flags into the app config, turning night mode off first if it was
     * on. It then returns OK and finishes.
     */
    private fun saveGradientTheme(id: Int, position: Int){
        if(AppThemePrefrences.GetBooleanSharedPreference(baseContext, "NIGHT_MODE")) {
            AppThemePrefrences.SetBooleanSharedPreference(baseContext, "NIGHT_MODE", false)
            AppThemePrefrences.SetBooleanSharedPreference(baseContext, "GRADIANT_THEME", true)
            val appConfig = AppThemePrefrences.getAppConfig()!!
            appConfig["NIGHT_MODE"] = false
            appConfig["GRADIANT_THEME"] = true
            AppThemePrefrences.SetIntSharedPreference(
                baseContext,
                "THEME",
                position + 27
            )
            AppThemePrefrences.getAppConfig()!!["THEME"] = position
        } else {
            AppThemePrefrences.SetBooleanSharedPreference(baseContext, "GRADIANT_THEME", true)
            AppThemePrefrences.getAppConfig()!!["GRADIANT_THEME"] = true
            AppThemePrefrences.SetIntSharedPreference(
                baseContext,
                "THEME",
                position + 27
            )
            AppThemePrefrences.getAppConfig()!!["THEME"] = position+27
        }
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * Bakes the custom background: it decodes imagePath, resizes it to 300 by 400, blurs it,
     * applies the brightness offset and saves it through BitmapEffects.saveBitmap. It reads both
     * seek bars again first, so the stored image matches the controls. A null anywhere in the
     * chain skips the save without a message. With an empty imagePath only the preferences change,
     * so the custom image saved before stays in use, and THEME is set to 65 in both branches.
     */
    private fun saveCustomTheme(){
            if(imagePath.isNotEmpty())
            {
                blurValue =  themeBinding.blurSeekBar.progress
                // Same sign rule as in onProgressChanged: progress 25 becomes opacity -25.
                opacity =  -themeBinding.opacitySeekBar.progress
                if(imagePath.isNotEmpty()) {
                    BitmapFileLoader.decodeFile(File(imagePath))?.let {
                        BitmapEffects.resize(it, 300, 400)?.let { bitmap ->
                            BitmapEffects.applyBlur(bitmap, 1.0f, blurValue)
                                ?.let { it ->
                                    BitmapEffects.adjustBrightness(
                                        it,
                                        0f, opacity
                                    )?.let { result ->
                                        BitmapEffects.saveBitmap(
                                            result,
                                            this@ChangeAppTheme
                                        )
                                    }
                                }
                        }
                    }
                }
            }
            // Both branches make the same preference and app config writes, except that this one
            // also switches NIGHT_MODE off.
            if(AppThemePrefrences.GetBooleanSharedPreference(baseContext, "NIGHT_MODE"))
            {
                AppThemePrefrences.SetBooleanSharedPreference(baseContext, "NIGHT_MODE", false)
                AppThemePrefrences.SetBooleanSharedPreference(baseContext, "GRADIANT_THEME", true)
                AppThemePrefrences.SetIntSharedPreference(
                    baseContext,
                    "THEME",
                    65)
                val appConfig = AppThemePrefrences.getAppConfig()!!
                appConfig["NIGHT_MODE"] = false
                appConfig["GRADIANT_THEME"] = true
                appConfig["THEME"] = 65
            }
            else{
                AppThemePrefrences.SetBooleanSharedPreference(baseContext, "GRADIANT_THEME", true)
                AppThemePrefrences.SetIntSharedPreference(
                    baseContext,
                    "THEME",
                    65)
                val appConfig = AppThemePrefrences.getAppConfig()!!
                appConfig["GRADIANT_THEME"] = true
                appConfig["THEME"] = 65
            }
            setResult(RESULT_OK, Intent())
            finish()
    }

    /**
     * The following method  is used to setup all theme recyclerView
     */
    private fun setupAllThemesRecyclerViewAdapter() {
        // Position 0 is the custom entry and position 1 the flat entry; every other position is
        // handled as a gradient.
        val recyclerViewAllThemeAdapter = ThemeRecyclerViewAdapter(
            applicationContext,
            themeList,
            object : ThemeRecyclerViewAdapter.ThemeAdapterItemClickListener {

                // Marks the type as custom before the picker opens, so the cropped image is
                // previewed and applied as a custom theme.
                override fun onCustomThemeSelected(position: Int) {
                    currentThemeType = CurrentThemeType.CUSTOM
                    pickImageFromGallery()
                }

                // Sets the buttons first: a premium entry shows Use only to a true premium user
                // and Go Premium to everyone else, while free entries always show Use. It then
                // branches on position, and each branch sets currentThemeType, which the Use
                // button reads.
                override fun onThemeSelected(position: Int, gradientId: Int?, isPremiumThem: Boolean) {
                    demoThemeIndex = position
                    if(isPremiumThem) {
                        if(ThemeUtils.isTruePremiumUser(this@ChangeAppTheme))
                        {
                            showPremiumLayout()
                        }
                        else{
                            showDefaultThemeLayout()
                        }
                    }
                    else {
                        showPremiumLayout()
                    }
                    if(position == customThemeIndex) {
                        currentThemeType = CurrentThemeType.CUSTOM
                        // With a saved custom image the adjust view opens straight away with the
                        // stored blur and opacity; without one the gallery opens.
                        if(getCustomThemeImagePath().isNotEmpty())
                        {
                            setCurrentThemeToCurrentDemoView(true)
                            loadCustomThemeDemo()
                        }
                        else{
                            pickImageFromGallery()
                        }
                    }
                    else if (position == flatThemeIndex) {
                        currentThemeType = CurrentThemeType.FLAT
                        // The flat theme is chosen inside FlatThemeActivity, and its OK result
                        // finishes this screen in onActivityResult.
                        startActivityForResult(Intent(
                            applicationContext,
                            FlatThemeActivity::class.java
                        ), flatThemeRequestCode)
                    } else {
                        // Example: position 4 logs THEME_31, sets gradientIndex to 2 and shows
                        // that gradient drawable as the preview.
                        FirebaseAnalyticsUtils.sendEvent(baseContext, "GRADIENT_THEME", "THEME_${position + 27}")
                        coroutineScope.launch {
                            gradientId?.let {
                                themeBinding.galleryImage.background = ResourcesCompat.getDrawable(
                                    resources,
                                    it,
                                    null
                                )
                            }
                        }
                        // With a null gradientId the earlier gradientIndex and gradientId stay,
                        // although the type still becomes GRADIENT.
                        if (gradientId != null) {
                            gradientIndex = position - 2
                            this@ChangeAppTheme.gradientId = gradientId
                        }
                        currentThemeType = CurrentThemeType.GRADIENT
                    }
                }

            }
        )
        themeBinding.recyclerView.adapter = recyclerViewAllThemeAdapter
    }

    /**
     * Shows the adjust controls and restores the saved custom image, resized to 350 by 400, with
     * its blur and opacity. The opacity bar gets the negative of the stored value, so -30 restores
     * progress 30. previewBitmap is set before the seek bars change, so the previews those changes
     * launch use the restored image. If there is no saved model or path, only the visibility
     * changes.
     */
    private fun loadCustomThemeDemo(){
        adjustBlurOrOpacityLayout.visibility = View.VISIBLE
        themeBinding.recyclerView.visibility = View.GONE
        themeBinding.btn.visibility = View.VISIBLE
        val oldCustomThemeModel =  CustomThemeModel.loadFromFile(this)
        if (oldCustomThemeModel != null && oldCustomThemeModel.imagePath?.isNotEmpty() == true) {
            imagePath = oldCustomThemeModel.imagePath.toString()
            if(imagePath.isNotEmpty()) {
                val bitmap: Bitmap? = BitmapFileLoader.decodeFile(File(imagePath))
                previewBitmap = if(bitmap != null) BitmapEffects.resize(bitmap, 350, 400) else null
            }
            themeBinding.galleryImage.background = BitmapDrawable(resources, previewBitmap)
            themeBinding.blurSeekBar.progress = oldCustomThemeModel.blur
            themeBinding.opacitySeekBar.progress = - oldCustomThemeModel.opacity
        }
    }

    /**
     * Hides Use and shows Go Premium; showPremiumLayout does the reverse.
     */
    private fun showDefaultThemeLayout() {
            themeBinding.useMe.visibility = View.GONE
            themeBinding.goPremium.visibility = View.VISIBLE
    }

    private fun showPremiumLayout() {
        themeBinding.useMe.visibility = View.VISIBLE
       themeBinding.goPremium.visibility = View.GONE
    }

    /**
     * Sends the picked image to UCrop, with a file in the cache directory named from cacheFileBase
     * as the output.
     */
    private fun startCropForUri(uri : Uri){
        val fileName = "$cacheFileBase.png"
        val destinationUri = Uri.fromFile(File(cacheDir, fileName))
        startUCrop(uri,destinationUri)
    }

    /**
     * Empty when no custom theme image has been saved; callers use that to choose between loading
     * the saved image and opening the picker.
     */
    private fun getCustomThemeImagePath(): String {
        return ThemeSharedPreferences.getStringThemePreferences(baseContext, "CUSTOM_THEME_IAMGE_PATH")
    }

    /**
     * The observer runs on every list emission. Each time it rebuilds the adapter and then selects
     * the saved theme again, and the adapter has to exist before setCurrentThemeToCurrentDemoView
     * casts it.
     */
    private fun setupViews() {
        // Set default background imageview for adjusting blur and opacity
        themeBinding.galleryImage.setImageResource(com.ixrovel.themelib.R.drawable.music_app_png_for_theme)
        adjustBlurOrOpacityLayout = themeBinding.changesOptions
        themeBinding.opacitySeekBar.setOnSeekBarChangeListener(this)
        themeBinding.blurSeekBar.setOnSeekBarChangeListener(this)
        themeViewModel.getThemeList()
            .observe(this) {
                themeList  = it as ArrayList<ThemeDataClass>
                setupAllThemesRecyclerViewAdapter()
                setCurrentThemeToCurrentDemoView(false)
            }
        themeBinding.setViewModel(themeViewModel)
    }

    /**
     * the following method is used to apply the theme based on current theme type
     */
    private fun onApplyClicked(view: View) {
        val customImagePath = getCustomThemeImagePath()
        // This branch applies a custom theme that reuses the saved image: no image was picked this
        // session, the type is custom and the saved file exists. saveCustomTheme then only
        // rewrites the preferences.
        if (imagePath.isEmpty() && currentThemeType == CurrentThemeType.CUSTOM && File(customImagePath).exists()) {
            if (File(customImagePath).exists()) {
                currentThemeType?.let {
                    applyTheme(  it,
                        gradientIndex,
                        gradientId,true)
                }
            } else {
                pickImageFromGallery()
            }
            NewFirebaseAnalyticsUtils.sendEventUsingParameter(this, "APP_THEME", "action", "CUSTOM_THEME")
        } else {
            // Every other case writes night mode off, gradient on and THEME as demoThemeIndex + 29
            // before applyTheme runs, so demoThemeIndex 5 stores 34. If currentThemeType is null,
            // nothing more is applied and the activity stays open.
            AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
            val appConfig = AppThemePrefrences.getAppConfig()!!
            appConfig["NIGHT_MODE"] = false
            appConfig["GRADIANT_THEME"] = true
            AppThemePrefrences.SetIntSharedPreference(
                this,
                "THEME",
                demoThemeIndex+27+2
            )
            AppThemePrefrences.getAppConfig()!!["THEME"] = demoThemeIndex+27+2
            val gradientThemeName = ThemeUtils.getGradientThemeName()
            // The analytics event fires only when gradientId is a key of the gradient name map.
            if (gradientThemeName.containsKey(gradientId))
                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                    this,
                    "APP_THEME",
                    "GRADIENT_THEME",
                    gradientThemeName[gradientId]
                )
            currentThemeType?.let {
                applyTheme(it,
                    gradientIndex,
                    gradientId,false)
            }
            // applyTheme has already called finish, but this method keeps running. A custom image
            // picked in this session therefore also updates the saved custom model with the
            // current blur, opacity and paths; with no saved model nothing is written.
            if(currentThemeType == CurrentThemeType.CUSTOM)
            {
                val oldCustomThemeModel =
                    CustomThemeModel.loadFromFile(this)
                if (oldCustomThemeModel != null ) {
                    oldCustomThemeModel.blur = blurValue
                    oldCustomThemeModel.opacity = opacity
                    oldCustomThemeModel.imagePath = imagePath
                    oldCustomThemeModel.themeImagePath = getCustomThemeImagePath()
                    oldCustomThemeModel.saveToFile(this)
                }
            }
        }
        // These events run after either branch and depend on the screen that opened this one.
        if (comingFrom == "COMING_FROM_HAMBURGER_THEME") {
            NewFirebaseAnalyticsUtils.sendEvent(
                this,
                "BTN_Sidemenu_Theme_Use"
            )
        }
        if (comingFrom == "COMING_FROM_SETTINGS_THEME") {
            NewFirebaseAnalyticsUtils.sendEvent(
                this,
                "BTN_Sidemenu_Settings_Theme_Use"
            )
        }

        if (comingFrom == "COMING_FROM_SUGGESTED_THEME") {
            NewFirebaseAnalyticsUtils.sendEvent(
                this,
                "BTN_Suggested_Theme_Use_Button"
            )
        }
    }

    private fun onPremiumClicked(view: View) {
        showPremiumScreen()
    }

    // Start ucrop Activity
    private fun startUCrop(uri: Uri, destinationUri: Uri) {
        // UCrop starts with its own request code, UCrop.REQUEST_CROP, and its result arrives in
        // onActivityResult. The crop frame is fixed at 9:16 and the output is capped at the
        // screen's pixel size.
        UCrop.of(uri, destinationUri)
            .withMaxResultSize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            .withAspectRatio(9f, 16f)
            .start(this)
    }

    /**
     * Opens any app that handles ACTION_PICK for images; if there is no such app, nothing happens
     * and no message is shown.
     */
    private fun pickImageFromGallery() {
        try {
            val galleryIntent = Intent()
            galleryIntent.type = "image/*"
            galleryIntent.action = Intent.ACTION_PICK
            startActivityForResult(
                galleryIntent,
                pickImageRequestCode
            )
        } catch (ex: ActivityNotFoundException) {
        }
    }

    /**
     * Opens the premium screen by action name only when the device is online, and shows the
     * connection sheet otherwise; an OK result under request code 532 brings back the Use button.
     */
    private fun showPremiumScreen() {
        if (ThemeUtils.isDeviceOnline(this)) {
            val intent = Intent("com.ixrovel.music.premium.PremiumPackScreenNot")
            intent.putExtra(ConstantStrings.COMING_FROM, "theme_screen")
            startActivityForResult(
                intent,
                532
            )
        } else {
            Constants.showConnectionBottomSheet(this)
        }
    }

    /**
     * the following method is used to scroll the current theme based on current saved theme from preference
     */
    private fun setCurrentThemeToCurrentDemoView(isFromCustomTheme: Boolean = false) {
        (themeBinding.recyclerView.adapter as ThemeRecyclerViewAdapter).let { themeAdapter ->
            if(ThemeUtils.getSeletedTheme(this) < ThemeUtils.CUSTOM_FIRST_THEME_INDEX && !isFromCustomTheme) {
                // Saved theme numbers below CUSTOM_FIRST_THEME_INDEX are gradients or the default,
                // unless the call comes from the custom entry. Numbers above 27 map back to a list
                // position as selected + 2 - 27, so 30 selects position 5 with gradientIndex 3.
                if(ThemeUtils.getSeletedTheme(this) > 27) {
                    demoThemeIndex = ThemeUtils.getSeletedTheme(this) + 2 - 27
                    // An entry with themeId -1 leaves the preview and the selection unchanged.
                    themeList[demoThemeIndex].themeId.let { resourceId ->
                        if(resourceId != -1) {
                            themeBinding.galleryImage.background = ResourcesCompat.getDrawable(
                                resources,
                                resourceId,
                                null
                            )
                            gradientIndex = demoThemeIndex - 2
                            currentThemeType = CurrentThemeType.GRADIENT
                            themeAdapter.setSelectedPosition(demoThemeIndex)
                        }
                    }
                } else {
                   // Saved numbers of 27 or less show the default blurred background and select
                   // position 2, the first gradient, with gradientIndex 0.
                   val resourceId = com.ixrovel.themelib.R.drawable.blurbackground
                    themeBinding.galleryImage.background = ResourcesCompat.getDrawable(
                        resources,
                        resourceId,
                        null
                    )
                    gradientIndex = 0
                    demoThemeIndex = 2
                    themeAdapter.setSelectedPosition(demoThemeIndex)
                    currentThemeType = CurrentThemeType.GRADIENT
                }
            } else {
                // Custom theme case: with no saved image path nothing changes. Otherwise position
                // 0 is selected and the saved drawable is loaded in a coroutine, and a null
                // drawable leaves the background as it was.
                val customPath = getCustomThemeImagePath()
                if (customPath == "") {
                    return
                }
                themeAdapter.setSelectedPosition(0)
                demoThemeIndex = 0
                currentThemeType = CurrentThemeType.CUSTOM
                coroutineScope.launch {
                    val drawable = ThemeUtils.getBitmapDrawable(applicationContext)
                    if (drawable != null) {
                        themeBinding.galleryImage.background = drawable
                    }
                }
            }
        }
    }

    /**
     * Takes a View as a click handler does, and only opens the gallery again.
     */
    fun changeCover(view: View) {
        pickImageFromGallery()
    }

    /**
     * Back first closes the adjust controls and shows the saved theme again; only when they are
     * hidden does it leave the screen.
     */
    override fun onBackPressed() {
       if (adjustBlurOrOpacityLayout.visibility == View.VISIBLE)
       {
           handleBackFromAdjust()
       }
       else{
           super.onBackPressed()
       }
    }

    private fun handleBackFromAdjust() {
        if (adjustBlurOrOpacityLayout.visibility == View.VISIBLE) {
            adjustBlurOrOpacityLayout.visibility = View.GONE
            themeBinding.recyclerView.visibility = View.VISIBLE
            themeBinding.btn.visibility = View.GONE
            setCurrentThemeToCurrentDemoView(false)
        } else {
            finish()
        }
    }

    /**
     * Branches are checked in order: the gallery pick, the premium screen, the flat theme, then
     * any UCrop error. After that, any other OK result is treated as the crop result, and every
     * remaining case resets to the list view; this includes cancelled picks, crops and flat
     * themes. A premium result that is not OK changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // This is the gallery file's path. It is replaced by the cropped file's path if
                // the crop output exists, and the earlier path comes back if the crop fails or is
                // cancelled.
                imagePathBeforePick = imagePath
                imagePath = data.data?.let {
                    it.getDocumentImagePath(baseContext)
                }.toString()
                // Shows the adjust controls as the crop starts, so they are already up when the
                // crop returns.
                data.data?.let {
                    startCropForUri(it)
                    adjustBlurOrOpacityLayout.visibility = View.VISIBLE
                }
            }
        } else if (requestCode == 532) {
            if (resultCode == RESULT_OK) {
                showPremiumLayout()
            }
            //Use for flat color theme
        } else if (requestCode == flatThemeRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finish()
            // This error code is produced by UCROP
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A failed crop brings back the path from before the pick, so the earlier custom image
            // is still the one applied.
            imagePath = imagePathBeforePick
            Toast.makeText(this, "Some error occured", Toast.LENGTH_LONG).show()
        }  else if (resultCode == RESULT_OK) {
            handleCropResult(data)
        } else {
            // Only a cancelled crop restores the earlier path; a cancelled gallery pick never
            // changed it.
            if (requestCode == UCrop.REQUEST_CROP) imagePath = imagePathBeforePick
            adjustBlurOrOpacityLayout.visibility = View.GONE
            themeBinding.recyclerView.visibility = View.VISIBLE
            themeBinding.btn.visibility = View.GONE
            setCurrentThemeToCurrentDemoView(false)
        }
    }

    /**
     * Resets both seek bars to 0 for the new image. When imagePath is set, it decodes the image
     * and resizes it to 350 by 400 as the new preview. Previews launched by the resets run after
     * this method returns and read previewBitmap then, so they draw the new image.
     */
    private fun handleCropResult(data: Intent?) {
        adjustBlurOrOpacityLayout.visibility = View.VISIBLE
        themeBinding.recyclerView.visibility = View.GONE
        themeBinding.btn.visibility = View.VISIBLE
        data?.let { UCrop.getOutput(it) }!!
        // imagePath becomes the cropped file when that file exists; otherwise it keeps the gallery
        // path set before the crop.
        handleCropOutput(data!!)
        themeBinding.blurSeekBar.progress = 0
        themeBinding.opacitySeekBar.progress = 0
        if (imagePath.isNotEmpty()) {
            val bitmap: Bitmap? = BitmapFileLoader.decodeFile(File(imagePath))
            previewBitmap = if (bitmap != null) BitmapEffects.resize(bitmap, 350, 400) else null
            themeBinding.galleryImage.background = BitmapDrawable(resources, previewBitmap)
        }
    }

    private fun handleCropOutput(intent: Intent): Unit? {
        return UCrop.getOutput(intent)?.let {
            onImageCropped(it)
        }
    }

    private fun onImageCropped(uri: Uri) {
        processCropUri(uri)
    }

    /**
     * Reads the Uri's file path, which works for the file Uri built in startCropForUri.
     */
    private fun processCropUri(cropUri: Uri) {
        val file = File(cropUri.path!!)
        if (file.exists()) {
            imagePath =file.absolutePath
        }
    }
}
