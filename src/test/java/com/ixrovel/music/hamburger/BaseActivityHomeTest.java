/*
 * Robolectric tests of BaseActivity and of the theme and promotion screens it starts, run in a
 * tall w360dp-h1400dp window. Before and after each test, cached theme and promotion values are
 * removed, the cp_data_dec25 Remote Config key is answered empty, and MusicUtils.service is
 * dropped. Before each test, an empty media folder is then installed through start.DeviceStandIns.
 * The public static helpers are also used by HomeWithStartDataTest. home grants read-audio and
 * starts the activity. waitFor alternates real sleeps with main-looper time. tap finds a shown
 * view by its text and clicks it. Activities that the home starts are rebuilt by hand from the
 * intents the shadows record.
 */
package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixrovel.customthemelib.themepreferences.changetheme.FlatThemeActivity;
import com.ixrovel.customthemelib.themepreferences.changetheme.InterstitialAdManager;
import com.ixrovel.customthemelib.themepreferences.changetheme.NewChangeAppTheme;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.ixrovel.crosspromotion.SharedPreferenceHelper;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.R;
import com.ixrovel.music.musicplayer.MusicSplash;
import com.ixrovel.themelibrary.hotapp.HotAppActivity;
import com.ixrovel.music.Setting.SettingsActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.ThemeUtils;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The home: with the read-audio permission it shows the main pager; without, it asks first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BaseActivityHomeTest {

    /**
     * Empty for most tests; the mini-player test adds a Songs folder under it.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        // The same reset that runs after each test, so values a previous class left behind don't
        // reach the first test here.
        forgetCachedValues();
        // Installs the empty root. Tests that need songs write files and call install again.
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @After
    public void forgetCachedValues() {
        // A night mode or theme left here would change the next home's colours, as
        // tabStripDrawerNightModeAndExit turns night mode on.
        AppThemePrefrences.getAppConfig().remove(ThemeUtils.NIGHT_MODE);
        AppThemePrefrences.getAppConfig().remove(ThemeUtils.THEME);
        AppThemePrefrences.getAppConfig().remove(ThemeUtils.GRADIANT_THEME);
        AppThemePrefrences.getAppConfig().remove("cp_data_dec25");
        AppThemePrefrences.getAppConfig().remove("App_Cp_Data");
        clearServerRemoteConfig("cp_data_dec25");
        // Dropping the static service keeps a later test's waits from seeing this test's player.
        MusicUtils.service = null;
    }

    /** What the Remote Config server answers from now on: a JSON object of keys and values. */
    public static void serverRemoteConfig(String json) {
        try {
            // Each call makes a new temp file, and the property is pointed at the newest one, so a
            // later call replaces an earlier answer.
            File file = File.createTempFile("remote-config", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            // The answer reaches Remote Config only through the stub.remoteconfig.file system
            // property.
            System.setProperty("stub.remoteconfig.file", file.getPath());
        } catch (java.io.IOException e) {
            // An IO failure becomes a test failure, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }

    /** The stand-in keeps activated values for the whole run: answer these keys empty again. */
    public static void clearServerRemoteConfig(String... keys) {
        // Each key maps to an empty string. For example, the single key cp_data_dec25 gives
        // {"cp_data_dec25":""}.
        JsonObject empty = new JsonObject();
        for (String key : keys) {
            empty.addProperty(key, "");
        }
        serverRemoteConfig(empty.toString());
        // The fetch runs while the property still names the empty answer, and the returned task is
        // not awaited here.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Cleared afterwards, so later fetches no longer read the empty answer.
        System.clearProperty("stub.remoteconfig.file");
    }

    /** Starts the home with read-audio granted and lets its background set-up finish. */
    public static BaseActivity home(Intent intent) {
        // The grant comes before the build, so set-up takes the path that adds the main fragment
        // rather than the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
        // A restart intent taken from getNextStartedActivity can be passed here to follow a
        // relaunch.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // The condition is always false, so this runs all 15 rounds, about 3 s, giving the
        // background set-up time to finish.
        waitFor(() -> false, 15);
        return home;
    }

    /** Runs the main looper while the app's background threads work, until done or about n x 0.2 s. */
    public static void waitFor(java.util.function.BooleanSupplier done, int n) {
        // The condition is checked before each round, so one that is already true returns at once.
        // After n rounds the method returns without failing, and callers assert afterwards.
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            try {
                // The real sleep lets background threads progress. The same 100 ms of looper time
                // then runs what they posted to the main thread.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The first view on screen under root whose text is text (a drawer row, a tab, a button). */
    public static View withText(View root, String text) {
        // A match must be shown, be a TextView with exactly that text, and lie at least partly in
        // the visible area; pager pages that are off screen fail this last check.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        // Depth-first in child order, so the first match in tree order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view with that text, or the nearest clickable parent holding it. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        // Fails with the text as its message when no visible view carries it.
        assertNotNull(text, v);
        // Walks up from a plain label, such as a title inside a clickable tab, and stops at the
        // top view, whose parent is not a View.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Half a second of looper time lets the click handlers and the work they post run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Resolves colorPrimary through the activity's theme and returns the raw data, which for a
     * colour attribute is its ARGB value. It fails if the theme lacks the attribute.
     */
    public static int colorPrimary(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true));
        return value.data;
    }

    @Test
    public void tabStripDrawerNightModeAndExit() {
        BaseActivity home = home(null);
        View root = home.getWindow().getDecorView();

        // Tab strip: tapping "Tracks" turns the music pager to it.
        tap(root, "Tracks");
        // The title of the pager's current page confirms the tap reached it.
        ViewPager pager = home.tabFragment.viewPager;
        assertEquals("Tracks", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));

        // Drawer: its "Settings" row opens the settings screen.
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Idling for a second after opening lets the drawer lay out its rows before tap searches
        // them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(root, "Settings");
        // getNextStartedActivity takes the intent off the shadow's list, so the later call on this
        // home sees the restart instead.
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Night-mode switch in the drawer header: stored, and the home restarts in the night theme.
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.checkBoxCustomized12).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ThemeUtils.checkNightMode(home));
        // The restart is the next started activity because the Settings intent was already taken
        // above.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The theme is read when the new activity builds, so the colour is checked on the
        // restarted home, not the old one.
        BaseActivity night = home(restart);
        assertEquals(0xFF262A35, colorPrimary(night));

        // Exit: the first back press only warns, the second closes the app.
        night.onBackPressed();
        assertTrue(!night.isFinishing());
        night.onBackPressed();
        assertTrue(night.isFinishing());
    }

    @Test
    public void nightModeSwitchClosesTheDrawerAndRestartsTheHomeInAFreshTask() {
        BaseActivity home = home(null);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The listener is added after the drawer is open, so only state changes caused by the
        // switch are recorded.
        java.util.List<Integer> drawerStates = new java.util.ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int state) { drawerStates.add(state); }
        });
        home.findViewById(R.id.checkBoxCustomized12).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // STATE_SETTLING shows the drawer began to close; it need not have finished.
        assertTrue("drawer starts closing", drawerStates.contains(DrawerLayout.STATE_SETTLING));
        Intent restart = com.ixrovel.music.Screens.nextStarted(home, BaseActivity.class);
        // Masking keeps only FLAG_ACTIVITY_NEW_TASK, so other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void drawerHeaderShowsTheUpdatePromptOnTheFirstTap() {
        BaseActivity home = home(null);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = home.findViewById(R.id.recycler_view_list);
        // The latest dialog from before the tap is kept, so a dialog left over from set-up is not
        // taken for the prompt.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Row 0 must be bound for findViewHolderForAdapterPosition to return it; the idle after
        // opening the drawer lays it out.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("update prompt shown", prompt != before && prompt instanceof com.afollestad.materialdialogs.MaterialDialog
                && prompt.isShowing());
    }

    @Test
    public void appThemeChosenFromTheDrawerAppliesWhenTheHomeRestarts() {
        BaseActivity home = home(null);
        // The colour before the change, compared with the restarted home's colour at the end.
        int before = colorPrimary(home);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.getWindow().getDecorView(), "App theme");
        Intent chooserIntent = shadowOf(home).getNextStartedActivity();
        // Robolectric does not launch started activities, so each screen is built by hand from the
        // intent the previous screen started.
        NewChangeAppTheme chooser = Robolectric.buildActivity(NewChangeAppTheme.class, chooserIntent).setup().get();
        chooser.findViewById(R.id.flat).performClick();
        Intent flatIntent = shadowOf(chooser).getNextStartedActivity();
        FlatThemeActivity flat = Robolectric.buildActivity(FlatThemeActivity.class, flatIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Flat colour 5 (#2196F3), then "Use it": the screens hand RESULT_OK back to the home.
        RecyclerView colours = flat.findViewById(R.id.themecolor);
        colours.findViewHolderForAdapterPosition(5).itemView.performClick();
        flat.findViewById(R.id.useItButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(flat).getResultCode());
        // Results are handed back by hand in reverse order: flat screen to chooser, then chooser
        // to home.
        shadowOf(chooser).receiveResult(flatIntent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(home).receiveResult(chooserIntent, Activity.RESULT_OK, new Intent());
        // The home reacts to the result by starting its restart, which is checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), restart.getComponent().getClassName());
        BaseActivity themed = home(restart);
        // The stored theme index is 5, the colour row that was tapped.
        assertEquals(5, ThemeUtils.getSeletedTheme(themed));
        assertTrue(before != colorPrimary(themed));
        assertEquals(Color.parseColor("#2196F3"), colorPrimary(themed));
    }

    /** A cached interstitial that cannot be shown: showing it only reports the failure. */
    private static InterstitialAd adThatFailsToShow() {
        // Only the members the tests need do anything. show reports failure through the callback
        // the caller set, so the callback must be set before show, or show throws a
        // NullPointerException.
        return new InterstitialAd() {
            FullScreenContentCallback callback;
            @Override public String getAdUnitId() { return "theme"; }
            @Override public FullScreenContentCallback getFullScreenContentCallback() { return callback; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
            @Override public ResponseInfo getResponseInfo() { return null; }
            @Override public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad can't be shown.", "com.google.android.gms.ads"));
            }
        };
    }

    @Test
    public void flatThemesOpenAndTheirResultReturnsWhenTheCachedAdFailsToShow() {
        NewChangeAppTheme chooser = Robolectric.buildActivity(NewChangeAppTheme.class).setup().get();
        // The chooser's start-up work runs before the failing ad is put in place.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.INSTANCE.setInterstitialAd(adThatFailsToShow());
        chooser.findViewById(R.id.flat).performClick();
        Intent flatIntent = shadowOf(chooser).getNextStartedActivity();
        assertNotNull(flatIntent);
        assertEquals(FlatThemeActivity.class.getName(), flatIntent.getComponent().getClassName());

        // A fresh failing ad before each step that may show one, so both opening the flat screen
        // and returning from it meet a failing ad.
        InterstitialAdManager.INSTANCE.setInterstitialAd(adThatFailsToShow());
        shadowOf(chooser).receiveResult(flatIntent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        // After the failed show, the shared flag in ThemeUtils must be back to false.
        assertTrue(!ThemeUtils.isInterstitialAdShowing);
    }

    @Test
    public void moreAppsRowComesFromRemoteConfigAtTheStartAndOpensHotApps() throws Exception {
        // The value of cp_data_dec25 is a JSON string inside JSON: status 1 and one app named
        // Photo Studio.
        serverRemoteConfig(("{\"cp_data_dec25\": \"{\\\"status\\\": 1, \\\"data\\\": [{\\\"app_name\\\": \\\"Photo Studio\\\","
                + " \\\"package_name\\\": \\\"com.example.photostudio\\\"}]}\"}"));

        // The start of the day: the splash fetches the cross-promotion list and stores it.
        Robolectric.buildActivity(MusicSplash.class).setup();
        // Up to 50 rounds, about 10 s, until the splash's fetch has stored the promotion data. The
        // test goes on either way and fails later if nothing was stored.
        waitFor(() -> SharedPreferenceHelper.Companion.getCrossPromotionData(RuntimeEnvironment.getApplication()) != null, 50);
        BaseActivity home = home(null);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.getWindow().getDecorView(), "More apps");
        Intent hotApps = shadowOf(home).getNextStartedActivity();
        assertEquals(HotAppActivity.class.getName(), hotApps.getComponent().getClassName());
        HotAppActivity screen = Robolectric.buildActivity(HotAppActivity.class, hotApps).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The app name from the config appears on the hot apps screen.
        assertNotNull(withText(screen.getWindow().getDecorView(), "Photo Studio"));
    }

    @Test
    public void miniPlayerShowsTheSongTappedInTracksAndDrivesTheService() throws Exception {
        // The songs get their own folder, which install then serves instead of the empty root.
        java.io.File songs = media.newFolder("Songs");
        start.DeviceStandIns.writeTone(new java.io.File(songs, "Long Morning.wav"), 440, 60);
        start.DeviceStandIns.writeTone(new java.io.File(songs, "Long Evening.wav"), 523, 60);
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), songs);
        BaseActivity home = home(null);
        View root = home.getWindow().getDecorView();
        tap(root, "Tracks");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pager turns to Tracks as frames are drawn: draw one, or the For you page stays in view.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        tap(root, "Long Evening");
        View miniPlayer = home.findViewById(R.id.offline_music);
        TextView title = miniPlayer.findViewById(R.id.base_track_title_name);
        TextView queue = miniPlayer.findViewById(R.id.queuecount);
        // Checked as soon as the song is on: the player here may run faster than real time.
        waitFor(() -> "Long Evening".contentEquals(title.getText()), 50);
        assertTrue(miniPlayer.isShown());
        assertEquals("Long Evening", title.getText().toString());
        // Long Evening shows as 1/2 because the list puts it before Long Morning; after next, Long
        // Morning shows 2/2.
        assertEquals(home.getString(R.string.queue_) + " 1/2", queue.getText().toString());

        // Pause, then play: the service's player is told to stop and to go on.
        waitFor(() -> MusicUtils.service.isPlaying(), 50);
        miniPlayer.findViewById(R.id.base_play_icon_button).performClick();
        // Each click is checked through getPlayWhenReady right away, with no idling in between.
        assertTrue(!MusicUtils.service.getPlayer().getPlayWhenReady());
        miniPlayer.findViewById(R.id.base_play_icon_button).performClick();
        assertTrue(MusicUtils.service.getPlayer().getPlayWhenReady());

        miniPlayer.findViewById(R.id.next_offline).performClick();
        waitFor(() -> "Long Morning".contentEquals(title.getText()), 30);
        assertEquals(home.getString(R.string.queue_) + " 2/2", queue.getText().toString());
    }

    @Test
    public void playbackStatusEventsShowAndHideTheBufferBar() {
        BaseActivity home = home(null);
        // The events are plain strings on the default EventBus. Visibility is read right after
        // each post, with no looper idle.
        org.greenrobot.eventbus.EventBus.getDefault().post("PlaybackStatus_LOADING");
        assertEquals(View.VISIBLE, home.playerBuffer.getVisibility());
        org.greenrobot.eventbus.EventBus.getDefault().post("PlaybackStatus_PLAYING");
        assertEquals(View.INVISIBLE, home.playerBuffer.getVisibility());
    }

    @Test
    public void aVideoDeepLinkBuildsTheMainViewsOnceAndNotOnEveryReturn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
        Intent link = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("from_deeplink_video", true);
        org.robolectric.android.controller.ActivityController<BaseActivity> controller =
                Robolectric.buildActivity(BaseActivity.class, link).setup();
        waitFor(() -> false, 15);
        BaseActivity home = controller.get();
        // The reference is kept so its identity can be compared after the return.
        Object shown = home.mainFragment;
        // A pause and resume stand for the return. The same mainFragment object afterwards shows
        // the views were not rebuilt.
        controller.pause().resume();
        waitFor(() -> false, 5);
        assertTrue(shown == home.mainFragment);
    }

    @Test
    public void homeShowsTheMainFragmentWithReadPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio());
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Only the looper is idled, without waitFor, so mainFragment must already be added during
        // set-up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.mainFragment);
        assertTrue(home.mainFragment.isAdded());
    }

    @Test
    public void withoutReadPermissionTheHomeAsksForIt() {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the grant, mainFragment stays null and the shadow records a permission request.
        assertNull(home.mainFragment);
        assertNotNull(shadowOf(home).getLastRequestedPermission());
    }
}
