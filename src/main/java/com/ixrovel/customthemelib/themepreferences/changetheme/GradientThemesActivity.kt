/*
 * Lets the user pick a gradient theme from a list, previews it behind a sample image, and saves
 * the choice to preferences before finishing with RESULT_OK. The view model's theme list drives
 * everything: when it arrives, the adapter is built and then the stored theme is marked as
 * selected. A tap on a list item updates themeIndex, selectedIndex and gradientThemeId and toggles
 * between the use and premium buttons. Pressing use writes preferences and the config cache, sends
 * analytics, and then applyGradientTheme writes the final THEME value and closes the screen.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.ixrovel.customthemelib.databinding.ActivityGradientThemeBinding
import com.ixrovel.customthemelib.themepreferences.changetheme.ThemeAdapter.ThemeRecyclerViewAdapter
import com.ixrovel.customthemelib.themepreferences.viewmodel.ThemeDataClass
import com.ixrovel.customtheme.ThemeViewModel
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ThemeFragment
import com.ixrovel.themelib.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GradientThemesActivity : BaseActivityParent(), ThemeFragment.ThemeChangeListener {

    lateinit var themeBinding: ActivityGradientThemeBinding
    private val viewModel: ThemeViewModel by lazy { ThemeViewModel() }

    private var comingFrom = "Unknown"
    private var source = ""
    private var startTime = System.currentTimeMillis().toString()

    /**
     * Adapter position minus 2. applyGradientTheme turns it into the stored THEME value by adding
     * 27.
     */
    var selectedIndex = -1
    /**
     * Drawable resource id of the previewed gradient. It is also the key for looking up the
     * analytics theme name.
     */
    var gradientThemeId = -1
    /**
     * Adapter position of the highlighted item.
     */
    var themeIndex = -1
    /**
     * Starts as null. While it stays null, pressing use skips applyThemeType.
     */
    var currentThemeType: CurrentThemeType? = null

    private var themes = ArrayList<ThemeDataClass>()

    // Coroutine variables
    private val job = Job()
    /**
     * The job is cancelled in onDestroy, so preview updates launched here stop once the activity
     * is destroyed.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)

    override fun onThemeChanged() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    fun getCoroutineScope() = coroutineScope

    private fun initViews() {
        themeBinding.galleryImage.setImageResource(R.drawable.music_app_png_for_theme)
        viewModel.themeList.observe(this, ::onThemesLoaded)
        themeBinding.setViewModel(viewModel)
    }

    /**
     * The adapter must be created before updateSelectedTheme runs, because that method casts
     * recyclerView.adapter to ThemeRecyclerViewAdapter.
     */
    private fun onThemesLoaded(themeDataClasses: MutableList<ThemeDataClass>) {
        themes = themeDataClasses as ArrayList<ThemeDataClass>
        setupAllThemesRecyclerView()
        updateSelectedTheme()
    }

    private fun openPremiumPackScreen() {
        if (ThemeUtils.isDeviceOnline(this)) {
            val intent = Intent("com.ixrovel.music.premium.PremiumPackScreenNot")
            intent.putExtra(ConstantStrings.COMING_FROM, "theme_screen")
            // Request code 532 is matched again in onActivityResult.
            startActivityForResult(intent, 532)
        } else {
            Constants.showConnectionBottomSheet(this)
        }
    }

    /**
     * Maps the stored THEME value back to a list position. A stored value of 30 gives themeIndex
     * 30 + 2 - 27 = 5 and selectedIndex 3, and 3 + 27 in applyGradientTheme writes 30 again.
     */
    private fun updateSelectedTheme(isChanged: Boolean = false) {
        val adapter = themeBinding.recyclerView.adapter as ThemeRecyclerViewAdapter

        // Only values 28 to 61 count as gradient themes, which gives themeIndex 3 to 36. themes is
        // indexed directly, so the loaded list has to reach that position.
        if (ThemeUtils.getSeletedTheme(this) > 27
            && ThemeUtils.getSeletedTheme(this) < 62
        ) {
            themeIndex = ThemeUtils.getSeletedTheme(this) + 2 - 27
            val gradientID = themes[themeIndex].themeId
            // A themeId of -1 leaves the preview, the selection and currentThemeType unchanged.
            if (gradientID != -1) {
                themeBinding.galleryImage.background = ResourcesCompat.getDrawable(resources, gradientID, null)
                selectedIndex = themeIndex - 2
                gradientThemeId = gradientID
                currentThemeType = CurrentThemeType.GRADIENT
                adapter.setSelectedPosition(themeIndex)
            }
        } else {
            // Any other stored value falls back to the blur background with the first item
            // selected.
            themeBinding.galleryImage.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.blurbackground, null
            )
            selectedIndex = -2
            themeIndex = 0
            adapter.setSelectedPosition(0)
            currentThemeType = CurrentThemeType.GRADIENT
        }
    }

    private fun setupAllThemesRecyclerView() {
        themeBinding.recyclerView.adapter = ThemeRecyclerViewAdapter(applicationContext,
            themes, object : ThemeRecyclerViewAdapter.ThemeAdapterItemClickListener {
                override fun onThemeSelected(position: Int, resId: Int?, isPremium: Boolean) {
                    // themeIndex is updated on every tap, even when resId is null, but
                    // selectedIndex and gradientThemeId change only when resId is non-null.
                    this@GradientThemesActivity.themeIndex = position
                    // A premium item picked by a user who is not a true premium user shows the
                    // premium button in place of the use button.
                    if (isPremium) {
                        if (ThemeUtils.isTruePremiumUser(this@GradientThemesActivity)) {
                            showGradientLayout()
                        } else {
                            showDefaultLayout()
                        }
                    } else {
                        showGradientLayout()
                    }

                    // The analytics index shifts the position by 27. Position 5 is sent as
                    // THEME_32.
                    val index = position + 27
                    FirebaseAnalyticsUtils.sendEvent(baseContext, "GRADIENT_THEME", "THEME_$index")
                    // The preview is set on the main-thread scope, so it is dropped if the
                    // activity has already been destroyed.
                    coroutineScope.launch {
                        // Visual update only - no system changes
                        if (resId != null) {
                            themeBinding.galleryImage?.background = ResourcesCompat.getDrawable(resources, resId, null)
                        }
                    }

                    if (resId != null) {
                        selectedIndex = position - 2
                        gradientThemeId = resId
                    }
                    currentThemeType = CurrentThemeType.GRADIENT
                }

                override fun onCustomThemeSelected(position: Int) {
                }
            })
    }

    private fun onPremiumClick(view: View) {
        openPremiumPackScreen()
    }

    private fun onUseThemeClick(view: View) {
        // Set gradient theme preferences
        AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
        AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
        // Position 5 writes 34 here. When currentThemeType is set, applyGradientTheme then
        // overwrites THEME with selectedIndex + 27, which is 30 for the same item.
        val theme = themeIndex + 27 + 2
        AppThemePrefrences.SetIntSharedPreference(this, "THEME", theme)

        // Also update the cache
        AppThemePrefrences.getAppConfig()!!.apply {
            put("NIGHT_MODE", false)
            put("GRADIANT_THEME", true)
            put("THEME", theme)
        }

        // Send Firebase Analytics Event
        val names: HashMap<Int, String?> = ThemeUtils.getGradientThemeName()
        // No event is sent when the gradient id has no name entry, including the initial -1.
        if (names.containsKey(gradientThemeId)) {
            NewFirebaseAnalyticsUtils.sendEventUsingParameter(this, "APP_THEME", "GRADIENT_THEME", names[gradientThemeId])
        }

        currentThemeType?.let { applyThemeType(it, selectedIndex, gradientThemeId) }

        // comingFrom becomes the text "null" when the extra is missing, so none of these three
        // events fire in that case.
        if (comingFrom == "COMING_FROM_HAMBURGER_THEME") {
            NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Sidemenu_Theme_Use")
        }

        if (comingFrom == "COMING_FROM_SETTINGS_THEME") {
            NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Sidemenu_Settings_Theme_Use")
        }

        if (comingFrom == "COMING_FROM_SUGGESTED_THEME") {
            NewFirebaseAnalyticsUtils.sendEvent(this, "BTN_Suggested_Theme_Use_Button")
        }

        onThemeChanged()
    }

    /**
     * Only the GRADIENT type exists, so the position and resource id are passed straight on to
     * applyGradientTheme.
     */
    private fun applyThemeType(currentType: CurrentThemeType, position: Int = -1, resId: Int = -1, isCustomTheme: Boolean = false) {
        if (currentType == CurrentThemeType.GRADIENT) {
            applyGradientTheme(resId, position)
        } else {
            Toast.makeText(applicationContext, "Please select image first.", Toast.LENGTH_LONG).show()
        }
    }

    private fun applyGradientTheme(resId: Int, selected: Int) {
        // When night mode is on, it is switched off in both the preferences and the cache.
        // Otherwise only the gradient flag and the theme number are written.
        if (AppThemePrefrences.GetBooleanSharedPreference(this, "NIGHT_MODE")) {
            AppThemePrefrences.SetBooleanSharedPreference(this, "NIGHT_MODE", false)
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
            // selected is the adapter position minus 2. For example, selected 3 stores THEME 30.
            val theme = selected + 27
            AppThemePrefrences.SetIntSharedPreference(this, "THEME", theme)

            // Update cache
            AppThemePrefrences.getAppConfig()!!.apply {
                put("NIGHT_MODE", false)
                put("GRADIANT_THEME", true)
                put("THEME", theme)
            }
        } else {
            AppThemePrefrences.SetBooleanSharedPreference(this, "GRADIANT_THEME", true)
            val theme = selected + 27
            AppThemePrefrences.SetIntSharedPreference(this, "THEME", theme)

            // Update cache
            AppThemePrefrences.getAppConfig()!!.apply {
                put("GRADIANT_THEME", true)
                put("THEME", theme)
            }
        }

        // This sets RESULT_OK and finishes before onUseThemeClick reaches onThemeChanged.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the layout is inflated.
        ThemeUtils.setLanguage(applicationContext)
        super.onCreate(savedInstanceState)
        // initViews uses themeBinding, so it has to run after this assignment.
        themeBinding = DataBindingUtil.setContentView(this, com.ixrovel.customthemelib.R.layout.activity_gradient_theme)
        initViews()
        val intent = this.intent
        comingFrom = intent?.getStringExtra(ConstantStrings.COMING_FROM).toString()
        // The use button is shown at start, whatever the premium status of the preselected item.
        showGradientLayout()
        themeBinding.useMe.setOnClickListener(::onUseThemeClick)
        themeBinding.goPremium.setOnClickListener(::onPremiumClick)
        setupPreviewSize()
    }

    private fun setupPreviewSize() {
        val displayManager = windowManager.defaultDisplay
        // Makes the preview 100dp narrower than the display and twice as tall as it is wide. On a
        // 1080 px wide screen at density 3, that gives 780 px wide and 1560 px high.
        val size = displayManager.width - ThemeUtils.convertDpToPixel(100f, this)
        val parms: ViewGroup.LayoutParams = themeBinding.imageHolder.layoutParams
        // The existing layout params object is changed in place during onCreate, before the first
        // layout pass.
        parms.height = 2 * size.toInt()
        parms.width = size.toInt()
    }
    
    /**
     * Shows the premium button in place of the use button.
     */
    private fun showDefaultLayout() {
        themeBinding.useMe?.visibility = View.GONE
        themeBinding.goPremium?.visibility = View.VISIBLE
    }

    private fun showGradientLayout() {
        themeBinding.useMe?.visibility = View.VISIBLE
        themeBinding.goPremium?.visibility = View.GONE
    }

    enum class CurrentThemeType {
        GRADIENT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful return from the premium screen, the use button is shown again so the
        // chosen theme can be applied.
        if (requestCode == 532 && resultCode == Activity.RESULT_OK) {
            showGradientLayout()
        }
    }
}
