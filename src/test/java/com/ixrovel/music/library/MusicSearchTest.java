package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ixrovel.R;
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity;
import com.ixrovel.music.hamburger.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Home menu "Search" -> MusicSearchActivity: a query lists the matching songs, another nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicSearchTest extends LibraryTest {

    @Test
    public void queryListsMatchesAndTheEmptyText() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        shadowOf(home).clickMenuItem(com.ixrovel.themelib.R.id.action_search);
        LibraryHome.idle();
        MusicSearchActivity search = LibraryHome.follow(home, MusicSearchActivity.class);
        assertEquals(false, search.isFinishing());
        assertEquals(View.GONE, search.findViewById(R.id.permissionUi).getVisibility());

        EditText field = search.findViewById(R.id.SearchView);
        field.setText("aurora");
        LibraryHome.idle();
        LibraryHome.layout(search);
        LibraryHome.render(search, "music_search_match");
        View pages = search.findViewById(R.id.TrackContainer);
        assertNotNull(LibraryHome.findText(pages, "Aurora Rise"));
        assertNotNull(LibraryHome.findText(pages, "Aurora Set"));
        assertNull(LibraryHome.findText(pages, "Blue Note"));

        field.setText("nothing like this");
        LibraryHome.idle();
        LibraryHome.layout(search);
        assertEquals(View.GONE, pages.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_text).getVisibility());
    }
}
