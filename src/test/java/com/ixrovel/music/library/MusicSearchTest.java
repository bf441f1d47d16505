/*
 * Runs the music search screen under Robolectric with native graphics, over the songs the base
 * class installs before each test. One test opens the screen from the home menu and types a query.
 * It checks that only the matching titles appear, then that a query with no match hides the list
 * and shows the empty text. The other test starts with read-audio permission denied and goes
 * through the permission prompt into the app's settings page. It grants the permission there and
 * replays the return, after which the screen must show its content instead of the permission
 * panel.
 */
package com.ixrovel.music.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixrovel.R;
import com.ixrovel.music.fragment.searchmusic.MusicSearchActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Home menu "Search" -> MusicSearchActivity: a query lists the matching songs, another nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicSearchTest extends LibraryTest {

    @Test
    public void queryListsMatchesAndTheEmptyText() throws Exception {
        BaseActivity home = LibraryHome.openHome();
        // The search menu item's id comes from the theme library's R, not the app's.
        shadowOf(home).clickMenuItem(com.ixrovel.themelib.R.id.action_search);
        // Lets the click's posted work run before the started search screen is followed.
        LibraryHome.idle();
        MusicSearchActivity search = LibraryHome.follow(home, MusicSearchActivity.class);
        assertEquals(false, search.isFinishing());
        // Read-audio is not denied in this test, so the permission panel must stay hidden.
        assertEquals(View.GONE, search.findViewById(R.id.permissionUi).getVisibility());

        EditText field = search.findViewById(R.id.SearchView);
        // The query is lower case while both titles start with a capital A, so matching is
        // expected to ignore case.
        field.setText("aurora");
        LibraryHome.idle();
        LibraryHome.layout(search);
        LibraryHome.render(search, "music_search_match");
        View pages = search.findViewById(R.id.TrackContainer);
        assertNotNull(LibraryHome.findText(pages, "Aurora Rise"));
        assertNotNull(LibraryHome.findText(pages, "Aurora Set"));
        // Blue Note does not contain "aurora", so it must be filtered out.
        assertNull(LibraryHome.findText(pages, "Blue Note"));

        field.setText("nothing like this");
        LibraryHome.idle();
        LibraryHome.layout(search);
        // The same list view found for the first query is reused, so its visibility reflects the
        // second query.
        assertEquals(View.GONE, pages.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_text).getVisibility());
    }

    @Test
    public void grantInTheSettingsPageShowsTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The denial is set before the activity is built, so the screen starts with its permission
        // panel.
        shadowOf(app).denyPermissions(ThemeUtils.getPermissionReadAudio());
        ActivityController<MusicSearchActivity> controller =
                Robolectric.buildActivity(MusicSearchActivity.class).setup();
        MusicSearchActivity search = controller.get();
        LibraryHome.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.permissionUi).getVisibility());

        // First tap asks; the second opens the app's settings page, where the user grants it.
        search.findViewById(R.id.allow).performClick();
        search.findViewById(R.id.allow).performClick();
        Intent settings = shadowOf(search).getNextStartedActivityForResult().intent;
        shadowOf(app).grantPermissions(ThemeUtils.getPermissionReadAudio());
        // The screen is paused and stopped as if covered by the settings page, then restarted as
        // the user comes back; the result is delivered before resume, in the order Android uses.
        controller.pause().stop().restart();
        // The settings page is answered with RESULT_CANCELED, so the screen has to read the
        // now-granted permission itself instead of relying on the result code.
        shadowOf(search).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        LibraryHome.idle();

        assertFalse(search.isFinishing());
        assertEquals(View.GONE, search.findViewById(R.id.permissionUi).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.main_layout).getVisibility());
    }
}
