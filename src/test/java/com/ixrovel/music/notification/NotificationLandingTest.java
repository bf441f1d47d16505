/*
 * Feeds push payloads to NotificationService.onMessageReceived and checks which screen the posted
 * notification's content intent opens. deliver builds the data JSON, calls the service, polls the
 * shadow NotificationManager, and returns the first notification's saved intent or null. screen
 * turns that intent into a class name or action. Every test shares the @Before setup
 * (DeviceStandIns on the TemporaryFolder root, audio and storage permissions), and @After clears
 * MusicUtils.service and the PODCAST_ENABLED_KEY config. The test walks the landing table, then
 * follows the podcast, game and radio landings one step further into their screens, and ends with
 * a malformed payload.
 */
package com.ixrovel.music.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.example.game_lib.GameActivity;
import com.example.game_lib.GamePlayActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity;
import com.ixrovel.music.LtoActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.Screens;
import com.ixrovel.music.calmsleep.SleepActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.GameSectionFragment;
import com.ixrovel.music.hamburger.LanguageSettingActivity;
import com.ixrovel.music.hamburger.mainFragment.TabFragment;
import com.ixrovel.music.musicplayer.MusicSplash;
import com.ixrovel.music.paid.PremiumPackScreenNot;
import com.ixrovel.themelib.PreferenceUtils;
import com.ixrovel.themelib.ThemeUtils;

import org.ixrovel.newui.FmRadioBaseActivity;
import org.ixrovel.transistor.fragment.RadioPlayerFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Push notifications: each landing type opens its screen; a malformed payload posts nothing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationLandingTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * deliver reads this manager's shadow to count and list posted notifications.
     */
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.install(app, media.getRoot());
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void reset() throws Exception {
        // Clears the static field so a service set during one test does not carry into the next.
        MusicUtils.service = null;
        Screens.clearRemoteConfig(media.getRoot(), "PODCAST_ENABLED_KEY");
    }

    /** Delivers a push message as FCM does; the landing intent of what it posted, or null. */
    private Intent deliver(String type, String value, String modelData) throws InterruptedException {
        // Removes earlier notifications so the size checks below see only what this message posts;
        // without it, the poll would stop at once and return a previous landing.
        manager.cancelAll();
        // modelData is spliced in raw, not quoted: callers pass null, a quoted JSON string, or
        // broken text that makes the whole payload unparsable.
        String json = "{\"title\":\"T\",\"body\":\"B\",\"landing_type\":\"" + type + "\",\"landing_value\":\"" + value
                + "\",\"toolbar_title\":\"G\",\"app_version\":\"999\",\"model_data\":" + modelData + "}";
        // The payload travels as a single data entry named data holding the JSON string.
        Robolectric.setupService(NotificationService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").addData("data", json).build());
        // Up to 40 rounds of 50 ms, about two seconds, idling the main looper each round so work
        // posted back to it runs; it stops as soon as one notification exists.
        for (int i = 0; i < 40 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // contentIntent is a PendingIntent; its shadow gives back the Intent it was built from,
        // which is what tapping the notification would open.
        return shadowOf(manager).size() == 0 ? null
                : shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    private String screen(Intent landing) {
        ResolveInfo info = app.getPackageManager().resolveActivity(landing, 0);
        // An explicit component wins; otherwise the package manager's match is used, and when
        // nothing matches the action is returned, which is how the UPDATE landing is compared
        // below.
        return landing.getComponent() != null ? landing.getComponent().getClassName()
                : info != null ? info.activityInfo.name : landing.getAction();
    }

    @Test
    public void eachLandingTypeOpensItsScreen() throws Exception {
        // Each row pairs a landing_type with the activity its intent must name; several types
        // share a target, for example HOME and AD_FREE_30 both open MusicSplash, and GAME_HOME and
        // PLAY_GAME both open BaseActivity.
        Object[][] landings = {{"HOME", MusicSplash.class}, {"LTO_SCREEN", LtoActivity.class},
                {"AD_FREE_30", MusicSplash.class}, {"PREMIUM_PLAYER", PlayerThemeActivity.class},
                {"PREMIUM_PACK_SCREEN", PremiumPackScreenNot.class}, {"GAME", GamePlayActivity.class},
                {"GAME_PLAY", GamePlayActivity.class}, {"GAME_SCREEN", GameActivity.class},
                {"GAME_HOME", BaseActivity.class}, {"PLAY_GAME", BaseActivity.class},
                {"LANGUAGE", LanguageSettingActivity.class}, {"RADIO_HOME", FmRadioBaseActivity.class},
                {"CALM_PLAYER", SleepActivity.class}, {"CALM_HOME", SleepActivity.class},
                {"WV", NotificationWVActivity.class}};
        for (Object[] landing : landings) {
            // Every row is sent with landing_value 30 and model_data null; the landing type is the
            // assertion message, so a failure names its row.
            assertEquals((String) landing[0], ((Class<?>) landing[1]).getName(), screen(deliver((String) landing[0], "30", "null")));
        }
        // UPDATE's intent neither names a component nor resolves to an activity here, so screen
        // returns its action.
        assertEquals(Intent.ACTION_VIEW, screen(deliver("UPDATE", "", "null")));

        // The podcast landing goes through the splash, which hands its extras on to the home.
        PreferenceUtils.putBoolean(app, "APP_DETAIL_SHOWN", true);
        // With both first-run flags set and the @Before permissions granted, the splash goes to
        // the home, as MusicSplashTest also expects.
        PreferenceUtils.putBoolean(app, "APP_THEME_SHOWN", true);
        // The notification's saved intent is used directly as the splash's launch intent.
        MusicSplash splash = Robolectric.buildActivity(MusicSplash.class, deliver("PODCAST", "", "null")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), home.getComponent().getClassName());
        // The flag under forPodcastKey must survive the hop from the notification through the
        // splash to the home.
        assertTrue(home.getBooleanExtra(NotificationUtils.forPodcastKey, false));
        // The home it opens shows its Podcasts tab (the last tab of a first start).
        Screens.clearRemoteConfig(media.getRoot(), "PODCAST_ENABLED_KEY");
        // Cleared first, then set, so the new home reads podcasts as enabled; @After clears the
        // key again.
        Screens.remoteConfig(media.getRoot(), "{\"PODCAST_ENABLED_KEY\": true}");
        BaseActivity podcastHome = Robolectric.buildActivity(BaseActivity.class, home).setup().get();
        String podcasts = app.getString(com.ixrovel.R.string.podcasts_title);
        // Any link in this chain may still be null while the home builds, so each is checked
        // before the current page title is compared with the podcasts string.
        Screens.waitFor(() -> {
            TabFragment tabs = podcastHome.mainFragment == null || podcastHome.mainFragment.getPagerAdapter() == null
                    ? null : podcastHome.mainFragment.getPagerAdapter().getTabFragment();
            return tabs != null && tabs.viewPager != null && tabs.viewPager.getAdapter() != null
                    && podcasts.contentEquals(tabs.viewPager.getAdapter().getPageTitle(tabs.viewPager.getCurrentItem()));
        });

        // The game landings open the home's game section, which opens the game's page.
        String game = "http://127.0.0.1:9/game.html";
        BaseActivity gameHome = Robolectric.buildActivity(BaseActivity.class, deliver("PLAY_GAME", game, "null")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After one looper idle, container_fullscreen must hold the game section.
        assertTrue(gameHome.getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container_fullscreen)
                instanceof GameSectionFragment);
        boolean gameOpened = false;
        // Drains every started activity; the game counts as opened if any of them carries the game
        // URL as its URL extra or as its data.
        for (Intent next; (next = shadowOf(gameHome).getNextStartedActivity()) != null; ) {
            gameOpened |= game.equals(next.getStringExtra("URL")) || game.equals(next.getDataString());
        }
        assertTrue(gameOpened);

        // The radio player landing opens the player on the station the payload names.
        Intent player = deliver("RADIO_PLAYER", "", "\"{\\\"stream_url\\\":\\\"http://127.0.0.1:9/s.wav\\\","
                + "\\\"image_url\\\":\\\"\\\",\\\"station_name\\\":\\\"Jazz Corner\\\"}\"");
        FmRadioBaseActivity radio = Robolectric.buildActivity(FmRadioBaseActivity.class, player).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RadioPlayerFragment playing = (RadioPlayerFragment) radio.getSupportFragmentManager()
                .findFragmentById(org.ixrovel.transistor.R.id.container);
        // The station name from the payload reaches the fragment as its STATION_NAME argument.
        assertEquals("Jazz Corner", playing.requireArguments().getString("STATION_NAME"));

        // The unterminated model_data makes the whole data JSON malformed; nothing is posted
        // within deliver's polling window, so it returns null.
        assertNull(deliver("HOME", "", "{not json"));
    }
}
