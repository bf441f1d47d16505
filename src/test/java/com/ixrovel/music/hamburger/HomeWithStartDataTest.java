/*
 * Runs the home against the data that the start's server set-up produces. Once per class,
 * DeviceStandIns.servers fills a temp folder and sets system properties, which are recorded and
 * cleared after the class. Before each test, four tone files are written and installed,
 * MusicUtils' private connectionMap is emptied, Remote Config is pointed at the servers'
 * remote-config.json, and the splash runs until promotion data is stored. Tests open Tracks
 * through openTracks, tap songs, and check the service queue, the promotion row, the mini player
 * and the back buttons on the player screens. After each test, promotion and feature keys are
 * cleared and static state is dropped.
 */
package com.ixrovel.music.hamburger;

import static com.ixrovel.music.hamburger.BaseActivityHomeTest.home;
import static com.ixrovel.music.hamburger.BaseActivityHomeTest.tap;
import static com.ixrovel.music.hamburger.BaseActivityHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.crosspromotion.SharedPreferenceHelper;
import com.ixrovel.crosspromotion.retrofit.AppDataHolder;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.R;
import com.ixrovel.music.Screens;
import com.ixrovel.music.musicplayer.LoadFragmentInActivity;
import com.ixrovel.music.musicplayer.MusicSplash;
import com.ixrovel.themelib.dbstorage.MusicSongsList;
import com.ixrovel.themelibrary.hotapp.HotAppActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.DeviceStandIns;

/**
 * The home over the start's own data: the servers' part of the README start runs before the
 * application (as AppStart does), the splash fetches its Remote Config with the promoted app, and
 * the home lists, plays and keeps playing four songs of 40-55 s (Alpha, Beta, Delta, Gamma) and
 * opens the player screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeWithStartDataTest {

    /**
     * The store address expected as the data of the view intents that promotion taps start.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.example.tonestudio";

    /**
     * Created once for the class and read by each set-up to find remote-config.json.
     */
    private static File servers;

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private Application app;

    /** The settings the servers' part of the start made, dropped after this class. */
    private static final List<String> settings = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        servers = Files.createTempDirectory("servers").toFile();
        // Property names from before and after servers() are diffed, so only properties it added
        // are recorded. A property it changed but that already existed is neither recorded nor
        // cleared.
        java.util.Set<String> before = System.getProperties().stringPropertyNames();
        DeviceStandIns.servers(servers);
        settings.addAll(System.getProperties().stringPropertyNames());
        settings.removeAll(before);
    }

    @AfterClass
    public static void dropSettings() {
        // Runs once after all tests, so every test sees the servers' properties.
        settings.forEach(System::clearProperty);
    }

    @Before
    public void songsAndSplash() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[] titles = {"Alpha", "Beta", "Delta", "Gamma"};
        for (int i = 0; i < titles.length; i++) {
            // The third argument runs 40, 45, 50, 55, the song lengths in seconds given above. The
            // second runs 440, 500, 560, 620, so no two tones match.
            DeviceStandIns.writeTone(new File(media.getRoot(), titles[i] + ".wav"), 440 + 60 * i, 40 + 5 * i);
        }
        DeviceStandIns.install(app, media.getRoot());
        // A new application is a new process: no screen of an earlier one is bound to the music service.
        java.lang.reflect.Field bound = MusicUtils.class.getDeclaredField("connectionMap");
        // The field is private, so access is opened first. It is static, hence the null receiver
        // below.
        bound.setAccessible(true);
        ((java.util.Map<?, ?>) bound.get(null)).clear();
        // Set before the splash starts, so its fetch reads the servers' file rather than an empty
        // answer.
        System.setProperty("stub.remoteconfig.file", new File(servers, "remote-config.json").getPath());
        Robolectric.buildActivity(MusicSplash.class).setup();
        // Up to 50 rounds, about 10 s, for the splash to store the promotion list. The test
        // continues either way.
        waitFor(() -> SharedPreferenceHelper.Companion.getCrossPromotionData(app) != null, 50);
    }

    @After
    public void clearStartData() throws Exception {
        // UNMIX_ENABLED_KEY stays: the start sends its default.
        Screens.clearRemoteConfig(media.getRoot(), "cp_data_dec25", "App_Cp_Data", "game_zop_data_enabled_10_oct_25",
                "PODCAST_ENABLED_KEY", "app_open_ads_enable_config_for_resume");
        // The promotion list in AppDataHolder is static, so it is dropped along with the service
        // to keep the tests independent.
        AppDataHolder.Companion.setFinalDataList(null);
        MusicUtils.service = null;
    }

    @Test
    public void tracksListTheSongsBesideThePromotedAppAndPlayTheTappedOneInListOrder() throws Exception {
        BaseActivity home = home(null);
        View root = openTracks(home);
        View promoted = Screens.rowWithText(root, "Tone Studio");
        assertNotNull("the promotion row", promoted);
        // Screens.render saves a picture of the home under that file name.
        Screens.render(home, "home_start_data_tracks.png");
        // The rows are in the app's own font.
        TextView title = (TextView) BaseActivityHomeTest.withText(root, "Beta");
        // assertSame compares objects, so this holds only if load returns the very instance the
        // row's typeface was created from.
        assertSame("rows in the app's font", io.github.inflationx.calligraphy3.TypefaceUtils.load(app.getAssets(), "fonts/OpenSans-Regular.ttf"),
                title.getTypeface());

        tap(root, "Beta");
        // The first tap may also start the service, hence the wait for it to exist as well as for
        // its track.
        waitFor(() -> MusicUtils.service != null && "Beta".equals(MusicUtils.service.getTrackName()), 50);
        // The queue is the whole list in display order, with the tapped song at its index: Beta at
        // 1.
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), titles(MusicUtils.service.getQueue()));
        // Position 1 here, and 2 for Delta below, are zero-based indexes into that same four-song
        // queue.
        assertEquals(1, MusicUtils.service.getQueuePosition());
        // With the service running, the next tap queues the list the same way.
        tap(root, "Delta");
        waitFor(() -> "Delta".equals(MusicUtils.service.getTrackName()), 50);
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), titles(MusicUtils.service.getQueue()));
        assertEquals(2, MusicUtils.service.getQueuePosition());

        // The row's own button starts the store intent, which is read from the application's
        // shadow.
        promoted.findViewById(com.ixrovel.crosspromotion.R.id.button).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void moreAppsOpensThePromotedAppsStorePage() {
        BaseActivity home = home(null);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(home.getWindow().getDecorView(), "More apps");
        HotAppActivity screen = Robolectric.buildActivity(HotAppActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(screen.getWindow().getDecorView(), "Tone Studio");
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void miniPlayerStaysWhenThePagerDropsTheTabThatStartedTheSong() throws Exception {
        BaseActivity home = home(null);
        View root = openTracks(home);
        tap(root, "Gamma");
        waitFor(() -> MusicUtils.service != null && MusicUtils.service.isPlaying(), 50);
        MediaPlaybackServiceMusic service = MusicUtils.service;

        // The last tab is far enough away for the pager to destroy Tracks.
        TabLayout strip = home.tabFragment.tabLayout;
        // Choosing the last tab by select() moves the pager far from Tracks; drawFrames then lets
        // it turn and drop that page.
        strip.getTabAt(strip.getTabCount() - 1).select();
        drawFrames(root);
        // Still the same service object, so dropping the tab neither stopped nor replaced
        // playback.
        assertSame(service, MusicUtils.service);
        View miniPlayer = home.findViewById(R.id.offline_music);
        assertTrue(miniPlayer.isShown());
        assertEquals("Gamma", ((TextView) miniPlayer.findViewById(R.id.base_track_title_name)).getText().toString());
    }

    @Test
    public void homeOpenedWhileASongPlaysShowsItsMiniPlayer() throws Exception {
        // The activity is built before the grant and set up after it, so the permission is in
        // place when onCreate runs.
        ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class);
        shadowOf(app).grantPermissions(com.ixrovel.themelib.ThemeUtils.getPermissionReadAudio());
        first.setup();
        waitFor(() -> false, 15);
        tap(openTracks(first.get()), "Delta");
        waitFor(() -> MusicUtils.service != null && MusicUtils.service.isPlaying(), 50);
        // The first home is torn down completely while the song plays, and five rounds let the
        // teardown settle.
        first.pause().stop().destroy();
        waitFor(() -> false, 5);

        BaseActivity again = home(null);
        View miniPlayer = again.findViewById(R.id.offline_music);
        assertTrue(miniPlayer.isShown());
        assertEquals("Delta", ((TextView) miniPlayer.findViewById(R.id.base_track_title_name)).getText().toString());
        // Delta is the third of four songs, so 3/4.
        assertEquals(again.getString(R.string.queue_) + " 3/4",
                ((TextView) miniPlayer.findViewById(R.id.queuecount)).getText().toString());
    }

    @Test
    public void playerEqualizerAndVolumeBoosterShowTheirBackButton() throws Exception {
        BaseActivity home = home(null);
        tap(openTracks(home), "Alpha");
        // A duration above zero means the track is loaded before the title tap opens the player.
        waitFor(() -> MusicUtils.service != null && MusicUtils.service.duration() > 0, 50);
        home.findViewById(R.id.base_track_title_name).performClick();
        assertBackButtonShows(home, "player");
        // Each screen opens in a LoadFragmentInActivity, which assertBackButtonShows builds from
        // the home's last started intent.
        home.onDrawerItemSelected(4);
        assertBackButtonShows(home, "equalizer");
        home.onDrawerItemSelected(8);
        assertBackButtonShows(home, "volume_booster");
    }

    /** Opens the screen the home started last and checks its toolbar's back button stands out from the toolbar. */
    private static void assertBackButtonShows(BaseActivity home, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoadFragmentInActivity screen = Robolectric.buildActivity(LoadFragmentInActivity.class,
                Screens.nextStarted(home, LoadFragmentInActivity.class)).setup().get();
        Screens.layout(screen);
        Screens.render(screen, name + "_toolbar.png");
        View decor = screen.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(drawn));
        View back = null;
        // The last ImageButton child of the toolbar is taken as the back button. If there is none,
        // back stays null and the next line throws.
        for (int i = 0; i < screen.toolbar.getChildCount(); i++) {
            if (screen.toolbar.getChildAt(i) instanceof android.widget.ImageButton) back = screen.toolbar.getChildAt(i);
        }
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // Samples the button's centre, and on the same row the decor's horizontal centre as the
        // bar's colour.
        int button = drawn.getPixel(at[0] + back.getWidth() / 2, at[1] + back.getHeight() / 2);
        int bar = drawn.getPixel(decor.getWidth() / 2, at[1] + back.getHeight() / 2);
        // Luminance runs from 0 to 1, so a gap above 0.5 is needed; for example, white at 1.0 on a
        // bar at 0.3 passes.
        assertTrue(name + ": back button " + Integer.toHexString(button) + " on " + Integer.toHexString(bar),
                Math.abs(android.graphics.Color.luminance(button) - android.graphics.Color.luminance(bar)) > 0.5);
    }

    /** Turns the home's music tabs to Tracks, as a tap on its tab does, and returns the window. */
    private static View openTracks(BaseActivity home) {
        View root = home.getWindow().getDecorView();
        tap(root, "Tracks");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawFrames(root);
        // Up to 30 rounds until Alpha, the first song, is visible.
        waitFor(() -> BaseActivityHomeTest.withText(root, "Alpha") != null, 30);
        return root;
    }

    /** The pagers turn as frames are drawn: draws them for two seconds. */
    private static void drawFrames(View root) {
        // One bitmap is reused for all 20 frames, each followed by 100 ms of looper time, 2 s in
        // all.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> titles(List<MusicSongsList> queue) {
        // Keeps queue order, so assertEquals compares the titles position by position.
        List<String> titles = new ArrayList<>();
        for (MusicSongsList song : queue) titles.add(song.getTitle());
        return titles;
    }
}
