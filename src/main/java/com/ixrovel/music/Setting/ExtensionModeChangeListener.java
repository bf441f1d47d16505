/*
 * Handles toggling of the extension-mode switch: the summary shows the off string when turning off
 * and the on string when turning on, the new value goes under EXTENSION_MODE, and an analytics
 * event is sent.
 */
package com.ixrovel.music.Setting;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;

class ExtensionModeChangeListener implements Preference.OnPreferenceChangeListener {

@Override
public boolean onPreferenceChange(final Preference preference, Object newValue) {

    SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
    boolean isChecked = checkPreference.isChecked();
    if (isChecked) {
        preference.setSummary(R.string.off);
    } else {
        preference.setSummary(R.string.on);
    }
    // !isChecked is the value being switched to, because isChecked still holds the state from
    // before this change.
    AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(),"EXTENSION_MODE", !isChecked);
    FirebaseAnalyticsUtils.sendEvent(preference.getContext(), "SETTINGS", "EXTENSION_MODE");
    return true;
}
}
