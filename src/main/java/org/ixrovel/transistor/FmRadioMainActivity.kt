/*
 * Hosts the radio navigation graph under a toolbar titled "Fm Radio" that serves as the action
 * bar. onCreate applies the theme, inflates the layout, wires up the toolbar, prepares FileHelper
 * with the app's external files directory, and then builds the AppBarConfiguration.
 * onSupportNavigateUp reads that lateinit field, so it depends on onCreate having run first.
 */
package org.ixrovel.transistor

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ThemeUtils
import org.ixrovel.transistor.helpers.FileHelper

class FmRadioMainActivity : BaseActivityParent(){
    private lateinit var appBarConfiguration: AppBarConfiguration
    private var toolbar : Toolbar? = null
    override fun onBackPressed()
    {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.fm_radio_activity_main)
        toolbar = findViewById(IdRes.toolbar)
        (toolbar as Toolbar).title = "Fm Radio"
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        // Tapping the toolbar's navigation icon runs the normal back handling rather than
        // navigation up.
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        // getExternalFilesDir(null) can return null when shared storage is unavailable, and that
        // value is passed on unchanged.
        FileHelper.create(this.getExternalFilesDir(null))

        val navController = findNavController(IdRes.main_host_container)
        // The fallback returns false, so when the graph has no destination to pop, navigateUp
        // reports failure and super.onSupportNavigateUp is called.
        appBarConfiguration = AppBarConfiguration(navController.graph,  fallbackOnNavigateUpListener = NavigateUpFallback)
        setupActionBarWithNavController(navController, appBarConfiguration)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId)
        {
            // Finishes the activity for the home item, yet the item still goes on to super.
            android.R.id.home -> this.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        return findNavController(IdRes.main_host_container)
            .navigateUp(appBarConfiguration) ||
                super.onSupportNavigateUp()
    }

}
