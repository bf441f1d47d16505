/*
 * Exercises video playlists end to end: multi-select in SelectVideoActivity, the add and create
 * dialogs, the Playlists tab, the playlist page, and playing playlists in ExoPlayerActivity. Each
 * test builds the home through VideoPageTest's helpers, drives dialogs through
 * ShadowDialog.getLatestDialog, and checks results through the playlist DAO. Setup writes videos
 * with VideoPlayerTest.writeLongVideos and hands the folder to install. Teardown clears
 * MusicUtils.service, releases the static ExoPlayer and resets the database singleton, so the next
 * test starts without them. pickFirstTwo, openPlaylist and playlistsTab are shared by several
 * tests.
 */
package com.ixrovel.music.fragments;

import static com.ixrovel.music.fragments.VideoPageTest.openHome;
import static com.ixrovel.music.fragments.VideoPageTest.videoList;
import static com.ixrovel.music.fragments.VideoPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.selectSection.SelectVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.PlaylistFragment;
import com.ixrovel.music.videoplaylist.PlaylistVideoFragment;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;
import com.ixrovel.themelib.video.VideoFileInfo;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.velvodor.player.exoplayer.VideoPlayerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Multi-select from the Videos tab's select icon, and the selection put into a new playlist. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectionTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        // The tests assume files such as Trips/River Boat.mp4, Trips/Mountain Road.mp4 and
        // Movies/Garden.mp4 exist here, and that Trips/Gone.mp4 does not.
        VideoPlayerTest.writeLongVideos(media.getRoot());
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @After
    public void closePlaylistDatabase() throws Exception {
        // Static fields are reset, so a later test does not start with this test's service or
        // player.
        MusicUtils.service = null;
        if (ExoPlayerActivity.player != null) {
            // Released before the reference is dropped, so the player lets go of its resources.
            ExoPlayerActivity.player.release();
            ExoPlayerActivity.player = null;
        }
        // The database caches its instance in the static INSTANCE field; clearing it makes
        // getDatabase build a new one next time.
        Field instance = VideoPlaylistDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void selectIconSelectsVideosThatGoIntoANewPlaylist() throws Exception {
        BaseActivity home = openHome();
        // The select icon in the Videos tab starts SelectVideoActivity.
        videoList(home).getView().findViewById(com.ixrovel.music.R.id.select_view).performClick();
        // true looks among started activities rather than services.
        Intent intent = VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), SelectVideoActivity.class, true);

        SelectVideoActivity select = pickFirstTwo(intent);
        // addToPlaylist opens the dialog that lists playlists.
        select.findViewById(com.ixrovel.music.R.id.addToPlaylist).performClick();

        Dialog addTo = ShadowDialog.getLatestDialog();
        RecyclerView playlists = addTo.findViewById(com.ixrovel.music.R.id.playlist_recyclerview);
        // Position 0 of that list is the create row.
        waitFor(() -> playlists.findViewHolderForAdapterPosition(0) != null);
        playlists.findViewHolderForAdapterPosition(0).itemView.performClick(); // "Create playlist"
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(com.ixrovel.music.R.id.play_name_edt)).setText("Beach days");
        // Create saves the playlist under the typed name, with the two selected videos.
        create.findViewById(com.ixrovel.music.R.id.create).performClick();

        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(home).videoPlayllistDaoInterface();
        // The playlist's own row and the two selected videos.
        waitFor(() -> dao.videoCount("Beach days") == 3);
        // containsPlaylist checks by name.
        assertTrue(dao.containsPlaylist("Beach days"));
    }

    /** The video picker started by this intent, once its five videos are listed and the first two selected. */
    private static SelectVideoActivity pickFirstTwo(Intent intent) throws InterruptedException {
        // setup runs create through resume, so the list starts loading.
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
        RecyclerView rows = select.findViewById(com.ixrovel.music.R.id.list);
        // Waits for five rows and for position 1 to be attached, because both taps need attached
        // holders.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5
                && rows.findViewHolderForAdapterPosition(1) != null);
        // Taps the first and second rows to select them.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        return select;
    }

    @Test
    public void playlistCreatedInThePlaylistsTabIsListedAndOpens() throws Exception {
        BaseActivity home = openHome();
        RecyclerView rows = playlistsTab(home);
        // Row 0 of the Playlists tab is its header, which holds the create button.
        View header = VideoPageTest.row(rows, 0);
        header.findViewById(com.ixrovel.music.R.id.create_new).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(com.ixrovel.music.R.id.play_name_edt)).setText("Trips");
        create.findViewById(com.ixrovel.music.R.id.create).performClick();

        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(home).videoPlayllistDaoInterface();
        // Waited for, because the row appears in the database only after the dialog's action.
        waitFor(() -> dao.containsPlaylist("Trips"));
        // openPlaylist times out if the new row never shows in the tab.
        openPlaylist(home, rows, "Trips");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void videosPickedFromThePlaylistPageAreAddedAndPlay() throws Exception {
        // The playlist is inserted into the database before the home opens, so the Playlists tab
        // lists it from the start.
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(RuntimeEnvironment.getApplication()).videoPlayllistDaoInterface();
        long now = System.currentTimeMillis();
        // A row with an empty VideoFileInfo is the playlist's own row, and the counts later
        // include it.
        dao.insert(new PlaylistDbModel(new VideoFileInfo(), false, now, now, "Trips", ""));
        BaseActivity home = openHome();
        PlaylistVideoFragment page = openPlaylist(home, playlistsTab(home), "Trips");
        // Forces a layout so the page has its final size before it is measured.
        com.ixrovel.music.Screens.layout(home);
        // The page covers the home: it fills the window and has a background of its own.
        View root = page.getView();
        // Full height: the same as the decor view's height.
        assertEquals(home.getWindow().getDecorView().getHeight(), root.getHeight());
        assertTrue(root.getBackground() != null);

        // add_videos starts the picker for this playlist.
        root.findViewById(com.ixrovel.music.R.id.add_videos).performClick();
        Intent pick = VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), SelectVideoActivity.class, true);
        SelectVideoActivity select = pickFirstTwo(pick);
        // addToPlaylistNew asks for confirmation in a MaterialDialog; its positive button adds the
        // picked videos.
        select.findViewById(com.ixrovel.music.R.id.addToPlaylistNew).performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The picker finishes after adding.
        waitFor(select::isFinishing);
        // Robolectric does not pass results between activities on its own, so the picker's result
        // is handed to the home.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, null);

        // Back on the page: its two videos under the header rows, and Play all plays them.
        RecyclerView screen = root.findViewById(com.ixrovel.music.R.id.playlist_recyclerview);
        // Four items: the two header rows plus the two videos.
        waitFor(() -> screen.getAdapter().getItemCount() == 4 && screen.findViewHolderForAdapterPosition(0) != null);
        com.ixrovel.music.Screens.layout(home);
        com.ixrovel.music.Screens.render(home, "video-playlist-page.png");
        // Position 0 holds Play all.
        screen.findViewHolderForAdapterPosition(0).itemView.findViewById(com.ixrovel.music.R.id.playAll).performClick();
        Intent intent = VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class, true);
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        // The player is built from the started intent and awaited until it has a current item.
        waitFor(() -> ExoPlayerActivity.player != null && ExoPlayerActivity.player.getCurrentMediaItem() != null);
        // Paused so playback does not advance during the checks.
        ExoPlayerActivity.player.pause();
        // The queue holds the two videos only, not the playlist's own row.
        assertEquals(2, ExoPlayerActivity.getViewModel(player).getData().size());
        // Still three rows: playing added none and dropped none.
        assertEquals(3, dao.videoCount("Trips"));
    }

    @Test
    public void playingTwoPlaylistsDropsOnlyTheVideoWhoseFileIsGone() throws Exception {
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(RuntimeEnvironment.getApplication()).videoPlayllistDaoInterface();
        long now = System.currentTimeMillis();
        // Each inner array is a playlist name followed by video paths relative to the media
        // folder; only "Trips/Gone" has no file.
        String[][] playlists = {{"Beach", "Movies/Garden", "Trips/River Boat"}, {"Trips", "Trips/River Boat", "Trips/Mountain Road", "Trips/Gone"}};
        for (String[] playlist : playlists) {
            // Own row first, then one row per video: Beach gets 1 + 2 = 3 rows and Trips gets 1 +
            // 3 = 4.
            dao.insert(new PlaylistDbModel(new VideoFileInfo(), false, now, now, playlist[0], ""));
            for (int i = 1; i < playlist.length; i++) {
                VideoFileInfo video = new VideoFileInfo();
                video.file_path = new File(media.getRoot(), playlist[i] + ".mp4").getAbsolutePath();
                video.file_name = new File(video.file_path).getName();
                dao.insert(new PlaylistDbModel(video, false, now, now, playlist[0], ""));
            }
        }
        BaseActivity home = openHome();
        // The select icon on the Playlists tab header opens SelectVideoActivity, which here lists
        // playlists.
        VideoPageTest.row(playlistsTab(home), 0).findViewById(com.ixrovel.music.R.id.select_view).performClick();
        Intent intent = VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), SelectVideoActivity.class, true);
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
        RecyclerView rows = select.findViewById(com.ixrovel.music.R.id.list);
        // Favourites first, then Beach and Trips.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3
                && rows.findViewHolderForAdapterPosition(2) != null);
        // Positions 1 and 2 select Beach and Trips; position 0 is favourites.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // PlayBackground plays the selected playlists.
        select.findViewById(com.ixrovel.music.R.id.PlayBackground).performClick();

        // Once the player has started, the playlists have been read and checked.
        VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class, true);
        // The video whose file is gone leaves Trips; every other row stays.
        assertEquals(3, dao.videoCount("Beach"));
        // Trips drops from 4 rows to 3 because its Gone row is removed; River Boat and Mountain
        // Road stay, and Beach keeps its 3.
        assertEquals(3, dao.videoCount("Trips"));
        assertTrue(!dao.containsFilePathAndPlaylist(new File(media.getRoot(), "Trips/Gone.mp4").getAbsolutePath(), "Trips"));
    }

    /** Taps the row of playlist {@code name} in the Playlists tab and returns the playlist screen it opens. */
    static PlaylistVideoFragment openPlaylist(BaseActivity home, RecyclerView rows, String playlist) throws InterruptedException {
        // A one-element array, so the lambda can store the row it finds.
        View[] row = new View[1];
        waitFor(() -> {
            // Starts at 1 to skip the header; unattached holders give null and are passed over,
            // and if several rows match, the last one is kept.
            for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                TextView name = holder == null ? null : holder.itemView.findViewById(com.ixrovel.music.R.id.playlist_name);
                if (name != null && playlist.contentEquals(name.getText())) {
                    row[0] = holder.itemView;
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        // The playlist page opens in the home's full-screen container.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container_fullscreen)
                instanceof PlaylistVideoFragment);
        return (PlaylistVideoFragment) home.getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container_fullscreen);
    }

    static RecyclerView playlistsTab(BaseActivity home) throws InterruptedException {
        // The Playlists fragment and its view both come after the Videos page is built, so the
        // method waits for each.
        Fragment videoPage = home.mainFragment.getPagerAdapter().getVideoFragment();
        waitFor(() -> VideoPageTest.find(videoPage, PlaylistFragment.class) != null
                && VideoPageTest.find(videoPage, PlaylistFragment.class).getView() != null);
        return VideoPageTest.find(videoPage, PlaylistFragment.class).getView()
                .findViewById(com.ixrovel.music.R.id.playlist_recyclerview);
    }

    @Test
    public void playlistOpenedFromThePlaylistsTabPlaysItsVideos() throws Exception {
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(RuntimeEnvironment.getApplication()).videoPlayllistDaoInterface();
        long now = System.currentTimeMillis();
        // The playlist's own row, then its two videos with order 1 and 2.
        dao.insert(new PlaylistDbModel(new VideoFileInfo(), false, now, now, "Trips", ""));
        String[] videos = {"River Boat", "Mountain Road"};
        for (int i = 0; i < videos.length; i++) {
            VideoFileInfo video = new VideoFileInfo();
            video.file_path = new File(media.getRoot(), "Trips/" + videos[i] + ".mp4").getAbsolutePath();
            video.file_name = videos[i] + ".mp4";
            PlaylistDbModel row = new PlaylistDbModel(video, false, now, now, "Trips", "");
            // order follows the array: River Boat gets 1 and Mountain Road gets 2; the own row
            // keeps its default.
            row.order = i + 1;
            dao.insert(row);
        }
        BaseActivity home = openHome();
        RecyclerView screen = openPlaylist(home, playlistsTab(home), "Trips").getView()
                .findViewById(com.ixrovel.music.R.id.playlist_recyclerview);
        // The header rows plus the two videos make 4 items.
        waitFor(() -> screen.getAdapter().getItemCount() == 4 && screen.findViewHolderForAdapterPosition(0) != null);
        screen.findViewHolderForAdapterPosition(0).itemView.findViewById(com.ixrovel.music.R.id.playAll).performClick();

        Intent intent = VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class, true);
        // POS must be 0, so Play all starts at the first queue entry; -1 would mean the extra is
        // missing.
        assertEquals(0, intent.getIntExtra("POS", -1));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
        waitFor(() -> ExoPlayerActivity.player != null && ExoPlayerActivity.player.getCurrentMediaItem() != null);
        ExoPlayerActivity.player.pause();
        // The player holds the playlist as its queue and plays from it.
        List<VideoFileInfo> queue = ExoPlayerActivity.getViewModel(player).getData();
        assertEquals(2, queue.size());
        Set<String> playlist = new HashSet<>(Arrays.asList("River Boat.mp4", "Mountain Road.mp4"));
        // Compared as sets, so the queue's order is not checked.
        assertEquals(playlist, new HashSet<>(Arrays.asList(queue.get(0).file_name, queue.get(1).file_name)));
        // The current item's file name, taken as the last path segment of its URI, must be one of
        // the two.
        assertTrue(playlist.contains(ExoPlayerActivity.player.getCurrentMediaItem().localConfiguration.uri.getLastPathSegment()));
    }
}
