/*
 * Handles toggling of the dark-theme switch: the summary is set from the switch's state before the
 * change, the new boolean is saved under DARK_THEME, and an analytics event is sent.
 */
package com.ixrovel.music.Setting;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;

class DarkThemeChangeListener implements Preference.OnPreferenceChangeListener {
@Override
public boolean onPreferenceChange(Preference preference, Object newValue) {

    SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
    boolean isChecked = checkPreference.isChecked();
    if (isChecked) {
        preference.setSummary(R.string.hide);
    } else {
        preference.setSummary(R.string.show);
    }
    // isChecked still holds the pre-change state here, so !isChecked is the value the user just
    // chose. Returning true lets the switch accept it.
    AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "DARK_THEME", !isChecked);
    FirebaseAnalyticsUtils.sendEvent(preference.getContext(), "SETTINGS_DARK_THEME", "DARK_THEME");
    return true;
}
}
