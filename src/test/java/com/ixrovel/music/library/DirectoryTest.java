/*
 * Opens the folder browser from the home drawer on a storage root pointed at a temporary folder
 * holding the six test songs. It then walks into folders by tapping list items and checks file
 * listings, playback of a tapped song, and a folder row's subfolder count. The static music
 * service is cleared after each test, so a queue from one test cannot satisfy another.
 */
package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.ixrovel.R;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.directory.DirectoryActivity;
import com.ixrovel.music.hamburger.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Drawer "Directory" -> DirectoryActivity: storage, then a folder's files, then a song plays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class DirectoryTest {

    /**
     * Holds the Music and Downloads folders with the tagged songs, and anything a test adds.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void songs() throws Exception {
        // The device's internal storage is the folder the songs are on.
        ShadowEnvironment.setExternalStorageDirectory(media.getRoot().toPath());
        LibraryHome.installMedia(media.getRoot());
    }

    @After
    public void resetService() {
        // MusicUtils.service is static and would otherwise carry one test's queue into the next.
        MusicUtils.service = null;
    }

    /** The folder screen from the drawer, opened on internal storage. */
    private static DirectoryActivity internalStorage() {
        BaseActivity home = LibraryHome.openHome();
        // Drawer item 7 is the one that starts DirectoryActivity.
        home.onDrawerItemSelected(7);
        LibraryHome.idle();
        DirectoryActivity directory = LibraryHome.follow(home, DirectoryActivity.class);
        tapItem(directory, "InternalStorage");
        return directory;
    }

    private static void tapItem(DirectoryActivity directory, String title) {
        ListView list = directory.findViewById(R.id.listView);
        LibraryHome.layout(directory);
        // Only rows on screen are searched, so the target must be visible after layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LibraryHome.findText(list.getChildAt(i), title) != null) {
                // Child indexes count from the first visible row, so the adapter position adds the
                // first visible position.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // Twenty idle rounds of about 100 ms each give the next folder about two seconds
                // to load.
                for (int wait = 0; wait < 20; wait++) {
                    LibraryHome.idle();
                }
                LibraryHome.layout(directory);
                return;
            }
        }
        // The message lists every shown text, so a failure reveals what the list held instead.
        throw new AssertionError("no item " + title + " in " + LibraryHome.texts(list));
    }

    @Test
    public void listsFoldersAndFilesAndPlaysASong() throws Exception {
        DirectoryActivity directory = internalStorage();
        ListView list = directory.findViewById(R.id.listView);
        assertNotNull(LibraryHome.findText(list, "Music"));
        assertNotNull(LibraryHome.findText(list, "Downloads"));
        tapItem(directory, "Music");
        LibraryHome.render(directory, "directory_music");
        assertNotNull(LibraryHome.findText(list, "a1.wav"));
        // c1.wav lives in Downloads, so the Music listing must not show it.
        assertNull(LibraryHome.findText(list, "c1.wav"));
        tapItem(directory, "a1.wav");
        assertNotNull(MusicUtils.service);
        // The first queued song carries the title tag written into a1.wav.
        assertEquals("Aurora Rise", MusicUtils.service.getQueue().get(0).getTitle());
    }

    @Test
    public void folderRowCountsDottedSubfoldersAndNotPlainFiles() throws Exception {
        File albums = new File(media.getRoot(), "Albums");
        // Two dotted directory names, which must count as folders and not be taken for files by
        // their extensions.
        new File(albums, "Live.2020").mkdirs();
        new File(albums, "Vol.2").mkdirs();
        // A plain one-byte file that must be left out of the subfolder count.
        java.nio.file.Files.write(new File(albums, "notes").toPath(), new byte[]{1});
        DirectoryActivity directory = internalStorage();
        ListView list = directory.findViewById(R.id.listView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LibraryHome.findText(list.getChildAt(i), "Albums") != null) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(LibraryHome.texts(list), row);
        // Expects 2 for the two dotted directories, with the notes file left out.
        assertNotNull(LibraryHome.texts(row), LibraryHome.findText(row, "2 subfolders"));
    }
}
