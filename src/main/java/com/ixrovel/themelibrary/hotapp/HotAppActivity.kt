/*
 * Full-screen pager with two tabbed pages from HotAppPagerAdapter, wrapped in a ViewPump context,
 * and closed by its back button.
 */
package com.ixrovel.themelibrary.hotapp

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.tabs.TabLayout
import com.ixrovel.music.databinding.HotAppActivityBinding

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class HotAppActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which happens in setContentView in onCreate.
     */
    private val binding by lazy { inflateBinding(this) }
    lateinit var adapter: HotAppPagerAdapter

    companion object {
        internal fun inflateBinding(activity: HotAppActivity): HotAppActivityBinding {
            return HotAppActivityBinding.inflate(activity.layoutInflater)
        }
        private fun closeScreen(activity: HotAppActivity, view: View) {
            activity.finish()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The non-null assertion throws if the system passes a null base context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        adapter = HotAppPagerAdapter(this, supportFragmentManager)
        binding.viewPager.adapter = adapter
        // Must follow the adapter assignment so the tabs are built from the adapter's count and
        // getPageTitle.
        binding.tabs.setupWithViewPager(binding.viewPager)
        // ViewPager raises values below 1 to 1, so neighbouring pages are still kept.
        binding.viewPager.offscreenPageLimit = 0
        binding.tabs.tabGravity = TabLayout.GRAVITY_CENTER
        binding.back.setOnClickListener {
            closeScreen(this, it)
        }
    }
}
