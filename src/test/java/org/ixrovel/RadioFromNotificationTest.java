package org.ixrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.ixrovel.music.notification.GenericNotificationManager;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.model.NotificationModelFm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ixrovel.database.FmRadioDatabase;
import org.ixrovel.database.countryStationsDB.FmCountryStationsDatabase;
import org.ixrovel.database.favdb.FmFavouriteDatabase;
import org.ixrovel.database.languagesdb.FmLanguageDatabase;
import org.ixrovel.newui.FmRadioBaseActivity;
import org.ixrovel.transistor.R;
import org.ixrovel.transistor.retrofit.StationApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import categories.Category;
import helpers.RadioPreferences;
import li.NativeAdHolder;
import pager.HomePagerAdapter;
import radio.SleepTimerEvent;

/** The radio home from its notification: station lists by country, tag, language and name, play, favourite, recent, no server. */
@RunWith(RobolectricTestRunner.class)
public class RadioFromNotificationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String LOAD_ERROR = "Could not load stations. Tap to retry.";

    private final Application app = RuntimeEnvironment.getApplication();
    private devicestub.RadioApiServer server;
    private ActivityController<FmRadioBaseActivity> opened;

    @Before
    public void standIns() throws Exception {
        start.DeviceStandIns.install(app, folder.newFolder("media"));
        server = start.DeviceStandIns.startRadioApi(folder.newFolder("radio"));
        RadioPreferences.putString(app, RadioPreferences.KEY_COUNTRY, "US");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(StationApi.BASE_URL_PROPERTY);
    }

    /** The radio databases are singletons: the next test opens its own files. */
    @After
    public void forgetDatabases() throws Exception {
        for (Class<?> type : new Class<?>[] {FmRadioDatabase.class, FmFavouriteDatabase.class,
                FmLanguageDatabase.class, FmCountryStationsDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The radio ends with its test's process. Otherwise its player screen stays subscribed to
     * the app's events and its service plays on: the host ends the service only at the next
     * test's start, where its receivers are no longer registered and onDestroy stops early.
     */
    @After
    public void endRadio() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        if (FmUtils.radioService != null) {
            FmUtils.radioService.onDestroy();
        }
    }

    /** The radio home opened from the tap on its push notification. */
    private FmRadioBaseActivity fromNotification() {
        NotificationModelFm push = new NotificationModelFm();
        push.setTitle("Radio");
        push.setLanding_type("RADIO_HOME");
        GenericNotificationManager.showNotification(app, push);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent landing = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        opened = Robolectric.buildActivity(FmRadioBaseActivity.class, landing).setup();
        return opened.get();
    }

    @Test
    public void radioHomeFromItsNotificationListsPlaysAndKeepsStations() throws Exception {
        FmRadioBaseActivity radio = fromNotification();

        // The home opens on the saved country's stations; the Explore tab's tiles list a tag's.
        assertListed(() -> page(radio), "Jazz Corner", "Morning News");
        ((BottomNavigationView) radio.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_explore);
        TextView news = null;
        for (int i = 0; i < 100 && (news = named(page(radio), "News")) == null; i++) {
            idle();
        }
        ((View) news.getParent()).performClick();
        assertListed(() -> page(radio), "Morning News");
        // A language's stations, as the host lists them for its home feed's language pick.
        radio.onLanguageSelected("german", false);
        assertListed(() -> page(radio), "Rock Welle");
        radio.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        page(radio).findViewById(R.id.search_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(page(radio), SearchView.class).setQuery("jazz", true);
        assertListed(() -> page(radio), "Jazz Corner");

        // Play the station: the service plays its stream under its notification, then like it.
        playFirst(page(radio));
        boolean radioNotification = false;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            radioNotification |= "Radio_notification_channel_ID".equals(n.getChannelId());
        }
        assertTrue(radioNotification);
        radio.findViewById(R.id.like_buttonPlayer).performClick();

        // Back from the player and the search to the home: its Recent and Favourites pages hold
        // the station; with no server, its station page says so.
        radio.onBackPressed();
        server.stop();
        radio.onBackPressed();
        assertListed(() -> homePage(radio, 1), "Jazz Corner");
        assertListed(() -> homePage(radio, 2), "Jazz Corner");
        for (int i = 0; i < 100 && !texts(homePage(radio, 0), View.NO_ID).contains(LOAD_ERROR); i++) {
            idle();
        }
        assertTrue(texts(homePage(radio, 0), View.NO_ID).contains(LOAD_ERROR));
        assertListed(() -> homePage(radio, 0));
    }

    /** With no favourite stations, the Favourites tab shows the radio's native ad that an earlier screen loaded. */
    @Test
    public void favouritesWithNoStationsShowTheLoadedNativeAd() throws Exception {
        FmRadioBaseActivity radio = fromNotification();
        assertListed(() -> homePage(radio, 0), "Jazz Corner", "Morning News");
        NativeAdHolder.getHolder().setNativeAd(new LoadedAd());
        try {
            ((BottomNavigationView) radio.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_favourite);
            View empty = null;
            for (int i = 0; i < 100 && ((empty = page(radio).findViewById(R.id.ll_zrp)) == null || !empty.isShown()); i++) {
                idle();
            }
            assertTrue(empty.isShown());
            assertEquals(Collections.singletonList("Radio FM Pro"), texts(page(radio), R.id.native_ad_title));
        } finally {
            NativeAdHolder.getHolder().setNativeAd(null);
        }
    }

    /** Sharing a playing station whose name holds an ampersand sends a link that keeps its whole name and stream. */
    @Test
    public void sharedStationLinkKeepsANameWithAnAmpersand() throws Exception {
        start.DeviceStandIns.writeTone(new File(folder.getRoot(), "radio/US/Blues_&_Soul.wav"), 550, 30);
        FmRadioBaseActivity radio = fromNotification();
        assertListed(() -> homePage(radio, 0), "Blues & Soul", "Jazz Corner", "Morning News");
        playFirst(homePage(radio, 0));
        radio.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(radio).getNextStartedActivity();
        Uri link = Uri.parse(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Blues & Soul", link.getQueryParameter("stationName"));
        assertEquals(server.baseUrl() + "stream/US/Blues_&_Soul.wav", link.getQueryParameter("stationUrl"));
    }

    /** The play/pause key, as the service's media session hands it on, pauses the station and a second press resumes it. */
    @Test
    public void playPauseKeyPausesAndResumesTheStation() throws Exception {
        FmRadioBaseActivity radio = fromNotification();
        assertListed(() -> homePage(radio, 0), "Jazz Corner", "Morning News");
        playFirst(homePage(radio, 0));
        pressPlayPause();
        assertFalse(FmUtils.radioService.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pressPlayPause();
        for (int i = 0; i < 200 && !FmUtils.radioService.isPlaying(); i++) {
            idle();
        }
        assertTrue(FmUtils.radioService.isPlaying());
    }

    /** With the player closed, the next key moves to the next station, and Recent keeps that station after the one before it. */
    @Test
    public void nextKeyFromTheSubPlayerPutsTheNewStationInRecent() throws Exception {
        FmRadioBaseActivity radio = fromNotification();
        assertListed(() -> homePage(radio, 0), "Jazz Corner", "Morning News");
        playFirst(homePage(radio, 0));
        radio.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PlayingEvents playing = new PlayingEvents();
        EventBus.getDefault().register(playing);
        long now = SystemClock.uptimeMillis();
        ThemeUtils.radioMediaButtonReceiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0)));
        for (int i = 0; i < 200 && playing.count == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        EventBus.getDefault().unregister(playing);
        assertEquals("Morning News", FmUtils.radioService.stationName);
        ((BottomNavigationView) radio.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_explore);
        ((BottomNavigationView) radio.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_home);
        assertListed(() -> homePage(radio, 1), "Morning News", "Jazz Corner");
    }

    /** The radio's My Library screen lists its menu, and its Audio Recorder row opens the saved recordings. */
    @Test
    public void myLibraryListsItsMenuAndOpensTheRecordings() throws Exception {
        MyLibrary library = Robolectric.buildActivity(MyLibrary.class).setup().get();
        TextView recorder = null;
        for (int i = 0; i < 100 && (recorder = named(library.findViewById(R.id.rv_my_library), app.getString(R.string.audio_recorder))) == null; i++) {
            idle();
        }
        assertNotNull(recorder);
        ((View) recorder.getParent()).performClick();
        assertEquals(ActivityRecordedAudios.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Robolectric's MediaController does not route a key to the session, so the key goes where
     * the session callback's onMediaButtonEvent sends it: the radio's media-button receiver.
     */
    private void pressPlayPause() throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
        ThemeUtils.radioMediaButtonReceiver.onReceive(app, button);
        idle();
    }

    /** Taps the list's first station and waits for the radio service to play it. */
    private static void playFirst(View list) throws InterruptedException {
        find(list, RecyclerView.class).getChildAt(0).performClick();
        for (int i = 0; i < 200 && (FmUtils.radioService == null || !FmUtils.radioService.isPlaying()); i++) {
            idle();
        }
        assertTrue(FmUtils.radioService.isPlaying());
    }

    /** With no server the station page says it could not load; a tap loads it once the server is back. */
    @Test
    public void stationPageShowsALoadErrorAndRetriesOnTap() throws Exception {
        server.stop();
        FmRadioBaseActivity radio = fromNotification();

        TextView error = null;
        for (int i = 0; i < 100 && (error = named(homePage(radio, 0), LOAD_ERROR)) == null; i++) {
            idle();
        }
        assertNotNull(error);
        server = start.DeviceStandIns.startRadioApi(new File(folder.getRoot(), "radio"));
        error.performClick();
        assertListed(() -> homePage(radio, 0), "Jazz Corner", "Morning News");
    }

    /** A sleep timer started again while it counts down keeps one countdown, a step a second. */
    @Test
    public void sleepTimerStartedAgainCountsDownOncePerSecond() {
        FmUtils.cancelSleepTimer();
        FmUtils.initialize(app);
        SleepTicks ticks = new SleepTicks();
        EventBus.getDefault().register(ticks);
        FmUtils.startSleepTimer(10_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        FmUtils.startSleepTimer(10_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        EventBus.getDefault().unregister(ticks);
        FmUtils.cancelSleepTimer();
        assertEquals(Arrays.asList(10_000, 10_000, 9_000, 8_000), ticks.left);
    }

    /** A microphone recording is saved as 3GP, scanned as audio/3gpp and listed in the Recorded audios screen. */
    @Test
    public void microphoneRecordingIsSavedAs3gpAndListed() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                ThemeUtils.getStoragePermission(), ThemeUtils.getSecondaryPermission());
        FmRadioBaseActivity radio = fromNotification();
        // The Me menu's audio source: the microphone.
        ((BottomNavigationView) radio.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_me);
        TextView source = null;
        for (int i = 0; i < 100 && (source = named(page(radio), app.getString(R.string.audio_source))) == null; i++) {
            idle();
        }
        ((View) source.getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        // Play a station, record it and stop (save) the recording.
        ((BottomNavigationView) radio.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_home);
        assertListed(() -> homePage(radio, 0), "Jazz Corner", "Morning News");
        playFirst(homePage(radio, 0));
        radio.findViewById(R.id.record_fm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        radio.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        File recording = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertTrue(recording.getName(), recording.getName().endsWith(".3gp"));
        assertEquals(Collections.singleton("audio/3gpp"), ShadowMediaScannerConnection.getSavedMimeTypes());
        // Robolectric's MediaRecorder writes nothing: these bytes stand for the device's recorder.
        Files.write(recording.toPath(), new byte[] {'#', '!', 'A', 'M', 'R'});

        radio.findViewById(R.id.rec_open).performClick();
        ActivityRecordedAudios list = Robolectric.buildActivity(ActivityRecordedAudios.class,
                shadowOf(radio).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && named(list.getWindow().getDecorView(), recording.getName()) == null; i++) {
            idle();
        }
        assertNotNull(named(list.getWindow().getDecorView(), recording.getName()));
    }

    /** A recording playing in the Recorded audios screen stops when the user leaves the screen. */
    @Test
    public void leavingTheRecordingsStopsTheRecordingPlaying() throws Exception {
        shadowOf(app).grantPermissions(ThemeUtils.getStoragePermission(), ThemeUtils.getSecondaryPermission());
        File recording = new File(Environment.getExternalStorageDirectory(), "Music/RecordAudios/Jazz Corner.mp3");
        recording.getParentFile().mkdirs();
        // Three seconds of silent 128 kbit/s MP3 frames.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        try (FileOutputStream out = new FileOutputStream(recording)) {
            for (int i = 0; i < 120; i++) out.write(frame);
        }
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<ActivityRecordedAudios> list = Robolectric.buildActivity(ActivityRecordedAudios.class).setup();
        TextView name = null;
        for (int i = 0; i < 100 && (name = named(list.get().getWindow().getDecorView(), recording.getName())) == null; i++) {
            idle();
        }
        ((View) name.getParent().getParent()).performClick();
        MediaPlayer playing = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(playing).getState());

        list.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    public static class PlayingEvents {
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onStatus(String status) {
            if ("PlaybackStatus_PLAYING".equals(status)) count++;
        }
    }

    /** A native ad as the ads SDK hands it over once loaded. */
    public static class LoadedAd extends NativeAd {
        @Override public String getHeadline() { return "Radio FM Pro"; }
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public Image getIcon() { return null; }
        @Override public void destroy() { }
    }

    public static class SleepTicks {
        final List<Integer> left = new ArrayList<>();

        @Subscribe
        public void onTick(SleepTimerEvent event) {
            left.add(event.getRemainingTime());
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(FmRadioBaseActivity radio) {
        return radio.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** A page of the radio home's pager: 0 stations, 1 recent, 2 favourites. */
    private static View homePage(FmRadioBaseActivity radio, int index) {
        ViewPager pager = find(page(radio), ViewPager.class);
        return pager == null ? null : ((HomePagerAdapter) pager.getAdapter()).getFragments().get(index).getView();
    }

    /** Waits for the station list to hold the names, in order. */
    private static void assertListed(Supplier<View> list, String... names) throws InterruptedException {
        List<String> shown = null;
        for (int i = 0; i < 100 && !Arrays.asList(names).equals(shown); i++) {
            idle();
            shown = texts(list.get(), android.R.id.text1);
        }
        assertEquals(Arrays.asList(names), shown);
    }

    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && (id == View.NO_ID || view.getId() == id)) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    private static TextView named(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
