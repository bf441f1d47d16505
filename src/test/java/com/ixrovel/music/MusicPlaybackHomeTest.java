/*
 * Drives playback flows from the home BaseActivity under Robolectric with native graphics, using
 * three 60-second tone files: Alpha, Bravo and Charlie. setUp installs the files, collects their
 * MediaStore ids in title order, grants the audio read permission and builds the home. tearDown
 * resets the player theme preference, the static MusicUtils.service and the favourites holder,
 * which would otherwise carry into later tests. Screens the home starts are built from the Intent
 * it last started, because Robolectric records starts instead of performing them. Background work
 * is awaited with bounded loops that mix real sleeps and looper idling, and render writes PNGs
 * under target/.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.carmode.CardModeScreenActivity;
import com.ixrovel.music.fragment.AudioEqualizerFragment;
import com.ixrovel.music.Setting.SettingsActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.music.musicplayer.LoadFragmentInActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.com.rocks.music.bottomsheet.NowPlayingBottomSheet;
import com.ixrovel.themelib.dbstorage.MusicSongsList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import privaria.LockScreenActivity;
import start.DeviceStandIns;

/**
 * Music playback reached from the home: the mini player's queue sheet, the player screen of the
 * chosen theme with its controls, the drawer's equalizer, volume booster, sleep timer and car
 * mode, and the lock-screen player of the settings, on the songs of the media stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicPlaybackHomeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private BaseActivity home;
    private final List<Long> ids = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File media = tmp.newFolder("Music");
        DeviceStandIns.writeTone(new File(media, "Alpha.wav"), 440, 60);
        DeviceStandIns.writeTone(new File(media, "Bravo.wav"), 523, 60);
        DeviceStandIns.writeTone(new File(media, "Charlie.wav"), 659, 60);
        DeviceStandIns.install(app, media);
        try (Cursor c = MusicUtils.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, MediaStore.Audio.Media.TITLE)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        // The permission is granted before the home is built, so the home finds it already held.
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio());
        home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // One test sets theme 3. Putting 0 back keeps the other tests on theme 0.
        AppThemePrefrences.SetIntSharedPreference(app, "music_screen_theme", 0);
        MusicUtils.service = null;
        FavouritesSongListDataHolder.setData(null);
    }

    @Test
    public void queueSheetOfTheMiniPlayerListsTheQueue() {
        // Start index 1 makes Bravo the playing song, at queue position 1 of 3.
        MusicUtils.playAll(home, ids, 1);
        idle();
        home.findViewById(R.id.list_offline).performClick();
        idle();
        // The sheet is looked up by the tag it is added with, which is its class's simple name.
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(NowPlayingBottomSheet.class.getSimpleName());
        RecyclerView queue = sheet.getDialog().findViewById(com.ixrovel.R.id.songList);
        // Lays the list out at a fixed size so its rows exist as children; all three fit.
        layout(queue, 1080, 1600);
        assertEquals(3, queue.getChildCount());
        assertEquals("Bravo", ((TextView) queue.getChildAt(1).findViewById(com.ixrovel.R.id.line1)).getText().toString());
        render(sheet.getDialog().getWindow().getDecorView(), "queue_sheet");
        TextView other = queue.getChildAt(0).findViewById(com.ixrovel.R.id.line1);
        int background = ((ColorDrawable) sheet.getView().getBackground()).getColor();
        // The text and background luminances must differ by more than half of the 0..1 range. For
        // example, white on black gives 1.0.
        assertTrue("a row reads on the sheet", Math.abs(luminance(other.getCurrentTextColor()) - luminance(background)) > 0.5);

        // The playing song (Bravo) dragged by its handle above Alpha: the header follows it.
        View row = queue.getChildAt(1);
        View handle = row.findViewById(com.ixrovel.R.id.dragImage);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The handle's top is relative to its row, so adding the row's top gives the handle centre
        // in list coordinates.
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // The finger moves up by 1.2 row heights, which carries Bravo above Alpha.
        gesture(queue, x, y, x, y - row.getHeight() * 1.2f);
        idle();
        // Bravo now heads the queue and still plays, so its position is 0 and the header reads
        // (1/3).
        assertEquals(0, MusicUtils.service.getQueuePosition());
        assertEquals("Bravo", MusicUtils.service.getTrackName());
        assertEquals("(1/3)", ((TextView) sheet.getDialog().findViewById(com.ixrovel.R.id.currentPlaying)).getText().toString());
        // Lays the list out again so the children reflect the moved rows.
        layout(queue, 1080, 1600);
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), rows(queue));

        // Alpha swiped away: only Alpha leaves the queue, and the rows follow.
        row = queue.getChildAt(1);
        y = row.getTop() + row.getHeight() / 2f;
        // A horizontal swipe from x 100 to x 900 across the second row, which now holds Alpha.
        gesture(queue, 100, y, 900, y);
        // A second of looper time lets the swipe's delayed work and the removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> left = new ArrayList<>();
        for (MusicSongsList song : MusicUtils.service.getQueue()) left.add(song.getTitle());
        assertEquals(Arrays.asList("Bravo", "Charlie"), left);
        layout(queue, 1080, 1600);
        assertEquals(left, rows(queue));
        // Bravo stays at position 0 of the two remaining songs.
        assertEquals("(1/2)", ((TextView) sheet.getDialog().findViewById(com.ixrovel.R.id.currentPlaying)).getText().toString());
    }

    /** A finger put down on the view at (x0, y0), moved in ten frames to (x1, y1) and lifted there. */
    private static void gesture(View view, float x0, float y0, float x1, float y1) {
        // Every event shares t as its down time, and each frame comes 16 ms later and a tenth
        // further along. For example, y going from 500 to 380 runs 500, 488, …, 380, with DOWN at
        // i 0, UP at i 10 and MOVE in between.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
    }

    /**
     * Returns the titles of the rows currently laid out, in screen order.
     */
    private static List<String> rows(RecyclerView queue) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < queue.getChildCount(); i++) {
            rows.add(((TextView) queue.getChildAt(i).findViewById(com.ixrovel.R.id.line1)).getText().toString());
        }
        return rows;
    }

    private static double luminance(int color) {
        // A weighted sum of the channels, scaled to 0..1: white gives
        // (0.2126+0.7152+0.0722)·255/255 = 1.0 and black gives 0.0.
        return (0.2126 * Color.red(color) + 0.7152 * Color.green(color)
                + 0.0722 * Color.blue(color)) / 255;
    }

    @Test
    public void playerShowsTheChosenThemeWithItsControls() {
        // The theme is stored before the player screen opens, so the screen lays itself out with
        // theme 3.
        AppThemePrefrences.SetIntSharedPreference(app, "music_screen_theme", 3);
        MusicUtils.playAll(home, ids, 0);
        idle();
        // start only records the Intent; the activity is then built from getNextStartedActivity.
        LoadFragmentInActivity.start(home, "SLIDE_PLAYER");
        LoadFragmentInActivity player = Robolectric.buildActivity(LoadFragmentInActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup screen = player.findViewById(R.id.player_screen);
        assertTrue("theme 3 lays the art behind the song", screen.getChildAt(0) instanceof FrameLayout);
        MediaPlaybackServiceMusic service = MusicUtils.service;

        player.findViewById(R.id.player_shuffle).performClick();
        player.findViewById(R.id.player_repeat).performClick();
        // A single click each, from the fresh service's modes, must give SHUFFLE_NORMAL and
        // REPEAT_ALL.
        assertEquals(MediaPlaybackServiceMusic.SHUFFLE_NORMAL, service.getShuffleMode());
        assertEquals(MediaPlaybackServiceMusic.REPEAT_ALL, service.getRepeatMode());
        player.findViewById(R.id.player_favourite).performClick();
        // The favourite click adds the playing song as the first favourite.
        assertEquals(service.getAudioId(), MusicUtils.getFavoriteSongs(app).get(0).songId);
        render(player.getWindow().getDecorView(), "player_theme3");

        player.findViewById(R.id.player_open_theme).performClick();
        // The theme button starts an activity from another module, so it is checked by its class
        // name string.
        assertEquals("com.ixrovel.customthemelib.themepreferences.changetheme.PlayerThemeActivity",
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player.findViewById(R.id.player_equalizer).performClick();
        idle();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AudioEqualizerFragment);
    }

    @Test
    public void equalizerAndVolumeBoosterWorkOnTheServiceSession() {
        MusicUtils.playAll(home, ids, 0);
        idle();
        int session = MusicUtils.service.getPlayer().getAudioSessionId();
        // A session id of 0 would not tie the effects to this player, so a real session must exist
        // before the equalizer opens.
        assertNotEquals(0, session);

        // Drawer row 4 opens the equalizer, and row 8 below opens the volume booster. Both host
        // AudioEqualizerFragment on the same session.
        LoadFragmentInActivity equalizerScreen = openFromDrawer(4, LoadFragmentInActivity.class);
        AudioEqualizerFragment equalizer = (AudioEqualizerFragment) equalizerScreen.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertNotNull("equalizer made", equalizer.equalizer);
        assertEquals(session, equalizer.audioSessionId);
        // The fragment must reuse the service's own effect objects, not make its own.
        assertSame(MusicUtils.service.bassBoost, equalizer.bassBoost);
        assertSame(MusicUtils.service.virtualizer, equalizer.virtualizer);
        SeekBar band = equalizerScreen.findViewById(R.id.equalizer50Hz);
        // A positive max shows that the band range was read from the equalizer.
        assertTrue("band bars set up", band.getMax() > 0);
        assertTrue(equalizer.tagList.size() > 0);
        assertEquals(View.VISIBLE, equalizerScreen.findViewById(R.id.equilizer_layout).getVisibility());
        render(equalizerScreen.getWindow().getDecorView(), "equalizer");

        LoadFragmentInActivity boosterScreen = openFromDrawer(8, LoadFragmentInActivity.class);
        AudioEqualizerFragment booster = (AudioEqualizerFragment) boosterScreen.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, boosterScreen.findViewById(R.id.volume_layout).getVisibility());
        assertEquals(session, booster.audioSessionId);
        assertNotNull(booster.loudnessEnhancer);
        render(boosterScreen.getWindow().getDecorView(), "volume_booster");
    }

    @Test
    public void equalizerPresetAndBandDragSetThePlayingSessionAndASavedPresetComesBack() throws Exception {
        MusicUtils.playAll(home, ids, 0);
        idle();
        int session = MusicUtils.service.getPlayer().getAudioSessionId();
        LoadFragmentInActivity screen = openFromDrawer(4, LoadFragmentInActivity.class);
        AudioEqualizerFragment equalizer = (AudioEqualizerFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertEquals(session, equalizer.audioSessionId);

        choosePreset(screen, "Heavy Metal");
        assertEquals("Heavy Metal", ((TextView) screen.findViewById(R.id.custom_text)).getText().toString());
        // Levels are Equalizer band levels in millibels. The 50 Hz bar shows 1900 for band 0's
        // 400, an offset of 1500 that the drag check below also relies on.
        assertEquals("[400, 100, 700, 200, 0]", Arrays.toString(bandLevels(equalizer)));
        assertEquals(1900, ((SeekBar) screen.findViewById(R.id.equalizer50Hz)).getProgress());

        // The 50 Hz bar dragged up to four fifths of its height.
        SeekBar bar = screen.findViewById(R.id.equalizer50Hz);
        // The drag runs on the bar's parent. x is its window position plus half its width, and y
        // moves from 0.5 to 0.2 of its height, that is, upward.
        View wrapper = (View) bar.getParent();
        int[] at = new int[2];
        wrapper.getLocationInWindow(at);
        float x = at[0] + wrapper.getWidth() / 2f;
        // The gesture goes to the decor view because the coordinates are window coordinates.
        gesture(screen.getWindow().getDecorView(), x, at[1] + wrapper.getHeight() * 0.5f, x, at[1] + wrapper.getHeight() * 0.2f);
        idle();
        int dragged = bandLevels(equalizer)[0];
        // Dragging up must raise band 0 above the preset's 400 while the level stays at bar
        // progress minus 1500.
        assertTrue("band 0 follows the bar: " + dragged, dragged > 400 && dragged == bar.getProgress() - 1500);
        // A manual band change switches the label from the preset name to Custom.
        assertEquals("Custom", ((TextView) screen.findViewById(R.id.custom_text)).getText().toString());

        screen.findViewById(R.id.save_button).performClick();
        android.app.Dialog save = ShadowDialog.getLatestDialog();
        ((TextView) save.findViewById(R.id.user_input)).setText("Mine");
        save.findViewById(R.id.save_btn).performClick();
        // A second of looper time lets the save's posted work finish before the screen is
        // reopened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A fresh screen shows that the saved preset is read back, not kept by the old fragment.
        LoadFragmentInActivity again = openFromDrawer(4, LoadFragmentInActivity.class);
        AudioEqualizerFragment reopened = (AudioEqualizerFragment) again.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // Choosing Flat first sets band 0 to 0, so the dragged level seen afterwards can only come
        // from loading Mine.
        choosePreset(again, "Flat");
        assertEquals(0, bandLevels(reopened)[0]);
        choosePreset(again, "Mine");
        assertEquals(dragged, bandLevels(reopened)[0]);
    }

    @Test
    public void equalizerLeftBeforeAnySongPlaysStaysOffTheLaterSongsSession() {
        // Opens the equalizer while nothing plays, then finishes and destroys that screen through
        // its controller before any song starts.
        home.onDrawerItemSelected(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        org.robolectric.android.controller.ActivityController<LoadFragmentInActivity> screen = Robolectric.buildActivity(
                LoadFragmentInActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        AudioEqualizerFragment left = (AudioEqualizerFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.container);
        screen.get().finish();
        screen.pause().stop().destroy();

        MusicUtils.playAll(home, ids, 0);
        idle();
        assertNotNull(MusicUtils.service);
        // The destroyed fragment must not build an equalizer on the session of the song started
        // afterwards.
        assertEquals("the closed screen sets up no equalizer on the song", null, left.equalizer);
    }

    /** Opens the preset list from the preset name, scrolls down to the preset, taps its row and closes the list. */
    private static void choosePreset(Activity screen, String name) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.eq_recyclerview_list);
        // Taps the preset name only when the list is hidden, so a list already open is used as it
        // is.
        if (!list.isShown()) screen.findViewById(R.id.custom_text).performClick();
        // Each poll lays the screen out so rows bind, and returns once a row shows the name.
        // Otherwise it scrolls by half the list height and tries again.
        Screens.waitFor(() -> {
            layout(screen.getWindow().getDecorView(), 1080, 2200);
            if (Screens.rowWithText(list, name) != null) return true;
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        Screens.rowWithText(list, name).performClick();
        // Closes the sheet, then idles so the work posted by the choice runs.
        screen.findViewById(R.id.dismiss_bottomsheet_mainclick).performClick();
        idle();
    }

    private static short[] bandLevels(AudioEqualizerFragment screen) {
        // Sized by the equalizer's own band count; the presets above give five levels.
        short[] levels = new short[screen.equalizer.getNumberOfBands()];
        for (short band = 0; band < levels.length; band++) levels[band] = screen.equalizer.getBandLevel(band);
        return levels;
    }

    @Test
    public void sleepTimerAsksForMusicFirstThenStopsThePlayingSong() throws Exception {
        // Drawer row 6 is the sleep timer, which answers with a toast while no music plays.
        home.onDrawerItemSelected(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Play music first to set the sleep timer", ShadowToast.getTextOfLatestToast());

        MusicUtils.playAll(home, ids, 0);
        MediaPlaybackServiceMusic service = awaitPlaying();
        home.onDrawerItemSelected(6);
        // Polls up to 50 rounds of 20 ms real sleep plus 100 ms of looper time until the timer
        // dialog appears.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The long message only reports the home and player state when no dialog appeared.
        assertNotNull("the timer dialog; toast: " + ShadowToast.getTextOfLatestToast() + " toasts " + ShadowToast.shownToastCount()
                + " playing " + service.isPlaying() + " state " + service.getPlayer().getPlaybackState() + " pos " + service.getPlayer().getCurrentPosition()
                + " q " + service.getQueuePosition() + " same " + (service == MusicUtils.service) + " finishing " + home.isFinishing() + " destroyed " + home.isDestroyed(), dialog);
        ((SeekBar) dialog.findViewById(com.ixrovel.R.id.sleep_sheekbar)).setProgress(2);
        dialog.findViewById(R.id.save).performClick();
        // Saving stores the bar's progress, 2, under SLEEP_TIME.
        assertEquals(2, AppThemePrefrences.GetIntSharedPreference(home, "SLEEP_TIME"));
        // The songs end before; the player still wants to play until the timer pauses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(service.getPlayer().getPlayWhenReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(service.getPlayer().getPlayWhenReady());
    }

    @Test
    public void carModeVoiceSearchListsSongsAndPlaysTheTappedOne() throws Exception {
        // Drawer row 5 opens car mode.
        CardModeScreenActivity car = openFromDrawer(5, CardModeScreenActivity.class);
        RecyclerView results = voiceSearch(car, "Bravo");
        render(car.getWindow().getDecorView(), "car_search");
        // The results need at least two children, a header at index 0 and the song at index 1.
        assertTrue("a header and the song", results.getChildCount() >= 2);
        results.getChildAt(1).performClick();
        idle();
        assertTrue(MusicUtils.service.getPath().endsWith("Bravo.wav"));
        // The queued song's album must match the MediaStore album of Bravo's id.
        assertEquals(MusicUtils.getSongFromId(app, ids.get(1)).getAlbum(), MusicUtils.service.getQueue().get(0).getAlbum());
        // The total time shows the 60 s length of the tone.
        assertEquals("1:00", ((TextView) car.findViewById(com.ixrovel.R.id.locktotaltime)).getText().toString());
    }

    @Test
    public void carModeSearchedAlbumPlaysTheTappedSongsFile() throws Exception {
        CardModeScreenActivity car = openFromDrawer(5, CardModeScreenActivity.class);
        // The tones' album is Music, as checked at the end, so the search lists an album row that
        // is clicked by its title.
        RecyclerView results = voiceSearch(car, "Music");
        for (int i = 0; i < results.getChildCount(); i++) {
            if ("Music".equals(((TextView) results.getChildAt(i).findViewById(com.ixrovel.R.id.line1)).getText().toString())) {
                results.getChildAt(i).performClick();
            }
        }
        // Waits until the album's track list has bound all three songs; in title order, Bravo is
        // index 1.
        RecyclerView album = listWithRows(car, com.ixrovel.R.id.tracklistView2, 3);
        assertEquals("Bravo", ((TextView) album.getChildAt(1).findViewById(com.ixrovel.R.id.line1)).getText().toString());
        album.getChildAt(1).performClick();
        idle();
        assertTrue(MusicUtils.service.getPath().endsWith("Bravo.wav"));
        assertEquals("Music", MusicUtils.service.getQueue().get(0).getAlbum());
    }

    @Test
    public void lockScreenPlayerOpensOnScreenOffOnceTheSettingIsOnAndItsNextMovesTheSong() throws Exception {
        // The home's first run stores the lock setting's server default; then the user turns it on.
        Screens.waitFor(() -> AppPrefrences.getBooleanWithDefault(app, "SET_LOCK_FLAG", false));
        // The settings screen is built from the home's recorded start of SettingsActivity.
        home.findViewById(R.id.action_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                Screens.nextStarted(home, SettingsActivity.class)).setup().get();
        idle();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.content))
                .findPreference(settings.getString(R.string.music_widget_key)).performClick();

        MusicUtils.playAll(home, ids, 0);
        MediaPlaybackServiceMusic service = awaitPlaying();
        // The screen-off broadcast must start the lock screen, which is built from the home's
        // recorded start.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                Screens.nextStarted(home, LockScreenActivity.class)).setup().get();
        TextView song = lock.findViewById(com.ixrovel.R.id.lock_song_name);
        assertEquals("Alpha", song.getText().toString());
        render(lock.getWindow().getDecorView(), "lock_screen");
        lock.findViewById(com.ixrovel.R.id.lock_next).performClick();
        idle();
        assertEquals("Bravo", service.getTrackName());
        // The label updates in place on the open lock screen, with no rebuild.
        assertEquals("Bravo", song.getText().toString());
    }

    @Test
    public void carModeFromTheDrawerDrivesThePlayingQueue() throws Exception {
        MusicUtils.playAll(home, ids, 0);
        MediaPlaybackServiceMusic service = awaitPlaying();
        CardModeScreenActivity car = openFromDrawer(5, CardModeScreenActivity.class);
        car.findViewById(com.ixrovel.R.id.lock_next).performClick();
        idle();
        assertEquals("Bravo", service.getTrackName());
        // One click each from the fresh modes gives REPEAT_ALL and SHUFFLE_NORMAL.
        car.findViewById(com.ixrovel.R.id.lock_repeat).performClick();
        car.findViewById(com.ixrovel.R.id.lock_shuffle).performClick();
        assertEquals(MediaPlaybackServiceMusic.REPEAT_ALL, service.getRepeatMode());
        assertEquals(MediaPlaybackServiceMusic.SHUFFLE_NORMAL, service.getShuffleMode());
        // The first click adds the playing song to favourites, and the second click removes it
        // again.
        car.findViewById(com.ixrovel.R.id.fav_icon_carmode).performClick();
        idle();
        assertEquals(service.getAudioId(), MusicUtils.getFavoriteSongs(app).get(0).songId);
        car.findViewById(com.ixrovel.R.id.fav_icon_carmode).performClick();
        idle();
        assertTrue(MusicUtils.getFavoriteSongs(app).isEmpty());
        // Removing a favourite must not touch the queue, which keeps all 3 songs.
        assertEquals("the queue is not the favourites: it stays", 3, service.getQueueLength());

        car.findViewById(com.ixrovel.R.id.playlist_icon).performClick();
        // The playlist icon shows the queue; row 2 is Charlie.
        RecyclerView queue = listWithRows(car, com.ixrovel.R.id.tracklistView2, 3);
        render(car.getWindow().getDecorView(), "car_queue");
        assertEquals(3, queue.getChildCount());
        queue.getChildAt(2).performClick();
        idle();
        assertEquals("Charlie", service.getTrackName());
    }

    private <T extends Activity> T openFromDrawer(int row, Class<T> type) {
        // Selects the drawer row, then gives a second of looper time so a delayed start also fires
        // before the recorded Intent is read.
        home.onDrawerItemSelected(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        T screen = Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return screen;
    }

    /** The list once it shows at least this many rows (the car screen fills it from background work). */
    /** Answers car mode's voice search with these words and returns its results list once it has rows. */
    private static RecyclerView voiceSearch(CardModeScreenActivity car, String words) throws InterruptedException {
        car.findViewById(com.ixrovel.R.id.voice_search).performClick();
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        // The click starts the recognizer for a result. receiveResult answers that request with
        // RESULT_OK and the words in EXTRA_RESULTS.
        shadowOf(car).receiveResult(shadowOf(car).getNextStartedActivityForResult().intent, Activity.RESULT_OK, spoken);
        return listWithRows(car, com.ixrovel.R.id.all_song_recyclerview, 2);
    }

    private static RecyclerView listWithRows(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = null;
        // Polls up to 100 times, with 20 ms of real sleep plus a looper idle, and finds the list
        // again each time because it may not exist yet. It returns the last lookup even if that is
        // short or null, leaving the caller's asserts to fail.
        for (int i = 0; i < 100 && (list == null || list.getChildCount() < rows); i++) {
            Thread.sleep(20);
            idle();
            list = screen.findViewById(id);
        }
        return list;
    }

    private MediaPlaybackServiceMusic awaitPlaying() throws InterruptedException {
        // Waits up to 200 rounds of 10 ms sleep and 10 ms of looper time, about 2 s of each, for a
        // bound service that plays.
        for (int i = 0; i < 200 && (MusicUtils.service == null || !MusicUtils.service.isPlaying()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("the song plays", MusicUtils.service.isPlaying());
        return MusicUtils.service;
    }

    private static void idle() {
        // Runs only the main-looper work due now. Delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size, whatever the view's own layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Saves what the screen shows under target/ (looked at by hand). */
    private static void render(View view, String name) {
        // A fixed 1080×2200 ARGB bitmap. The path is relative to the working directory, and a
        // failed write fails the test as an AssertionError.
        layout(view, 1080, 2200);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
