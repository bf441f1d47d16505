/*
 * Lets the user browse music player theme previews in a ViewPager2 and saves the chosen index to
 * the "music_screen_theme" preference. onCreate sets up the toolbar and waits for the mobile ads
 * SDK. Only after that, and only if the activity is still alive, setupSlider starts an
 * interstitial load, fills eight preview drawables and wires the adapter, the page transformers,
 * the page-change callback and the buttons. While the adapter's adVisible is true, pager index 1
 * is an extra page and later indices are shifted up by one; every save path subtracts that shift
 * again. Locked pages can send the user to a premium screen, and a RESULT_OK from it saves the
 * theme as well.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.example.game_lib.OnMobileAdsInitListener
import com.ixrovel.customthemelib.R
import com.ixrovel.customthemelib.themepreferences.utils.InterstitialSingletonPlayerTheme
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.setTypeFaceOpenSensSmBold
import com.sdsmdg.harjot.crollerTest.utilities.Utils

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.abs

class PlayerThemeActivity : BaseActivityParent() {
    /**
     * Set in setupSlider. Its adVisible flag decides whether index 1 is the extra page and whether
     * indices from 2 on are shifted.
     */
    var sliderAdapter: SliderAdapter? = null
    var useThemeButton: RelativeLayout? = null
    var goPremiumButton: RelativeLayout? = null
    var goldCrownIcon: ImageView? = null
    var freeText: TextView? = null
    private var premiumText: TextView? = null
    private var doneText: TextView? = null
    private var viewPager: ViewPager2? = null
    /**
     * Holds the pager index, extra page included. onPageSelected writes it, and the use button and
     * onActivityResult read it.
     */
    var currentPage = 0
    private val themeImages = ArrayList<Int>()
    /**
     * Read from the OPEN_PLAYER_SCREEN extra in setupSlider. When true, finishWithResult returns
     * RESULT_OK to the caller.
     */
    private var openedFromPlayer = false
    /**
     * When true, every page shows the use button and applies directly. When false, pages outside
     * the free set show go-premium instead.
     */
    var canShowAd = true

    private fun initViews() {
        useThemeButton = findViewById(R.id.use_theme)
        goPremiumButton = findViewById(R.id.go_premium)
        goldCrownIcon = findViewById(R.id.gold_crown)
        freeText = findViewById(R.id.free)
        premiumText = findViewById(R.id.premium_text)
        doneText = findViewById(R.id.done)
        viewPager = findViewById(R.id.view_pager2)
    }

    fun isFromNotification(): Boolean {
        // Any exception while reading the extra counts as not opened from a notification.
        return try {
            intent.getBooleanExtra(ThemeUtils.FROM_NOTIFICATION, false)
        } catch (e: Exception) {
            false
        }
    }


    override fun onBackPressed() {
        // When opened from a notification, back starts the NOTIFICATION action in a new, cleared
        // task and finishes, instead of the default back handling.
        if (isFromNotification()) {
            val intent = Intent("NOTIFICATION")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
            return
        }
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_theme)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initViews()
        setSupportActionBar(toolbar)

        showUseThemeButton()
        supportActionBar?.title = getString(R.string.music_theme)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
        // The slider is built only after SDK init, and only if the activity is still alive when
        // the init callback arrives.
        ThemeUtils.initMobileAdsSdk(object : OnMobileAdsInitListener {
            override fun onInitialized() {
                if (ThemeUtils.getActivityIsAlive(this@PlayerThemeActivity)) {
                    setupSlider()
                }
            }
        })
    }

    private fun showUseThemeButton() {
        findViewById<RelativeLayout>(R.id.use_theme)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.go_premium)?.visibility = View.GONE
    }

    private fun showGoPremiumButton() {
        useThemeButton?.visibility = View.GONE
        goPremiumButton?.visibility = View.VISIBLE
    }

    private fun setupSlider() {
        // Starts the ad check in the background before the pager is filled; loadInterstitialAd
        // decides whether a load actually happens.
        loadInterstitialAd()
        // The position in this list is the value saved as music_screen_theme. Without the extra
        // page, pager index equals list index; with it, pager indices from 2 on are list index
        // plus one.
        themeImages.add(R.drawable.music_theme_screen)
        themeImages.add(R.drawable.music_theme_screen_1)
        themeImages.add(R.drawable.music_theme_screen_2)
        themeImages.add(R.drawable.music_theme_screen_3)
        themeImages.add(R.drawable.music_theme_screen_4)
        themeImages.add(R.drawable.music_theme_screen_5)
        themeImages.add(R.drawable.music_theme_screen_6)
        themeImages.add(R.drawable.music_new_theme_screen)

        if (intent != null) {
            openedFromPlayer = intent.getBooleanExtra("OPEN_PLAYER_SCREEN", false)
        }

        val sliderAdapter = SliderAdapter(themeImages, this, this)
        viewPager?.adapter = sliderAdapter
        this.sliderAdapter = sliderAdapter
        // With clipping off, scaled neighbouring pages can draw outside the pager's padding.
        viewPager?.clipToPadding = false
        viewPager?.clipChildren = false
        viewPager?.offscreenPageLimit = 3
        // ViewPager2's first child is its internal RecyclerView; turning off its over-scroll
        // removes the edge effect.
        viewPager?.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
        val managerCompositePageTransformer = CompositePageTransformer()
        // The transformers run in order: first a 40 px margin between pages, then scalePage
        // shrinks page height.
        managerCompositePageTransformer.addTransformer(MarginPageTransformer(40))
        managerCompositePageTransformer.addTransformer { page, position ->
            scalePage(page, position)
        }

        freeText?.setTypeFaceOpenSensSmBold()
        doneText?.setTypeFaceOpenSensSmBold()
        premiumText?.setTypeFaceOpenSensSmBold()
        viewPager?.setPageTransformer(managerCompositePageTransformer)
        // Set to 1 while the adapter shows its extra page and to 0 otherwise; the free-page
        // indices below are offset by it.
        var lastState = 0
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                Log.d("PlayerThemeActivity_log", "onPageScrolled: $position")
                // While scrolling, the use button is hidden on the extra page (INVISIBLE keeps its
                // layout space) and shown again on other pages.
                lastState = if (sliderAdapter.adVisible) {
                    if (position != 1) {
                        useThemeButton?.visibility = View.VISIBLE
                    } else {
                        useThemeButton?.visibility = View.INVISIBLE
                        goPremiumButton?.visibility = View.GONE
                        goldCrownIcon?.visibility = View.GONE
                    }
                    1
                } else {
                    0
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.d("PlayerThemeActivity_log", "onPageSelected: $position")
                lastState = if (sliderAdapter.adVisible) {
                    if (position != 1) {
                        useThemeButton?.visibility = View.VISIBLE
                    } else {
                        useThemeButton?.visibility = View.INVISIBLE
                        goPremiumButton?.visibility = View.GONE
                        goldCrownIcon?.visibility = View.GONE
                    }
                    1
                } else {
                    0
                }

                // Free pages are list indices 0, 2, 4 and 7. Example: with adVisible true,
                // lastState is 1, so the free pager indices are 0, 3, 5 and 8, and position 5
                // shows the use button.
                if (position == 0 || position == (2 + lastState) || position == (4 + lastState) || position == (7 + lastState)) {
                    freeText?.visibility = View.INVISIBLE
                    goldCrownIcon?.visibility = View.GONE
                    showUseThemeButton()
                    currentPage = position
                } else {
                    freeText?.visibility = View.INVISIBLE
                    goldCrownIcon?.visibility = View.GONE

                    // When canShowAd is true, locked pages behave like free ones.
                    if (canShowAd) {
                        freeText?.visibility = View.INVISIBLE
                        goldCrownIcon?.visibility = View.GONE
                        showUseThemeButton()
                        currentPage = position
                    } else {
                        // The extra page shows no action buttons at all. Other locked pages get
                        // the go-premium button.
                        if (position == 1 && sliderAdapter.adVisible) {
                            useThemeButton?.visibility = View.GONE
                            goPremiumButton?.visibility = View.GONE
                            goldCrownIcon?.visibility = View.GONE
                            currentPage = position
                        } else {
                            if (canShowAd) {
                                showUseThemeButton()
                                currentPage = position
                            } else {
                                showGoPremiumButton()
                                currentPage = position
                            }
                        }
                    }
                }
            }

        })

        useThemeButton?.setOnClickListener{
            if (ThemeUtils.isDeviceOnline(this)) {
                // The interstitial show runs only when the device is online, in a new scope on
                // Dispatchers.Default. The theme is applied below without waiting for it.
                CoroutineScope(Dispatchers.Default).launch {
                    showInterstitialOnMobileAdsInitialized(this@PlayerThemeActivity)
                }
            }
            // while the adapter's extra page is shown, pages from index 2 on are shifted by one
            val viewIsarrayList = sliderAdapter.adVisible && currentPage >= 2
            // Example: adVisible true and currentPage 3 give a shift of 1, so 3 matches 2 + 1 and
            // is saved as 2. Page 0 is never shifted.
            if (currentPage == (if (viewIsarrayList) 1 else 0) || currentPage == (2 + (if (viewIsarrayList) 1 else 0)) || currentPage == (4 + (if (viewIsarrayList) 1 else 0)) || currentPage == (7 + (if (viewIsarrayList) 1 else 0))) {
                val viewIsarrayList = sliderAdapter.adVisible && currentPage >= 2
                Log.d("PlayerThemeActivity_hii_onExtract", "hii set1: $currentPage ${viewPager?.currentItem}")
                AppThemePrefrences.SetIntSharedPreference(this, "music_screen_theme", currentPage + (if (viewIsarrayList) -1 else 0))
                Toasty.success(this, getString(R.string.theme_applied), Toast.LENGTH_SHORT).show()
                finishWithResult()
            } else {
                // A locked page sends a non-premium user to the premium screen when canShowAd is
                // false, and nothing is saved here. onActivityResult saves the theme if that
                // screen returns RESULT_OK.
                if (!ThemeUtils.isTruePremiumUser(this) && !canShowAd) {
                    openPremiumScreen()
                    return@setOnClickListener
                }

                // Same shift as on the free path: subtract one only when the extra page is visible
                // and currentPage is at least 2.
                val viewIsarrayList = sliderAdapter.adVisible && currentPage >= 2
                Log.d("PlayerThemeActivity_hii_onExtract", "set1: ${currentPage + (if (viewIsarrayList) -1 else 0)} ${viewPager?.currentItem}")
               AppThemePrefrences.SetIntSharedPreference(this, "music_screen_theme", currentPage + (if (viewIsarrayList) -1 else 0))
                Toasty.success(this, getString(R.string.theme_applied), Toast.LENGTH_SHORT).show()
                finishWithResult()
            }
        }

        goPremiumButton?.setOnClickListener {
            openPremiumScreen()
        }
    }

    fun finishWithResult() {
        // Only callers that passed OPEN_PLAYER_SCREEN get a result, with FRAGMENT set to
        // SLIDE_PLAYER; otherwise the activity just finishes.
        if (openedFromPlayer) {
            val intent = Intent()
            intent.putExtra("FRAGMENT", "SLIDE_PLAYER")
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    fun showConnectionSheet() {
        Constants.showConnectionBottomSheet(this)
    }

    fun loadInterstitialAd() {
        // The remote config reads run on Dispatchers.Default. A load starts only for non-premium
        // users when the ad is enabled, no ad is stored yet and the time gate from getRcAdShowTime
        // allows it. loadInterstitialAdEntry is then called on the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            val themeAdIds = RemotConfigUtils.getThemeInterstitialAd(this@PlayerThemeActivity)
            val adEnabled = RemotConfigUtils.getMusicSearchInterstitialAdEnableValue(this@PlayerThemeActivity)
            val canLoad = Utils.isShowAdByRcTime(this@PlayerThemeActivity,RemotConfigUtils.getRcAdShowTime(this@PlayerThemeActivity))
            if (!ThemeUtils.isPremiumUser() && adEnabled && InterstitialSingletonPlayerTheme.interstitialAd == null && canLoad) {
                withContext(Dispatchers.Main) {
                    loadInterstitialAdEntry(themeAdIds)
                }
            }
        }
    }

    private fun openPremiumScreen() {
        // When online, this starts the premium action with COMING_FROM set to player_theme_screen,
        // under request code 532. When offline, it shows the connection bottom sheet instead.
        if(ThemeUtils.isDeviceOnline(this))
        {
            val intent = Intent("com.ixrovel.music.premium.PremiumPackScreenNot")
            intent.putExtra(ConstantStrings.COMING_FROM, "player_theme_screen")
            startActivityForResult(intent,532)
        }else
            showConnectionSheet()

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 532 is the premium screen. On RESULT_OK the current page is saved with the same
        // shift as in the click handler; sliderAdapter may be null here, and then no shift is
        // applied.
        if (requestCode == 532) {
            Log.d("hii_onExtract", "set12: $currentPage")
            if (resultCode == RESULT_OK) {
                AppThemePrefrences.SetIntSharedPreference(this, "music_screen_theme", currentPage + (if (sliderAdapter?.adVisible == true && currentPage >= 2) -1 else 0))
                Toasty.success(this, getString(R.string.theme_applied), Toast.LENGTH_SHORT).show()
                finishWithResult()
                finish()
            }
        }
    }

    companion object {
        /**
         * Only height is scaled; width stays full. Pages more than one away drop below 0.85, for
         * example to 0.7 at two pages away.
         */
        private fun scalePage(page: View, position: Float) {
            // nearness is 1 for the centred page and 0 at one page away. Heights are 1.0 at the
            // centre, 0.925 at 0.5 and 0.85 for a direct neighbour.
            val nearness = 1 - abs(position)
            page.scaleY = 0.85f + nearness * 0.15f
        }
    }

}
