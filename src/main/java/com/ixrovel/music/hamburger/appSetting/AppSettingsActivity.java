/*
 * Settings screen that hosts a preference fragment and connects each preference to an action
 * through static helpers. SettingsFragment inflates the preference XML, sets three switches from
 * shared preferences, then attaches click listeners (theme, language, clear cache, tab order) and
 * change listeners that write each switch's new value back under the same shared-preference keys.
 * The activity applies the saved theme and hides the window title before creation, sets up the
 * toolbar, and passes RESULT_OK from the theme or tab-order screens back to whoever opened
 * settings. The static helpers take the hosting activity as an argument, and the fragment calls
 * them with getActivity().
 */
package com.ixrovel.music.hamburger.appSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.ixrovel.music.Setting.TabOrderActivity;
import com.ixrovel.music.dialog.DialogUtils;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RateusListener;
import com.ixrovel.themelib.ThemeUtils;

import java.io.File;

public class AppSettingsActivity extends BaseActivityParent implements RateusListener {
    /**
     * Shared entry point for the tab-order click listener; it only delegates to
     * startTabOrderActivity.
     */
    public static void openTabOrder(FragmentActivity activity) {
        startTabOrderActivity(activity);
    }

    public static void setupPreferenceClick(Preference preference, FragmentActivity activity) {
        setPreferenceClickListeners(preference, activity);
    }

    public static void setupAlphabeticScroller(Preference preference) {
        setAlphabeticScrollerListener(preference);
    }

    public static void setupRememberTabPref(Preference preference) {
        setRememberTabListener(preference);
    }

    public static void setupHideToolbarPref(Preference preference) {
        setHideToolbarListener(preference);
    }

    /**
     * Deletes the whole cache directory, the directory itself included, synchronously on the
     * caller's thread, and reports the outcome with one of three toasts: success, a false result
     * from deleteRecursively, or an exception such as a SecurityException thrown during deletion.
     */
    public static void clearAppCache(Context context) {
        try {
            boolean result = deleteRecursively(context.getCacheDir(), context);
            if (result) {
                Toast.makeText(context, "Cache Cleared", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "Cache Clearing Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "Error Clearing Cache", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works depth-first: every child is deleted before its parent, since File.delete fails on a
     * non-empty directory. It stops at the first failure and returns false, leaving later entries
     * in place. A null path, or one that is neither a file nor a directory (for example a missing
     * path), also returns false. If list() returns null, deleting the directory itself is still
     * tried.
     */
    public static boolean deleteRecursively(File dir, Context context) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(dir, child), context);
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public static void startTabOrderActivity(FragmentActivity activity) {
        Intent intent = new Intent(activity, TabOrderActivity.class);
        // Request code 222 is the one onActivityResult checks to forward RESULT_OK from the
        // tab-order screen.
        activity.startActivityForResult(intent, 222);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Matches the preference key, ignoring case, against four string resources and attaches the
     * matching click listener; each listener returns true to mark the click as handled. With a
     * null activity, no listener is set. The checks are independent, so a key matching more than
     * one resource keeps only the last listener set.
     */
    private static void setPreferenceClickListeners(Preference preference, FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        String key = preference.getKey();
        if (key.equalsIgnoreCase(activity.getString(R.string.theme))) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference currentPreference) {
                    DialogUtils.openThemeChooser(activity, "COMING_FROM_SETTINGS_THEME");
                    FirebaseAnalyticsUtils.logEvent(activity.getApplicationContext(), "SETTINGS", "THEME_SETTINGS");
                    return true;
                }
            });
        }
        if (key.equalsIgnoreCase(activity.getString(R.string.select_language_key))) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference2) {
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(activity, "BTN_Sidemenu_Settings_SelectLanguage");
                    DialogUtils.openLanguageSettings(activity);
                    // This activity finishes right after the language settings call returns, so
                    // this settings screen is not kept on the back stack.
                    activity.finish();
                    return true;
                }
            });
        }
        if (key.equalsIgnoreCase(activity.getString(R.string.clear_cache_key))) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference2) {
                    AppSettingsActivity.clearAppCache(activity);
                    return true;
                }
            });
        }
        if (preference.getKey().equalsIgnoreCase(activity.getString(R.string.tab_order))) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference2) {
                    AppSettingsActivity.openTabOrder(activity);
                    return true;
                }
            });
        }
    }

    /**
     * Finishes this screen and starts BaseActivity with flags that clear the activities above it;
     * onActivityResult uses it after the theme screen reports RESULT_OK.
     */
    private void returnToBaseActivity() {
        finish();
        Intent intent = new Intent(this, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The change listener runs before the new value is stored, so isChecked() still gives the old
     * state and !checked is the state being switched to. For example, turning the switch on reads
     * false and stores true. A failed cast is swallowed and true is still returned, so the switch
     * change always goes ahead.
     */
    public static void setAlphabeticScrollerListener(Preference preference) {
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference2, Object obj) {
                try {
                    boolean checked = ((SwitchPreferenceCompat) preference2).isChecked();
                    AppThemePrefrences.SetBooleanSharedPreference(preference2.getContext(), "ALPHABETIC_SCROLLER", !checked);
                    return true;
                } catch (Exception ignored) {
                    return true;
                }
            }
        });
    }

    /**
     * Same pattern as the alphabetic scroller listener, stored under REMEMBER_LAST_OPEN_TAB;
     * restoreSwitchStates reads this key with a default of false.
     */
    public static void setRememberTabListener(Preference preference) {
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference2, Object obj) {
                try {
                    boolean checked = ((SwitchPreferenceCompat) preference2).isChecked();
                    AppThemePrefrences.SetBooleanSharedPreference(preference2.getContext(), "REMEMBER_LAST_OPEN_TAB", !checked);
                    return true;
                } catch (Exception ignored) {
                    return true;
                }
            }
        });
    }

    @Override
    public void onClickRemindMeLatter() {
    }

    /**
     * Applies the selected theme when it is not the dark theme, and again when it is a gradient
     * dark theme, so a theme that matches both conditions is applied twice. Any exception leaves
     * the default theme in place. It must run before super.onCreate and before the layout is
     * inflated.
     */
    private void applyActivityTheme() {
        try {
            if (!ThemeUtils.checkThemeIsDark(ThemeUtils.indexOfDarkTheme, ThemeUtils.getSeletedTheme(this))) {
                ThemeUtils.onActivityCreateSetTheme(this);
            }
            if (ThemeUtils.checkThemeIsGradientDark(ThemeUtils.getSeletedTheme(this))) {
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same pattern as the other switch listeners, stored under HIDE_TOOLBAR; restoreSwitchStates
     * reads this key with a default of true.
     */
    public static void setHideToolbarListener(Preference preference) {
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference2, Object obj) {
                try {
                    boolean checked = ((SwitchPreferenceCompat) preference2).isChecked();
                    AppThemePrefrences.SetBooleanSharedPreference(preference2.getContext(), "HIDE_TOOLBAR", !checked);
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ThemeUtils.THEME_ACTIVITY_REQUEST_CODE) {
            // When the theme screen returns RESULT_OK, the app is restarted from BaseActivity and this
            // screen finishes. The same RESULT_OK is passed back to whoever opened settings.
            if (resultCode == RESULT_OK) {
                returnToBaseActivity();
                setResult(RESULT_OK);
            }
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the custom exit animation replaces the default one
        // for the finishing transition.
        overridePendingTransition(R.anim.scale_to_center, R.anim.push_down_out);
    }

    @Override
    public void onClickNothanks() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        applyActivityTheme();
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before any content is set,
        // or the window throws.
        requestWindowFeature(1);
        super.onCreate(bundle);
        // Runs before setContentView, so the language is set before the layout and fragment are
        // created.
        ThemeUtils.setLanguage(this);
        setContentView(com.ixrovel.music.R.layout.setting_activity);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new SettingsFragment()).commitAllowingStateLoss();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.app));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_custom_action);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home, the toolbar's up arrow, which is handled as a back press
        // so the same exit animation plays.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        /**
         * Sets each switch from shared preferences, using the same keys the change listeners write
         * to. Defaults when nothing is stored: remember last tab false, alphabetic scroller true,
         * hide toolbar true. It needs the inflated hierarchy, so it must come after
         * setPreferencesFromResource.
         */
        private void restoreSwitchStates() {
            SwitchPreferenceCompat rememberTabPref = findPreference(getString(R.string.remember_last_open_tab_key));
            boolean rememberTabVal = AppThemePrefrences.GetBooleanSharedPreference(rememberTabPref.getContext(),
                    "REMEMBER_LAST_OPEN_TAB", false);
            rememberTabPref.setChecked(rememberTabVal);

            SwitchPreferenceCompat alphabeticPref = findPreference(getString(R.string.show_alphabetic_scroller_key));
            boolean alphabeticVal = AppThemePrefrences.GetBooleanSharedPreference(alphabeticPref.getContext(),
                    "ALPHABETIC_SCROLLER", true);
            alphabeticPref.setChecked(alphabeticVal);

            SwitchPreferenceCompat hideToolbarPref = findPreference(getString(R.string.hide_scroller_key));
            boolean hideToolbarVal = AppThemePrefrences.GetBooleanSharedPreference(hideToolbarPref.getContext(),
                    "HIDE_TOOLBAR", true);
            hideToolbarPref.setChecked(hideToolbarVal);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Lets the fragment take part in options-menu callbacks; its own onOptionsItemSelected
            // only defers to the superclass.
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            setPreferencesFromResource(com.ixrovel.music.R.xml.app_setting, rootKey);
            restoreSwitchStates();

            Preference themePref = findPreference(getString(R.string.theme));
            setupPreferenceClick(findPreference(getString(R.string.theme)), getActivity());
            // The theme entry is shown only when ThemeUtils.showAppTheme() allows it and both the
            // preference and the activity exist; otherwise it is hidden.
            if (themePref != null && getActivity() != null && ThemeUtils.showAppTheme()) {
                setupPreferenceClick(themePref, getActivity());
                themePref.setVisible(true);
            } else {
                themePref.setVisible(false);
            }
            setupPreferenceClick(findPreference(getString(R.string.select_language_key)), getActivity());
            setupPreferenceClick(findPreference(getString(R.string.clear_cache_key)), getActivity());
            setupPreferenceClick(findPreference(getString(R.string.tab_order)), getActivity());
            // Each switch gets its change listener after its checked state has been set, so later
            // user toggles are saved under the matching key.
            setupRememberTabPref(findPreference(getString(R.string.remember_last_open_tab_key)));
            setupAlphabeticScroller(findPreference(getString(R.string.show_alphabetic_scroller_key)));
            setupHideToolbarPref(findPreference(getString(R.string.hide_scroller_key)));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem menuItem) {
            return super.onOptionsItemSelected(menuItem);
        }

        @Override
        public void setDivider(Drawable drawable) {
            super.setDivider(drawable);
        }
    }
}
