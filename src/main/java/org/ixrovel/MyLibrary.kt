/*
 * Shows a themed menu list of five FeatureItems, each with a numeric action id, through
 * MyLibraryAdapter, which also receives the premium flag. For non-premium users, and only when the
 * remote-config ad time allows, a native ad is loaded and the whole list is redrawn once it
 * arrives. A permission result for code 23 re-reads the theme's required permission and, if it is
 * held, opens ChangeAppTheme for request 608. An OK result for 608 restarts FmRadioBaseActivity in
 * a cleared task and finishes this screen.
 */
package org.ixrovel

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bk.NativeAdManager

import com.ixrovel.customthemelib.themepreferences.changetheme.ChangeAppTheme
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

import kk.FeatureItem

import org.ixrovel.newui.FmRadioBaseActivity
import org.ixrovel.transistor.R
import org.ixrovel.transistor.adapter.MyLibraryAdapter

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class MyLibrary : AppCompatActivity() {

    /**
     * Maps view id to view. Only successful lookups are cached, so a missing id is searched again
     * on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()


    /**
     * The cast is unchecked, so a wrong T fails at the caller's use of the view rather than here.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(@IdRes id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T?
    }

    /**
     * Filled in onCreate and passed to the adapter. Later additions would need an adapter notify
     * to be shown.
     */
    private var menuItems: ArrayList<FeatureItem>? = null
    /**
     * Set only in onRequestPermissionsResult, from the live permission check rather than from
     * grantResults.
     */
    private var permissionGranted = false
    private val permissionRequestCode = 23
    private var adapter: MyLibraryAdapter? = null




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Theme changed: restart the main screen in a fresh task
            608 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent(this, FmRadioBaseActivity::class.java)
                    // CLEAR_TASK with NEW_TASK drops every activity in the current task, so the
                    // main screen starts over with the new theme. finish() also ends this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated views use
        // it.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        ThemeUtils.applyWindowStyle(this)
        setContentView(R.layout.activity_my_library)

        setSupportActionBar(findCachedView<Toolbar>(R.id.my_library_toolbar))
        title = ""
        // The !! throws if the layout lacks toolbar_title.
        findCachedView<TextView>(R.id.toolbar_title)!!.text =
            resources.getString(R.string.fm_my_library)

        // Items appear in the order they are added here. Each id is the MyLibraryAdapter action
        // of the same entry in the Me menu.
        menuItems = arrayListOf(
            FeatureItem(resources.getString(R.string.audio_recorder), R.drawable.ic_radio_record, 2)
        )
        menuItems?.add(
            FeatureItem(
                resources.getString(R.string.sleep_timer),
                R.drawable.ic_sleep_sleep,
                3
            )
        )
        menuItems?.add(FeatureItem(resources.getString(R.string.equalizer), R.drawable.ic_radio_eq, 6))
        menuItems?.add(FeatureItem(resources.getString(R.string.language), R.drawable.ic_language, 7))
        menuItems?.add(FeatureItem(resources.getString(R.string.invite), R.drawable.ic_invite, 8))
        // The second lookup of rv_my_library below is served from the cache.
        findCachedView<RecyclerView>(R.id.rv_my_library)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The premium flag is read once here, so a change in premium state shows only after this
        // screen is recreated.
        adapter = MyLibraryAdapter(this, null, menuItems, null, ThemeUtils.isPremiumUser())
        findCachedView<RecyclerView>(R.id.rv_my_library)?.adapter = adapter

        findCachedView<ImageView>(R.id.btn_back)?.setOnClickListener {
            onBackPressed()
        }

        // Premium users skip both the time check and the ad request.
        if(!ThemeUtils.isPremiumUser()){
            val canShowAd = AdDisplayTimeChecker.isShowAdByRcTime(this, RemotConfigUtils.getAdShowTime(this))
            if (canShowAd) {
                // Whenever the ad load callback runs, every row is rebound through
                // notifyDataSetChanged.
                NativeAdManager
                    .loadAd(getString(R.string.mylibrary_ad_id), this) {
                        // The safe call makes this a no-op if the adapter is not set.
                        adapter?.notifyDataSetChanged()
                    }
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {

            // Checking the permission directly gives the right answer even when grantResults is
            // empty, as happens after an interrupted request.
            permissionGranted = ContextCompat.checkSelfPermission(
                applicationContext,
                ThemeUtils.getRequiredPermission()
            ) == PackageManager.PERMISSION_GRANTED

            if (permissionGranted) {
                val intent = Intent(this@MyLibrary, ChangeAppTheme::class.java)
                // The result comes back to onActivityResult under code 608.
                startActivityForResult(intent,608)
            }
        }
    }

    private val appPackageName: String = "radio.fm.mytunner.gaana.liveradio.radiostation.pocketfm"
}
