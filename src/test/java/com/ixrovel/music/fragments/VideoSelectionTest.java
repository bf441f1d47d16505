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

import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.selectSection.SelectVideoActivity;
import com.ixrovel.music.videoplaylist.PlaylistFragment;
import com.ixrovel.music.videoplaylist.PlaylistVideoFragment;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;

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

import java.lang.reflect.Field;

/** Multi-select from the Videos tab's select icon, and the selection put into a new playlist. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectionTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void deviceStandIns() throws Exception {
        start.DeviceStandIns.writeVideos(media.getRoot());
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
    }

    @After
    public void closePlaylistDatabase() throws Exception {
        Field instance = VideoPlaylistDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void selectIconSelectsVideosThatGoIntoANewPlaylist() throws Exception {
        BaseActivity home = openHome();
        videoList(home).getView().findViewById(com.ixrovel.music.R.id.select_view).performClick();
        Intent intent = VideoPageTest.nextStarted(RuntimeEnvironment.getApplication(), SelectVideoActivity.class, true);

        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
        RecyclerView rows = select.findViewById(com.ixrovel.music.R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5
                && rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(com.ixrovel.music.R.id.addToPlaylist).performClick();

        Dialog addTo = ShadowDialog.getLatestDialog();
        RecyclerView playlists = addTo.findViewById(com.ixrovel.music.R.id.playlist_recyclerview);
        waitFor(() -> playlists.findViewHolderForAdapterPosition(0) != null);
        playlists.findViewHolderForAdapterPosition(0).itemView.performClick(); // "Create playlist"
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(com.ixrovel.music.R.id.play_name_edt)).setText("Beach days");
        create.findViewById(com.ixrovel.music.R.id.create).performClick();

        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(home).videoPlayllistDaoInterface();
        // The playlist's own row and the two selected videos.
        waitFor(() -> dao.videoCount("Beach days") == 3);
        assertTrue(dao.containsPlaylist("Beach days"));
    }

    @Test
    public void playlistCreatedInThePlaylistsTabIsListedAndOpens() throws Exception {
        BaseActivity home = openHome();
        Fragment videoPage = home.mainFragment.getPagerAdapter().getVideoFragment();
        waitFor(() -> VideoPageTest.find(videoPage, PlaylistFragment.class) != null
                && VideoPageTest.find(videoPage, PlaylistFragment.class).getView() != null);
        RecyclerView rows = VideoPageTest.find(videoPage, PlaylistFragment.class).getView()
                .findViewById(com.ixrovel.music.R.id.playlist_recyclerview);
        View header = VideoPageTest.row(rows, 0);
        header.findViewById(com.ixrovel.music.R.id.create_new).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(com.ixrovel.music.R.id.play_name_edt)).setText("Trips");
        create.findViewById(com.ixrovel.music.R.id.create).performClick();

        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getDatabase(home).videoPlayllistDaoInterface();
        waitFor(() -> dao.containsPlaylist("Trips"));
        View[] trips = new View[1];
        waitFor(() -> {
            for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                TextView name = holder == null ? null : holder.itemView.findViewById(com.ixrovel.music.R.id.playlist_name);
                if (name != null && "Trips".contentEquals(name.getText())) {
                    trips[0] = holder.itemView;
                }
            }
            return trips[0] != null;
        });
        trips[0].performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(com.ixrovel.music.R.id.container_fullscreen)
                instanceof PlaylistVideoFragment);
    }
}
