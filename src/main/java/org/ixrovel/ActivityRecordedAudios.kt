/*
 * Hosts a RecordedAudiosFragment under a themed toolbar, registers itself as that fragment's
 * listener, and forwards activity and permission results to it. onCreate reuses a fragment already
 * in main_container or creates and adds a new one. It then loads an ad at index 0 only when
 * isShowAdByRcTime allows it for the remote-config show time. Views are fetched through
 * findCachedView, which memoises lookups by id.
 */
package org.ixrovel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar

import bk.RecordedAudiosListener

import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.ixrovel.transistor.R

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class ActivityRecordedAudios : BaseActivityParent(), CoroutineScope, RecordedAudiosListener {
    /**
     * The coroutine context comes from this MainScope, so coroutines launched on this activity run
     * on the main dispatcher.
     */
    private val scope = MainScope()
    /**
     * Only non-null lookups are stored, so an id missing from the layout is searched again on
     * every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var fragment: RecordedAudiosFragment? = null

    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * The cast to T is unchecked, so a wrong type argument fails with ClassCastException where the
     * caller uses the view, not inside this method.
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

    override fun refreshContent() {
        resumeAndShowAd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 901 is passed on to the fragment. Other codes reach only super.
        when (requestCode) {
            901 -> fragment?.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout picks it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        ThemeUtils.applyWindowStyle(this)
        setContentView(R.layout.activity_recorded_audios)
        setSupportActionBar(findCachedView<Toolbar>(R.id.my_library_toolbar))
        title = ""
        // The !! throws if the layout has no toolbar_title.
        findCachedView<TextView>(R.id.toolbar_title)!!.text =
            resources.getString(R.string.audio_recorder)

        findCachedView<ImageView>(R.id.btn_back)?.setOnClickListener {
            onBackPressed()
        }
        // After recreation the restored fragment is reused instead of stacking a second one. The
        // listener is set in both cases.
        fragment = (supportFragmentManager.findFragmentById(R.id.main_container) as? RecordedAudiosFragment
            ?: RecordedAudiosFragment()).apply {
            setListener(this@ActivityRecordedAudios)
        }
        // This guard keeps a reused fragment from being added twice.
        if (!fragment!!.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, fragment!!).commit()
        }

        val canShowAd = AdDisplayTimeChecker.isShowAdByRcTime(this, RemotConfigUtils.getAdShowTime(this))
        if (canShowAd) {
            loadAds(0)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This runs for every request code, whether or not the permission was granted.
        fragment?.refreshPermissionState()
    }
}
