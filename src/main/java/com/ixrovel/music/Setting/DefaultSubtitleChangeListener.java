/*
 * Handles toggling of the default-subtitle switch: the summary is set from the switch's state
 * before the change, the new boolean is saved under DEFAULT_SUBTITLE, and an analytics event is
 * sent.
 */
package com.ixrovel.music.Setting;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.R;

class DefaultSubtitleChangeListener implements Preference.OnPreferenceChangeListener {
@Override
public boolean onPreferenceChange(Preference preference, Object newValue) {
    SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
    // The listener runs before the switch stores newValue, so isChecked is the old state and
    // !isChecked is the value being saved.
    boolean isChecked = checkPreference.isChecked();
    if (isChecked) {
        preference.setSummary(R.string.hide);
    } else {
        preference.setSummary(R.string.show);
    }
    AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(),"DEFAULT_SUBTITLE", !isChecked);
    FirebaseAnalyticsUtils.sendEvent(preference.getContext(),"SETTINGS_DEFAULT_SUBTITLE", "SUBTITLE_DEFAULT_SETTINGS");
    return true;
}
}
