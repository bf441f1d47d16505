package com.brivitor.audioextract.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixrovel.music.Screens.nextStarted;
import static com.ixrovel.music.Screens.render;
import static com.ixrovel.music.Screens.rowWithText;
import static com.ixrovel.music.Screens.shown;
import static com.ixrovel.music.Screens.startedService;
import static com.ixrovel.music.Screens.texts;
import static com.ixrovel.music.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitor.audioextract.R;
import com.brivitor.audioextract.views.activity.AudioConverterMainActivity;
import com.brivitor.audioextract.views.activity.NewTrimVideoActivity;
import com.ixrovel.music.CommonDetailsActivity;
import com.ixrovel.music.fragments.VideoListFragment;
import com.ixrovel.music.fragments.VideoPageTest;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.ThemeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The MP3 converter, on a device whose storage holds one video with a sound track: from the
 * drawer, pick the video, convert it and find the audio in the history; from a video list, trim
 * and convert.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConverterTest {

    /**
     * The Holiday.mp4 made in setup; the album test puts a DCIM folder beside its parent folder.
     */
    private File video;

    @Before
    public void storageWithAVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's shared storage, as the start lays it out: Movies and Music side by side.
        File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile();
        // Points the shadowed external storage root at the parent of Music, so both the Movies
        // folder made here and the Music output of converted lie under it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File movies = new File(storage, "Movies");
        movies.mkdirs();
        video = new File(movies, "Holiday.mp4");
        // The 4 passed here agrees with the 0:04 length and the 4000 ms trim end asserted in the
        // tests below.
        start.DeviceStandIns.writeVideo(video, 4, 320, 240);
        start.DeviceStandIns.install(app, storage);
        // Granted before any activity starts, so the video and audio lists can load without a
        // permission prompt.
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio(), ThemeUtils.getPermissionReadVideo());
    }

    /**
     * Drawer, video grid, trim, convert, saved screen and history, with a blank file name tried
     * first.
     */
    @Test
    public void convertsThePickedVideoAndListsItInHistory() throws Exception {
        AudioConverterMainActivity converter = converterFromTheDrawer();

        AllVideosFragment videos = shown(converter, AllVideosFragment.class);
        // The album list counts the videos of each folder.
        RecyclerView albums = videos.getBinding().albumRecyclerView;
        // The album toggle flips between albums and grid, so it is clicked only when the albums
        // are hidden, then clicked again below to get back to the grid.
        if (!albums.isShown()) videos.getBinding().showAlbumLayout.performClick();
        waitFor(() -> texts(albums).contains("1 video(s)"));
        videos.getBinding().showAlbumLayout.performClick();
        RecyclerView grid = videos.getBinding().videosRecyclerView;
        // Waiting for a bound view holder, not just an item count, keeps the lookups of position 0
        // below from returning null.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 1
                && grid.findViewHolderForAdapterPosition(0) != null);
        render(converter, "converter-videos.png");
        // Each video once: the host has no removable card, so the card walk adds none.
        assertEquals(1, grid.getAdapter().getItemCount());
        // The cell shows the length the media provider gives.
        assertEquals("0:04", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_VideoTime)).getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        TrimFragment trim = shown(converter, TrimFragment.class);

        // An empty name is refused: nothing is converted.
        EditText name = trim.requireView().findViewById(R.id.tv_fileName);
        assertEquals("Holiday", name.getText().toString());
        // Spaces only, so the name check must trim before testing for empty.
        name.setText("  ");
        trim.requireView().findViewById(R.id.fetchVideoFromSelectedPosition).performClick();
        assertEquals("Enter a file name", ShadowToast.getTextOfLatestToast());
        // No service was started, so the refused name converted nothing.
        assertNull(startedService(AudioExtractService.class));

        name.setText("Holiday_audio");
        trim.requireView().findViewById(R.id.fetchVideoFromSelectedPosition).performClick();
        // An untouched trim ends at the full length: 4 seconds gives 4000 ms.
        assertEquals(4000L, startedService(AudioExtractService.class).getLongExtra("mTrimEndPosition", 0));
        FinalSavedFragment saved = shown(converter, FinalSavedFragment.class);
        // The output takes the typed name with an .m4a extension.
        assertTrue(converted("Holiday_audio.m4a").length() > 0);

        saved.requireView().findViewById(R.id.mp3converterhsitoryButton).performClick();
        // The history button starts CommonDetailsActivity through an intent; nextStarted takes
        // that intent so the activity can be built here.
        CommonDetailsActivity history = Robolectric.buildActivity(CommonDetailsActivity.class,
                nextStarted(converter, CommonDetailsActivity.class)).setup().get();
        waitFor(() -> texts(history.getWindow().getDecorView()).contains("Holiday_audio"));
        render(history, "converter-history.png");
    }

    /**
     * A second video in a second folder makes two grid items; picking DCIM must leave one and show
     * that folder's name as the album title.
     */
    @Test
    public void aFolderPickedInTheAlbumListShowsOnlyItsVideos() throws Exception {
        File camera = new File(video.getParentFile().getParentFile(), "DCIM");
        camera.mkdirs();
        start.DeviceStandIns.writeVideo(new File(camera, "Party.mp4"), 2, 320, 240);
        AudioConverterMainActivity converter = converterFromTheDrawer();

        AllVideosFragment videos = shown(converter, AllVideosFragment.class);
        RecyclerView grid = videos.getBinding().videosRecyclerView;
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        RecyclerView albums = videos.getBinding().albumRecyclerView;
        if (!albums.isShown()) videos.getBinding().showAlbumLayout.performClick();
        waitFor(() -> texts(albums).contains("DCIM"));
        // Clicking the album row filters the grid; the wait below checks that the count falls from
        // 2 to 1.
        rowWithText(albums, "DCIM").performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("DCIM", videos.getBinding().showAlbumText.getText().toString());
        assertTrue(texts(grid).toString(), texts(grid).toString().contains("Party"));
    }

    /**
     * Trims from the home's video list instead of the drawer, moving the start bar before
     * converting.
     */
    @Test
    public void trimsAVideoFromTheVideoListAndShowsTheResultInPlace() throws Exception {
        // The Videos tab of the home: a row's menu, then "Cut" in its sheet.
        BaseActivity home = VideoPageTest.openHome();
        Fragment page = home.mainFragment.getPagerAdapter().getVideoFragment();
        waitFor(() -> VideoPageTest.find(page, VideoListFragment.class) != null);
        RecyclerView videos = VideoPageTest.find(page, VideoListFragment.class).requireView().findViewById(com.ixrovel.music.R.id.list);
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2);
        // Opens the menu of the row at position 1, whose sheet holds the Cut entry.
        VideoPageTest.row(videos, 1).findViewById(com.ixrovel.music.R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixrovel.music.R.id.cutLayout).performClick();
        NewTrimVideoActivity trimmer = Robolectric.buildActivity(NewTrimVideoActivity.class,
                VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), NewTrimVideoActivity.class, true)).setup().get();
        TrimFragment trim = shown(trimmer, TrimFragment.class);

        trim.requireView().findViewById(R.id.showTrimLayoutButton).performClick();
        SeekBar start = trim.requireView().findViewById(R.id.start_seek_bar);
        // One right key press on the focused bar moves its progress forward, which the next assert
        // checks is above 0.
        start.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(start.getProgress() > 0);
        trim.requireView().findViewById(R.id.iv_trimLayoutDone).performClick();
        trim.requireView().findViewById(R.id.fetchVideoFromSelectedPosition).performClick();

        Intent job = startedService(AudioExtractService.class);
        // The bar's progress is compared directly with the start extra, so both are read in the
        // same unit.
        assertEquals(start.getProgress(), job.getLongExtra("mTrimStartingPosition", 0));
        assertEquals(4000L, job.getLongExtra("mTrimEndPosition", 0));
        // The video list's trimmer has no navigation graph: the result replaces the trim screen.
        FinalSavedFragment saved = shown(trimmer, FinalSavedFragment.class);
        // With no name typed, the output takes the video's base name, Holiday, plus .m4a.
        assertTrue(converted("Holiday.m4a").length() > 0);
        assertEquals("Holiday.m4a", ((TextView) saved.requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    /** The converter, opened from the home's drawer. */
    private static AudioConverterMainActivity converterFromTheDrawer() {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        home.onDrawerItemSelected(3);
        // Idles the main looper for a second so the drawer selection can start the next activity
        // before nextStarted looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Robolectric.buildActivity(AudioConverterMainActivity.class,
                nextStarted(home, AudioConverterMainActivity.class)).setup().get();
    }

    /**
     * Where a conversion's output is looked up: a RocksMp3Converter folder inside the public Music
     * directory.
     */
    private static File converted(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "RocksMp3Converter/" + name);
    }
}
