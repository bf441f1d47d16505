/*
 * Exercises the Songs tab, key "1", and the short-songs tab, key "9", on the home screen. Tests
 * check which songs each tab lists, keep the Songs order when tab order and sort settings are
 * changed, and use the selection bar after a long press. Others cover a row's options sheet for
 * the ringtone and tag editing, and select-all after a search followed by delete. Results are read
 * from the views, the playback service, the ringtone setting, the audio file's tag and the media
 * provider.
 */
package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import Edit.EditActivity;

import com.ixrovel.R;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.playlist.AddToPlayListActivity;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.TabModel;
import com.ixrovel.utils.AppUtils;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

/** The Songs and short-songs tabs: their lists, the selection bar and a row's options sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class TracksTest extends LibraryTest {

    @Test
    public void songsAndShortSongsTabsEachListTheirOwnSongs() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        // The short-songs tab opens first so both fragments exist; the Songs tab is then opened
        // and checked.
        TrackFragment shortSongs = (TrackFragment) LibraryHome.openTab(home, "9");
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        LibraryHome.render(home, "songs_tab");
        // Songs of 30 s or less are left to the short-songs tab.
        for (String title : new String[]{"Aurora Rise", "Aurora Set", "Blue Note", "Cedar Walk"}) {
            assertNotNull(title, LibraryHome.findText(songs.songRecyclerView, title));
        }
        assertNull(LibraryHome.findText(songs.songRecyclerView, "Short Bell"));
        // The header and four songs: no ad came, so no row is kept for one.
        assertEquals(5, songs.songRecyclerView.getAdapter().getItemCount());
        // Switching back to tab "9" lets the short-songs fragment kept above show its list.
        LibraryHome.openTab(home, "9");
        assertNotNull(LibraryHome.findText(shortSongs.songRecyclerView, "Short Bell"));
        assertNotNull(LibraryHome.findText(shortSongs.songRecyclerView, "Short Drum"));
        assertNull(LibraryHome.findText(shortSongs.songRecyclerView, "Blue Note"));
    }

    @Test
    public void songsTabKeepsItsOrderBesideAShortSongsTabSortedAnotherWay() throws Exception {
        // Songs were sorted A to Z, short songs Z to A, and the tab order settings put the
        // short-songs tab right after the songs tab.
        Application app = RuntimeEnvironment.getApplication();
        AppThemePrefrences.SetIntSharedPreference(app, "MUSIC_SORT_BY", 0);
        AppThemePrefrences.SetIntSharedPreference(app, "SHORT_MUSIC_SORT_BY", 1);
        java.util.List<TabModel> tabs = AppUtils.getTabList(app);
        // Loops over a copy, since the loop removes and re-inserts into the list itself; the
        // short-songs tab is moved to index 2.
        for (TabModel tab : new java.util.ArrayList<>(tabs)) {
            if ("9".equals(tab.getKey())) {
                tabs.remove(tab);
                tabs.add(2, tab);
            }
        }
        // The flag and the saved list make the home screen use this tab order.
        AppThemePrefrences.SetBooleanSharedPreference(app, "TAB_ORDER", true);
        AppThemePrefrences.setArrayListSharedPreference(app, "MUSIC_TAB_ORDER", tabs);
        BaseActivity home = LibraryHome.openHome();
        // The short-songs tab opens beside the songs tab and refreshes; both stay alive.
        RecyclerView list = ((TrackFragment) LibraryHome.openTab(home, "1")).songRecyclerView;
        java.util.List<String> order = new java.util.ArrayList<>();
        for (String title : new String[]{"Aurora Rise", "Aurora Set", "Blue Note", "Cedar Walk"}) {
            // Each entry is title@adapter position; positions start at 1 because position 0 is the
            // header row.
            order.add(title + "@" + list.getChildAdapterPosition(LibraryHome.rowShowing(list, title)));
        }
        // Comparing the joined string shows the whole order in one failure message.
        assertEquals("[Aurora Rise@1, Aurora Set@2, Blue Note@3, Cedar Walk@4]", order.toString());
    }

    /** The songs tab with Cedar Walk long-pressed, so the selection bar is up. */
    private static TrackFragment songsSelectingCedarWalk() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        // The long press starts selection with Cedar Walk picked.
        LibraryHome.rowShowing(songs.songRecyclerView, "Cedar Walk").performLongClick();
        LibraryHome.idle();
        LibraryHome.layout(home);
        return songs;
    }

    @Test
    public void selectedSongsGoToTheQueueFromTheSelectionBar() throws Exception {
        TrackFragment songs = songsSelectingCedarWalk();
        BaseActivity home = (BaseActivity) songs.requireActivity();
        RecyclerView list = songs.songRecyclerView;
        // The tap adds Aurora Set, so two songs are selected.
        LibraryHome.tapRow(list, "Aurora Set");
        LibraryHome.layout(home);
        View bar = songs.getView().findViewById(R.id.moreActionView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        LibraryHome.render(home, "songs_selected");
        bar.findViewById(R.id.action_play_all).performClick();
        LibraryHome.idle();
        assertNotNull(MusicUtils.service);
        // The queue holds exactly the two selected songs.
        assertEquals(2, MusicUtils.service.getQueue().size());
    }

    @Test
    public void selectedSongsOpenThePlaylistPicker() throws Exception {
        TrackFragment songs = songsSelectingCedarWalk();
        BaseActivity home = (BaseActivity) songs.requireActivity();
        RecyclerView list = songs.songRecyclerView;
        LibraryHome.tapRow(list, "Blue Note");
        songs.getView().findViewById(R.id.action_to_playlist).performClick();
        LibraryHome.idle();
        AddToPlayListActivity picker = LibraryHome.follow(home, AddToPlayListActivity.class);
        LibraryHome.render(picker, "add_to_playlist");
        // The picker's "2 Songs" comes from Cedar Walk and Blue Note.
        assertNotNull(LibraryHome.findText(picker.getWindow().getDecorView(), "2 Songs"));
    }

    @Test
    public void optionsSheetSetsTheRingtone() throws Exception {
        // The user has let the app change system settings.
        Application app = RuntimeEnvironment.getApplication();
        // Both the permission and the app-op mode are set to allow changing system settings.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        BaseActivity home = LibraryHome.openHome();
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        View row = LibraryHome.rowShowing(songs.songRecyclerView, "Blue Note");
        row.findViewById(R.id.menu).performClick();
        LibraryHome.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(LibraryHome.findText(sheet.getWindow().getDecorView(), "Blue Note"));
        sheet.findViewById(R.id.action_ringtone).performClick();
        LibraryHome.idle();
        // The ringtone must be Blue Note's content URI in the external audio table.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        LibraryHome.songId("Blue Note")),
                RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void editTagsWritesTheTitleAndClosesWithAResult() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        TrackFragment songs = (TrackFragment) LibraryHome.openTab(home, "1");
        LibraryHome.rowShowing(songs.songRecyclerView, "Blue Note").findViewById(R.id.menu).performClick();
        LibraryHome.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        LibraryHome.idle();
        EditActivity edit = LibraryHome.follow(home, EditActivity.class);
        ((EditText) edit.findViewById(R.id.action_track)).setText("Blue Night");
        edit.findViewById(R.id.confirm_button).performClick();
        LibraryHome.idle();
        // The system grants the write access that MediaStore.createWriteRequest asked for (44).
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(edit, 44, Activity.RESULT_OK, null);
        // Up to 100 idle passes, until the edit screen finishes.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            LibraryHome.idle();
        }
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("updated successfully"));
        // The title is read back from the audio file under the temporary media folder, which the
        // test expects for Blue Note.
        assertEquals("Blue Night", AudioFileIO.read(new File(media.getRoot(), "Music/b1.wav"))
                .getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    public void selectAllAfterASearchDeletesOnlyTheSongsFound() throws Exception {
        TrackFragment songs = songsSelectingCedarWalk();
        BaseActivity home = (BaseActivity) songs.requireActivity();
        RecyclerView list = songs.songRecyclerView;
        ((EditText) list.findViewById(R.id.SearchView)).setText("note");
        LibraryHome.idle();
        LibraryHome.layout(home);
        assertNull(LibraryHome.findText(list, "Aurora Rise"));
        // Select all picks only the songs found, Blue Note; Cedar Walk stays selected from the
        // long press.
        list.findViewById(R.id.select_all_check_box).performClick();
        LibraryHome.idle();
        songs.getView().findViewById(R.id.action_delete).performClick();
        LibraryHome.idle();

        // The media provider is queried directly for the titles that remain after the delete.
        try (Cursor c = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, null, null, null)) {
            java.util.List<String> left = new java.util.ArrayList<>();
            while (c.moveToNext()) {
                left.add(c.getString(0));
            }
            // The message lists what remains; Aurora Rise, hidden by the search, must survive
            // while both selected songs are gone.
            assertTrue(left.toString(), left.contains("Aurora Rise"));
            assertTrue(left.toString(), !left.contains("Blue Note"));
            assertTrue(left.toString(), !left.contains("Cedar Walk"));
        }
    }
}
