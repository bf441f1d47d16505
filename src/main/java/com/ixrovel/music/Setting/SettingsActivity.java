/*
 * Hosts the settings screen. onCreate applies the theme and language, inflates the layout, places
 * a SettingsFragment in the content container and sets up the toolbar with a back arrow. The
 * fragment loads preferences from XML and wires each one by key through the static bind and set
 * helpers, which attach either click listeners or the nested change listeners. The switch-based
 * change listeners store the negation of the switch's current checked state in shared preferences,
 * and most of them also update the summary or send analytics. Request codes 222 and 5454 tie
 * launched screens back to onActivityResult, and the returnedFromAppSettings flag changes what
 * back navigation does.
 */
package com.ixrovel.music.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.FormError;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.consent.GoogleMobileAdsConsentManager;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.faq.PrivacyPolicy;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.appSetting.AppSettingsActivity;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.paid.PremiumPackScreenNot;
import com.ixrovel.music.utils.FirebaseAnalyticsUtils;
import com.ixrovel.music.utils.Utils;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.RateUs;
import com.ixrovel.themelib.RateusListener;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.feedback.NewFeedbackActivity;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;

/**
 * Implements RateusListener, but both of its callbacks are empty in this class.
 */
public class SettingsActivity extends BaseActivityParent implements RateusListener {

    /**
     * Set to true only when AppSettingsActivity, launched with request code 222, returns
     * RESULT_OK. onBackPressed reads it to decide whether to restart BaseActivity or simply play
     * the exit animation.
     */
    public boolean returnedFromAppSettings = false;

    public static final int DEFAULT_REQUEST = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so views inflated
        // afterward pick up the selected theme.
        applyTheme();
        super.onCreate(savedInstanceState);
        ThemeUtils.setLanguage(this);
        setContentView(com.ixrovel.music.R.layout.setting_activity);
        // commitAllowingStateLoss lets the transaction run even if the state has already been
        // saved. Each onCreate, including one after recreation, replaces the container with a new
        // fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new SettingsFragment())
                .commitAllowingStateLoss();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so these guards only matter if no
        // action bar ends up attached.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_settings);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_custom_action);
        }
    }

    /**
     * Builds the preference list and connects each entry to its handler through the outer class's
     * static helpers. As a public static nested class it holds no reference to the activity, which
     * lets the framework recreate it on its own.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        /**
         * Kept as a field so onCreatePreferences can set its checked state from the current night
         * mode.
         */
        public SwitchPreferenceCompat darkThemePreference;

        /**
         * Shows a privacy options form when the privacy options button is clicked.This method triggers the
         * display of a form that allows users to manage their privacy settings.
         *
         * @param preference [Preference] that was clicked.
         */
        public final boolean showPrivacyOptions(Preference preference) {
            // getOrCreate supplies the consent manager for this context. The form is shown on the
            // host activity, and any error it reports goes only to the log.
            GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                    GoogleMobileAdsConsentManager.Companion.getOrCreate(requireContext());
            googleMobileAdsConsentManager.showPrivacyOptionsForm(
                    getActivity(),
                    formError -> logPrivacyOptionsError(formError));
            // Returning true tells the preference framework that the click was handled.
            return true;
        }

        /**
         * Logs an error reported by the privacy options form.
         *
         * @param formError FormError object containing information about the error encountered during
         *                  the request.
         */
        public static void logPrivacyOptionsError(FormError formError) {
            // The form callback is given null when it closes without an error, so only a real
            // error is logged.
            if (formError != null) {
                Log.w("SettingsActivity", "Privacy options error: " + formError.getMessage());
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The language is applied again on the fragment's context, and setHasOptionsMenu makes
            // the fragment receive onOptionsItemSelected.
            ThemeUtils.setLanguage(requireContext());
            setHasOptionsMenu(true);
        }

        public final void initExtraPreferences(){
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Any Throwable from inflating the XML is swallowed here, so the method goes on to the
            // binding steps regardless.
            try {
                setPreferencesFromResource(com.ixrovel.music.R.xml.setting_preference, rootKey);
            } catch (Throwable ignored){}

            initExtraPreferences();

            // This binding is wrapped in a catch because a missing premium preference would make
            // setClickListeners call getKey on null. The other bindings below have no such guard.
            try {
                SettingsActivity.bindClickAction(findPreference(getString(R.string.getPremium_key)), getActivity());
            } catch (Throwable ignored) {
            }
            // For true premium users the upgrade entry is removed from the screen after its
            // listener has already been bound.
            if (ThemeUtils.isTruePremiumUser(getContext())) {
                getPreferenceScreen().removePreference(findPreference(getString(R.string.getPremium_key)));
            }
            // Each bindClickAction call goes to setClickListeners, which matches the preference
            // key against string resources and attaches the matching click handler.
            SettingsActivity.bindClickAction(findPreference(getString(R.string.app_key)), getActivity());
            SettingsActivity.bindClickAction(findPreference(getString(R.string.check_updates)), getActivity());
            SettingsActivity.bindClickAction(findPreference(getString(R.string.feedback)), getActivity());
            SettingsActivity.bindMusicWidget(findPreference(getString(R.string.music_widget_key)));
            SettingsActivity.bindClickAction(findPreference(getString(R.string.legal)), getActivity());
            SettingsActivity.bindClickAction(findPreference(getString(R.string.dark_theme_key)), getActivity());
            SettingsActivity.bindClickAction(findPreference(getString(R.string.rate_uskey)), getActivity());
            SettingsActivity.bindClickAction(findPreference(getString(R.string.skip_music_file_key)), getActivity());

            // These switch and list preferences get change listeners instead of click listeners.
            // Each listener saves its own key in shared preferences.
            SettingsActivity.bindAutoPlayNext(findPreference(getString(R.string.auto_play)));
            SettingsActivity.bindLyrics(findPreference(getString(com.ixrovel.R.string.lyrics_text)));

            SettingsActivity.bindResumeVideo(findPreference(getString(R.string.resume_video)));
            SettingsActivity.bindPinchToZoom(findPreference(getString(R.string.pinch_to_zoom)));

            SettingsActivity.bindResumeStatus(findPreference(getString(R.string.resume_status)));
            SettingsActivity.bindRememberBrightness(findPreference(getString(R.string.remember_brightness)));
            SettingsActivity.bindBatteryTime(findPreference(getString(R.string.battery_time_show)));

            SettingsActivity.bindOrientation(findPreference(getString(R.string.orientation)));

            // The URL is opened on the PrivacyPolicy screen, and the third argument becomes that
            // screen's toolbar title.
            SettingsActivity.bindPolicyLink(findPreference(getString(R.string.privacy_policy)), Constants.privacyPolicyUrl, getActivity().getResources().getString(R.string.privacy_policy));
            SettingsActivity.bindPolicyLink(findPreference(getString(R.string.join_fb)), Constants.facebookUrl, getActivity().getResources().getString(R.string.FB_TITLE));

            Preference myPref = findPreference(getString(R.string.version));
            // getAppVersion falls back to an empty string when the package lookup fails.
            myPref.setSummary(getAppVersion(myPref.getContext()));

            // The default is 30 when nothing is stored. Stored values below 30 are raised to 30
            // and written back, so a stored 10 becomes 30 both in preferences and in the summary.
            int skipTime = AppThemePrefrences.GetIntSharedPreference(myPref.getContext(), "MUSIC_SKIP_FILE_TIME", 30);
            if (skipTime < 30) {
                AppThemePrefrences.SetIntSharedPreference(myPref.getContext(), "MUSIC_SKIP_FILE_TIME", 30);
                skipTime = 30; // Ensure skipTime reflects the updated value
            }

            // The summary has the form skip_text, a space, then the value in single quotes, such
            // as '30 ' followed by the seconds string.
            findPreference(getString(R.string.skip_music_file_key)).setSummary(getActivity().getResources().getString(R.string.skip_text) + " '" + skipTime + " " + myPref.getContext().getResources().getString(R.string.seconds) + "'");

            //Setting the Dark Theme
            darkThemePreference = (SwitchPreferenceCompat) findPreference(getString(R.string.dark_theme_key));

            // The switch mirrors ThemeUtils.checkNightMode at the moment the screen is built, not
            // a value read by this method.
            if (ThemeUtils.checkNightMode(getActivity())) {
                darkThemePreference.setChecked(true);
            } else {
                darkThemePreference.setChecked(false);
            }

            // The privacy entry is shown only when the consent manager reports that privacy
            // options are required. Only in that case does it get a click handler. Any failure in
            // this block is ignored.
            try {
                Preference privacyPreference = findPreference("privacy_options");
                if (privacyPreference != null) {
                    GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                            GoogleMobileAdsConsentManager.Companion.getOrCreate(requireContext());
                    boolean privacyOptionsRequired =
                            googleMobileAdsConsentManager.isPrivacyOptionsRequired();
                    privacyPreference.setVisible(privacyOptionsRequired);

                    if (privacyOptionsRequired) {
                        privacyPreference.setOnPreferenceClickListener(
                                clickedPreference -> showPrivacyOptions(clickedPreference));
                    }
                }
            } catch (Throwable ignored) {}
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void setDivider(Drawable divider) {
            super.setDivider(divider);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // After the base view is built, the preference RecyclerView is found by its androidx
            // id and its scrollbars, fade and overscroll glow are turned off.
            View view = super.onCreateView(inflater, container, savedInstanceState);
            if (view != null) {
                View recyclerView = view.findViewById(androidx.preference.R.id.recycler_view);


                if (recyclerView instanceof RecyclerView) {
                    RecyclerView lv = (RecyclerView) recyclerView;
                    lv.setVerticalScrollBarEnabled(false);
                    lv.setHorizontalScrollBarEnabled(false);
                    lv.setScrollBarFadeDuration(0);            // Instantly hide
                    lv.setScrollbarFadingEnabled(false);       // Prevent fade animation
                    lv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER); // Hides edge effect too
                    // Hide the internal scrollbar view, if there is one
                    try {
                        // Reads a field named mScrollbar on RecyclerView through reflection and
                        // hides it only if it holds a View. If the field does not exist, the
                        // exception is caught, its stack trace is printed, and the settings made
                        // above remain.
                        Field scrollbarField = RecyclerView.class.getDeclaredField("mScrollbar");
                        scrollbarField.setAccessible(true);
                        Object scrollbar = scrollbarField.get(lv);
                        if (scrollbar instanceof View) {
                            ((View) scrollbar).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            return view;
        }

        /**
         * Returns the versionName from this package's PackageInfo, or an empty string if the
         * package lookup throws NameNotFoundException.
         */
        public static String getAppVersion(Context context) {
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return version;
        }
    }

    /**
     * Change listeners run before the switch stores newValue, so isChecked is the old state.
     * Storing !isChecked saves the state being switched to. For example, a switch that was on
     * stores false under AUTO_PLAY and gets the off summary.
     */
    static class AutoPlayChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            if (isChecked) {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_AutoPlayNext_Enable");
                preference.setSummary(R.string.off);
            } else {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_AutoPlayNext_Disable");
                preference.setSummary(R.string.on);
            }
            AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "AUTO_PLAY", !isChecked);
            FirebaseAnalyticsUtils.sendEvent(preference.getContext(), "SETTINGS", "AUTOPLAY_SETTINGS");
            return true;
        }
    }

    /**
     * Uses the same old-state pattern as the auto-play listener, stores REMEMBER_BRIGHTNESS and
     * sends no analytics.
     */
    static class BrightnessChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            if (isChecked) {
                preference.setSummary(R.string.off);
            } else {
                preference.setSummary(R.string.on);
            }
            AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "REMEMBER_BRIGHTNESS", !isChecked);
            return true;
        }
    }

    /**
     * The new value is written through AppPrefrences under MUSIC_LOCK_WIDGET, a different store
     * helper from the AppThemePrefrences used by the other listeners.
     */
    static class MusicWidgetChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            if (isChecked) {
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(preference.getContext(), "SideMenu_Me_Settings", "Music_Widget", "Disable");
                preference.setSummary(R.string.off);
            } else {
                NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(preference.getContext(), "SideMenu_Me_Settings", "Music_Widget", "Enable");
                preference.setSummary(R.string.on);
            }
            AppPrefrences.putBoolean(preference.getContext(), "MUSIC_LOCK_WIDGET", !isChecked);
            return true;
        }
    }

    /**
     * Uses the old-state pattern: the summary and the event are chosen from the state before the
     * toggle, and the negation is saved under PINCH_TO_ZOOM.
     */
    static class PinchToZoomChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            if (isChecked) {
                preference.setSummary(R.string.off);
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_PinchToZoom_Enable");
            } else {
                preference.setSummary(R.string.on);
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_PinchToZoom_Disable");
            }
            AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "PINCH_TO_ZOOM", !isChecked);
            return true;
        }
    }

    /**
     * Holds the same ListPreference it is attached to, passed in by setResumeVideoListener.
     */
    static class ResumeVideoChangeListener implements Preference.OnPreferenceChangeListener {
        private final ListPreference listPreference;

        ResumeVideoChangeListener(ListPreference listPreference) {
            this.listPreference = listPreference;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String stringValue = newValue.toString();
            // newValue has to be one of the entry values. An unknown value gives index -1, and the
            // entries lookup then throws. The value is also parsed as an int, so it must be a
            // numeric string. For example, picking the third entry sets the third label as the
            // summary and stores that entry's value parsed as an int under RESUME_PLAY.
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(listPreference.getEntries()[index]);
            listPreference.setValueIndex(index);
            NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_Resume_Status");
            AppThemePrefrences.SetIntSharedPreference(preference.getContext(), "RESUME_PLAY", Integer.parseInt(stringValue));
            // Returns false so the framework does not apply newValue a second time, since
            // setValueIndex has already set and saved it.
            return false;
        }
    }

    /**
     * Only saves the negated old state under RESUME_STATUS. It changes neither the summary nor
     * sends analytics.
     */
    static class ResumeStatusChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "RESUME_STATUS", !isChecked);
            return true;
        }
    }

    /**
     * Stores the chosen position, not the value string, under rotate. For example, choosing the
     * second entry stores 1. It returns false because setValueIndex has already applied the
     * choice.
     */
    static class OrientationChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            ListPreference listPreference = (ListPreference) preference;
            String stringValue = newValue.toString();
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(listPreference.getEntries()[index]);
            listPreference.setValueIndex(index);
            FirebaseAnalyticsUtils.sendEvent(preference.getContext(), "SETTINGS", "ORINTATION_SETTINGS");
            AppThemePrefrences.SetRotateSharedPreference(preference.getContext(), "rotate", index);
            return false;
        }
    }

    /**
     * The summary is the same string in both states. Only the analytics event and the stored
     * LYRICS value depend on the old checked state.
     */
    private static class LyricsChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            if (isChecked) {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_AutoPlayNext_Enable");
            } else {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_AutoPlayNext_Disable");
            }

            preference.setSummary(R.string.lyrics_show_text);
            AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "LYRICS", !isChecked);
            FirebaseAnalyticsUtils.sendEvent(preference.getContext(), "SETTINGS", "LYRICS_SETTINGS");
            return true;
        }
    }

    /**
     * Uses the old-state pattern: a switch that was on gets the hide summary and stores false
     * under BATTERY_TIME.
     */
    private static class BatteryTimeChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
            boolean isChecked = checkPreference.isChecked();
            if (isChecked) {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_DisplayClock&Battery_Enable");
                preference.setSummary(R.string.hide);
            } else {
                NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_DisplayClock&Battery_Disable");
                preference.setSummary(R.string.show);
            }
            AppThemePrefrences.SetBooleanSharedPreference(preference.getContext(), "BATTERY_TIME", !isChecked);
            return true;
        }
    }

    /**
     * Each bind method forwards to the matching set method. The preference passed in must not be
     * null, because the set methods call into it directly.
     */
    public static void bindClickAction(Preference preference, FragmentActivity activity) {
        setClickListeners(preference, activity);
    }

    public static void bindAutoPlayNext(Preference preference) {
        setAutoPlayListener(preference);
    }

    public static void bindRememberBrightness(Preference findPreference) {
        setRememberBrightnessListener(findPreference);
    }

    public static void bindMusicWidget(Preference findPreference) {
        setMusicWidgetListener(findPreference);
    }

    public static void bindPinchToZoom(Preference findPreference) {
        setPinchToZoomListener(findPreference);
    }

    public static void bindResumeVideo(Preference findPreference) {
        setResumeVideoListener(findPreference);
    }

    public static void bindResumeStatus(Preference findPreference) {
        setResumeStatusListener(findPreference);
    }


    public static void bindOrientation(Preference findPreference) {
        setOrientationListener(findPreference);
    }

    public static void bindPolicyLink(Preference findPreference, String url, String toolbar) {
        setPolicyLinkClick(findPreference, url, toolbar);
    }


    public static void bindLyrics(Preference findPreference) {
        setLyricsListener(findPreference);
    }

    public static void bindBatteryTime(Preference findPreference) {
        setBatteryTimeListener(findPreference);
    }

    /**
     * Compares the preference key, ignoring case, with several string resources and attaches at
     * most one click listener from the else-if chain, plus the premium handler if that key
     * matches. A key that matches none of them gets no listener, and a null activity makes the
     * method return before any lookup.
     */
    public static void setClickListeners(final Preference preference, final FragmentActivity activity) {
        if (activity == null) return;
        final String premium = activity.getString(R.string.getPremium_key);
        final String app = activity.getString(R.string.app_key);
        final String updates = activity.getString(R.string.check_updates);
        final String feedback = activity.getString(R.string.feedback);

        final String legal = activity.getString(R.string.legal);
        final String new_updates = activity.getString(R.string.new_update);
        final String dark_theme = activity.getString(R.string.dark_theme_key);
        final String rate_us = activity.getString(R.string.rate_uskey);
        final String skip_music_files = activity.getString(R.string.skip_music_file_key);


        if (preference.getKey().equalsIgnoreCase(premium)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (activity != null) {
                        PremiumPackScreenNot.Companion.launch(activity,false, "settings_screen");
                        NewFirebaseAnalyticsUtils.Companion.sendEventUsingParameter(activity, "BTN_Upgrade_Premium", ConstantStrings.COMING_FROM, "Settings_Screen");
                    }
                    return true;
                }
            });
        }
        // Returning true from a click handler consumes the click, while the handlers that return
        // false let the preference's default click handling run as well.
        if (preference.getKey().equalsIgnoreCase(app)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(activity, AppSettingsActivity.class);
                    // Request code 222 is matched in onActivityResult, where RESULT_OK sets
                    // returnedFromAppSettings.
                    activity.startActivityForResult(intent, 222);
                    return true;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(updates)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Without connectivity, a centered error toast is shown instead of opening the
                    // store.
                    if (ThemeUtils.networkConnectivity(preference.getContext())) {
                        Utils.openInPlayStore(activity);
                    } else {
                        Toast toast = Toasty.error(preference.getContext(), "No internet connection");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    return true;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(feedback)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(activity, NewFeedbackActivity.class);
                    intent.putExtra("CF", "SETTINGS");
                    // The CF extra marks the source as SETTINGS. Request code 5454 makes
                    // onActivityResult show the post-feedback dialog on RESULT_OK.
                    activity.startActivityForResult(intent, 5454);

                    Log.d("settingsfeedback", "onPreferenceClick: ");
                    return false;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(legal)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(activity, LegalPolicyActivity.class);
                    activity.startActivity(intent);
                    return false;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(new_updates)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    Intent intent = new Intent(activity, WhatsNewActivity.class);
                    activity.startActivity(intent);
                    return false;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(dark_theme)) {
            // A click listener runs after TwoStatePreference has already toggled itself, so unlike
            // in the change listeners, isChecked here is the new state.
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SwitchPreferenceCompat checkPreference = (SwitchPreferenceCompat) preference;
                    boolean isChecked = checkPreference.isChecked();
                    if (isChecked) {
                        NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_DarkMode_Enable");
                        // NIGHT_MODE is written both to AppPrefrences and to the in-memory app
                        // config, so each of them holds the new value.
                        AppPrefrences.putBoolean(activity, "NIGHT_MODE", true);
                        AppThemePrefrences.getAppConfig().put("NIGHT_MODE", true);
                    } else {
                        AppPrefrences.putBoolean(activity, "NIGHT_MODE", false);
                        FirebaseAnalyticsUtils.sendEvent(activity, "SETTING_SCREEN", "DAY_MODE");
                        AppThemePrefrences.getAppConfig().put("NIGHT_MODE", false);
                    }
                    // Starts BaseActivity with the clear flags and finishes this screen, so the
                    // app is shown again from BaseActivity after the switch.
                    Intent intent = new Intent(activity, BaseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                    return true;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(rate_us)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The rate-us layer is shown only while the activity is alive. Its result
                    // callback is empty.
                    if (ThemeUtils.getActivityIsAlive(activity)) {
                        RateUs.showRateUsLayer(activity, null, true,new RemotConfigUtils.BooleanCallback() {
                            @Override
                            public void onResult(boolean bResult) {

                            }
                        });
                    }
                    return false;
                }
            });
        } else if (preference.getKey().equalsIgnoreCase(skip_music_files)) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Sends an analytics event, then hands off to MusicUtils to show the skip-time
                    // setting. The summary set in onCreatePreferences is not refreshed here.
                    NewFirebaseAnalyticsUtils.Companion.sendEvent(preference.getContext(), "BTN_Sidemenu_Settings_SkipMusicFile");
                    MusicUtils.showSkipMusicFileSetting(activity);
                    return true;

                }
            });
        }

    }

    public static void setAutoPlayListener(final Preference findPreference) {
        findPreference.setOnPreferenceChangeListener(new AutoPlayChangeListener());
    }

    public static void setRememberBrightnessListener(final Preference findPreference) {
findPreference.setOnPreferenceChangeListener(new BrightnessChangeListener());
    }

    public static void setMusicWidgetListener(final Preference findPreference) {
        findPreference.setOnPreferenceChangeListener(new MusicWidgetChangeListener());
    }

    public static void setPinchToZoomListener(final Preference findPreference) {
        findPreference.setOnPreferenceChangeListener(new PinchToZoomChangeListener());
    }

    public static void setResumeVideoListener(final Preference findPreference) {
       // The cast requires the resume-video preference to be a ListPreference. The listener keeps
       // it to look up entries and set the chosen index.
       final ListPreference listPreference = (ListPreference) findPreference;
        findPreference.setOnPreferenceChangeListener(new ResumeVideoChangeListener(listPreference));
    }
    public static void setResumeStatusListener(final Preference findPreference) {
       findPreference.setOnPreferenceChangeListener(new ResumeStatusChangeListener());
    }

    public static void setOrientationListener(final Preference findPreference) {
        findPreference.setOnPreferenceChangeListener(new OrientationChangeListener());
    }


    /**
     * Each click opens PrivacyPolicy from the preference's own context and passes the title under
     * toolbar and the address under url. Returning false leaves default click handling in place.
     */
    public static void setPolicyLinkClick(final Preference findPreference, final String url, final String titleName) {
        findPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(preference.getContext(), PrivacyPolicy.class);
                intent.putExtra("toolbar", titleName);
                intent.putExtra("url", url);
                preference.getContext().startActivity(intent);

                return false;
            }
        });
    }

    public static void setLyricsListener(final Preference findPreference) {
        findPreference.setOnPreferenceChangeListener(new LyricsChangeListener());
    }

    public static void setBatteryTimeListener(final Preference findPreference) {
        findPreference.setOnPreferenceChangeListener(new BatteryTimeChangeListener());
    }

    /**
     * Finishes this screen and then starts BaseActivity with the clear-top and clear-task flags,
     * so navigation restarts from the home activity.
     */
    public final void returnToHome() {
        finish();
        Intent startHome = new Intent(this, BaseActivity.class);
        startHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startHome);
    }

    /**
     * The three request codes are checked independently. A theme result with RESULT_OK returns
     * home, 222 sets the flag read on back, and 5454 shows the post-feedback dialog. The super
     * call comes last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ThemeUtils.THEME_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                returnToHome();
            }
        }

        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                returnedFromAppSettings = true;
            }
        }
        if(requestCode == 5454){
            if (resultCode == Activity.RESULT_OK) {
                ThemeUtils.showDialogAfterSubmitFeedback(SettingsActivity.this);
                Log.d("hdbvf", "onActivityResult: 222");

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. Then, if app settings returned OK earlier, the home
        // activity is restarted. Otherwise the custom exit animation is set for the closing
        // screen.
        super.onBackPressed();
        if (returnedFromAppSettings) {
            returnToHome();
        } else
            overridePendingTransition(R.anim.scale_to_center,  R.anim.push_down_out);
    }

    @Override
    public void onClickRemindMeLatter() {

    }

    @Override
    public void onClickNothanks() {

    }
    /**
     * ThemeUtils.onActivityCreateSetTheme is called when the selected theme is not the dark theme
     * at indexOfDarkTheme, and again when it is gradient dark. If both hold, it runs twice.
     * Exceptions are ignored so a theme lookup failure does not stop onCreate.
     */
    public final void applyTheme() {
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

}
