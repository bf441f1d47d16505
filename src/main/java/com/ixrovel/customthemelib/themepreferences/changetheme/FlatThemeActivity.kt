package com.ixrovel.customthemelib.themepreferences.changetheme

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixrovel.customthemelib.R
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ThemeFragment
import com.ixrovel.themelib.ThemeUtils

/**
 * Flat colour theme screen, started for a result by NewChangeAppTheme and ChangeAppTheme. It
 * hosts themelib's ThemeFragment, which shows the flat colours and stores the chosen one; this
 * screen then returns RESULT_OK so the caller applies the new theme.
 */
class FlatThemeActivity : BaseActivityParent(), ThemeFragment.ThemeChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.setLanguage(applicationContext)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flat_theme)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flat_theme_fragment_container, ThemeFragment.newInstance())
                .commit()
        }
    }

    /**
     * ThemeFragment has written THEME, NIGHT_MODE and GRADIANT_THEME to the preferences; the
     * in-memory app config is brought in step with them, as the other theme screens do.
     */
    override fun onThemeChanged() {
        AppThemePrefrences.getAppConfig()!!.apply {
            put("THEME", AppThemePrefrences.GetIntSharedPreference(this@FlatThemeActivity, "THEME"))
            put("NIGHT_MODE", AppThemePrefrences.GetBooleanSharedPreference(this@FlatThemeActivity, "NIGHT_MODE"))
            put("GRADIANT_THEME", AppThemePrefrences.GetBooleanSharedPreference(this@FlatThemeActivity, "GRADIANT_THEME"))
        }
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
