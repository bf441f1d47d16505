package com.ixrovel.music.Setting;

import static com.ixrovel.music.hamburger.BaseActivityHomeTest.home;
import static com.ixrovel.music.hamburger.BaseActivityHomeTest.tap;
import static com.ixrovel.music.hamburger.BaseActivityHomeTest.waitFor;
import static com.ixrovel.music.hamburger.BaseActivityHomeTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.R;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.LanguageSettingActivity;
import com.ixrovel.music.hamburger.appSetting.AppSettingsActivity;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.feedback.NewFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** Settings from the home: its rows, tab order, language, rate us and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsJobsTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Captured when the test instance is built, before the test body can change the default, so
     * that forgetCachedSettings can restore it.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Holds the static flag's starting value so that it is put back whatever a test does to it.
     */
    private final boolean tabOrderChanged = Constants.enabled;

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @After
    public void forgetCachedSettings() {
        // Drops the night-mode and language values the tests store in the app config, so the next
        // test starts without them.
        AppThemePrefrences.getAppConfig().remove(ThemeUtils.NIGHT_MODE);
        AppThemePrefrences.getAppConfig().remove("APP_LANGAUGE");
        Locale.setDefault(locale);
        Constants.enabled = tabOrderChanged;
    }

    /** The home's settings button opens the settings screen. */
    private static SettingsActivity settingsFromHome() {
        BaseActivity home = home(null);
        home.findViewById(R.id.action_settings).performClick();
        // The button only records a started intent, so the settings activity is built from that
        // intent by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static Intent click(Activity activity, int key) {
        // The preference rows live in the fragment at R.id.content, and each row is looked up by
        // the string resource that serves as its key.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
        Preference row = fragment.findPreference(activity.getString(key));
        // The key text is the failure message, so a missing row shows up by name.
        assertNotNull(activity.getString(key), row);
        row.performClick();
        // 500 ms of looper time lets delayed work after the click run. The result is null when the
        // row started no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndStoreTheirValues() {
        SettingsActivity settings = settingsFromHome();
        assertEquals(AppSettingsActivity.class.getName(), click(settings, R.string.app_key).getComponent().getClassName());
        assertEquals(NewFeedbackActivity.class.getName(), click(settings, R.string.feedback).getComponent().getClassName());
        assertEquals(LegalPolicyActivity.class.getName(), click(settings, R.string.legal).getComponent().getClassName());
        // Check updates starts a VIEW intent instead of an app screen.
        assertEquals(Intent.ACTION_VIEW, click(settings, R.string.check_updates).getAction());
        Intent policy = click(settings, R.string.privacy_policy);
        assertEquals(Constants.privacyPolicyUrl, policy.getStringExtra("url"));

        // This row shows a dialog instead of starting a screen, so its returned intent is ignored.
        click(settings, R.string.skip_music_file_key);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The dark theme row turns night mode on and restarts the home.
        Intent restart = click(settings, R.string.dark_theme_key);
        assertTrue(ThemeUtils.checkNightMode(settings));
        assertEquals(BaseActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void tabOrderSavedInAppSettingsIsTheHomesTabStrip() {
        AppSettingsActivity appSettings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(appSettings.getWindow().getDecorView(), "Tab order");
        Intent intent = shadowOf(appSettings).getNextStartedActivity();
        TabOrderActivity order = Robolectric.buildActivity(TabOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Drag "For you" below "Playlists" (what the handle's drag does), then save.
        RecyclerView rows = order.findViewById(R.id.tab_order_rv);
        ((TabOrderAdapter) rows.getAdapter()).onItemMove(0, 1);
        ((TabOrderAdapter) rows.getAdapter()).onItemMove(1, 2);
        // If the rows start as For you, Tracks, Playlists, move(0,1) gives Tracks, For you,
        // Playlists and move(1,2) gives Tracks, Playlists, For you. Saving is expected to finish
        // the screen with RESULT_OK.
        order.findViewById(R.id.tab_order_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());

        // A newly built home reads the saved order, so its tab strip is checked at indexes 0 to 2.
        TabLayout tabs = home(null).findViewById(R.id.viewpagertab);
        assertEquals("Tracks", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Playlists", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("For you", String.valueOf(tabs.getTabAt(2).getText()));
    }

    @Test
    public void aStoredDefaultTabOrderGetsEachTabOnce() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // With the default tabs stored and TAB_ORDER on, the first getTabList result is discarded
        // and only the second is checked, so calling it again must not duplicate keys.
        com.ixrovel.utils.AppUtils.saveDefaultTabs(app);
        AppThemePrefrences.SetBooleanSharedPreference(app, "TAB_ORDER", true);
        com.ixrovel.utils.AppUtils.getTabList(app);
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (Object tab : com.ixrovel.utils.AppUtils.getTabList(app)) {
            keys.add(((com.ixrovel.themelib.TabModel) tab).getKey());
        }
        // A HashSet of the keys has the list's size only when no key repeats. The list itself is
        // the failure message.
        assertEquals(keys.toString(), new java.util.HashSet<>(keys).size(), keys.size());
        // Besides being unique, the keys must include "8" and "9", compared as strings.
        assertTrue(keys.toString(), keys.contains("8") && keys.contains("9"));
    }

    @Test
    public void chosenLanguageIsStoredAndTheHomeRestartsInIt() {
        LanguageSettingActivity languages = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = languages.findViewById(R.id.countrylistView3);
        // withText finds the label, and its parent is the list row that performItemClick needs,
        // together with that row's index.
        View spanish = (View) withText(list, "Español (Spanish)").getParent();
        list.performItemClick(spanish, list.indexOfChild(spanish), 0);
        // Choosing a language opens a dialog whose continue button applies the choice.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.continueLanguage).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The language is stored as the code "es" under the key spelled APP_LANGAUGE.
        assertEquals("es", AppThemePrefrences.GetSharedPreference(languages, "APP_LANGAUGE"));
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), restart.getComponent().getClassName());
        // The home built from the restart intent must run with Spanish as its first configured
        // locale.
        BaseActivity home = home(restart);
        assertEquals("es", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void rateUsLowStarsLeadToFeedbackWhichNeedsTenLettersAndMailsTheText() {
        SettingsActivity settings = settingsFromHome();
        click(settings, R.string.rate_uskey);
        // The rating dialog may not show at once, so waitFor polls for it with 30 as its limit.
        waitFor(() -> ShadowDialog.getLatestDialog() != null, 30);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Two stars followed by the positive button are expected to open NewFeedbackActivity.
        rating.findViewById(R.id.star_2).performClick();
        rating.findViewById(R.id.rating_positive_button).performClick();
        Intent feedbackIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewFeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());

        NewFeedbackActivity feedback = Robolectric.buildActivity(NewFeedbackActivity.class, feedbackIntent).setup().get();
        EditText text = feedback.findViewById(R.id.feedbackEditText);
        // "too short" is 9 characters, so submitting it shows the please-add-more-details toast
        // and adds no GuideFlowFragment.
        text.setText("too short");
        feedback.findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.please_add_more_details), ShadowToast.getTextOfLatestToast());
        assertEquals(null, feedback.getSupportFragmentManager().findFragmentByTag("GuideFlowFragment"));

        text.setText("Songs stop when the screen turns off");
        feedback.findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the accepted text, the next button is tapped twice before the mail intent is read.
        feedback.findViewById(R.id.nextSubmit).performClick();
        feedback.findViewById(R.id.nextSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        // The feedback goes out as a SEND_MULTIPLE intent whose EXTRA_TEXT contains the typed
        // text, and the screen then finishes.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Songs stop when the screen turns off"));
        assertTrue(feedback.isFinishing());
    }
}
