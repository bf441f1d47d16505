/*
 * Drives the podcast tab end to end under Robolectric against a local HTTP server built from two
 * feed folders, each holding a properties file and two generated tones. Before each test the media
 * folder is installed, the feeds are written, the server is started, its base URL reaches the
 * repository through a system property, and Remote Config turns the podcast tab on. After each
 * test the server stops, the property is cleared, the podcast database is emptied and the flag is
 * removed. Tests reach screens through podcastTab and searchPage, and use waitFor to poll until
 * results from the server appear.
 */
package com.ixrovel.music.podcast;

import static com.ixrovel.music.Screens.clearRemoteConfig;
import static com.ixrovel.music.Screens.home;
import static com.ixrovel.music.Screens.homeTab;
import static com.ixrovel.music.Screens.nextStarted;
import static com.ixrovel.music.Screens.remoteConfig;
import static com.ixrovel.music.Screens.render;
import static com.ixrovel.music.Screens.rowWithText;
import static com.ixrovel.music.Screens.runningService;
import static com.ixrovel.music.Screens.shown;
import static com.ixrovel.music.Screens.startedService;
import static com.ixrovel.music.Screens.texts;
import static com.ixrovel.music.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixrovel.music.fragment.podcast.PodcastFragment;
import com.ixrovel.music.fragment.podcast.PodcastPlayer;
import com.ixrovel.music.fragment.podcast.database.PodcastDatabase;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.PodcastRepository;
import com.velvodor.player.services.BackgroundPlayService;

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

import java.io.File;
import java.nio.file.Files;

import devicestub.PodcastIndexServer;

/**
 * Podcasts against the local Podcast Index server, which serves two feeds of two episodes (a news
 * feed and a music feed), with the tab switched on by Remote Config: browse, search, open a
 * podcast and play an episode, recently played, and no server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PodcastTest {

    /**
     * The root holds the media folder, the feed folders and the Remote Config file. JUnit makes a
     * new one for each test, so nothing on disk carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in feeds and stopped in stop. withoutTheServerTheTabFallsBackToTheFixedCategories
     * also stops it before building the home, so that test's requests find no server.
     */
    private PodcastIndexServer server;

    @Before
    public void feeds() throws Exception {
        // Runs first, so the application is set up over an empty media folder before any screen is
        // built.
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), folder.newFolder("media"));
        File feeds = folder.newFolder("feeds");
        // The folder names are the titles the tests look for, shown with a space instead of the
        // underscore ("Morning_News" becomes "Morning News"). The category text is what the tab
        // must show as a category.
        feed(new File(feeds, "Morning_News"), "News of the day", "News");
        feed(new File(feeds, "Studio_Sessions"), "Live music from the studio", "Music");
        // startServer returns the server itself, so the field holds the running instance whose
        // baseUrl is read on the next line.
        server = new PodcastIndexServer(feeds).startServer();
        // The repository takes its base URL from this property, so it must be set before any
        // podcast screen makes a request.
        System.setProperty(PodcastRepository.BASE_URL_PROPERTY, server.baseUrl());
        // Clearing before writing drops any value left by an earlier run, so the flag written next
        // is the one in force.
        clearRemoteConfig(folder.getRoot(), "PODCAST_ENABLED_KEY");
        remoteConfig(folder.getRoot(), "{\"PODCAST_ENABLED_KEY\": true}");
    }

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty(PodcastRepository.BASE_URL_PROPERTY);
        // Runs on its own thread and is joined, so the tables are empty before the next test
        // starts and the work stays off the test thread. Without this, recently played rows would
        // carry over into the next test.
        Thread clear = new Thread(() -> PodcastDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        // Removes the flag so later tests do not start with the podcast tab switched on.
        clearRemoteConfig(folder.getRoot(), "PODCAST_ENABLED_KEY");
    }

    /**
     * Writes one feed: a feed.properties with the description, language en and a single category,
     * plus two tone files named Episode_1 and Episode_2. The feed page lists these as "Episode 1"
     * and "Episode 2".
     */
    private static void feed(File dir, String description, String category) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "feed.properties").toPath(),
                ("description=" + description + "\nlanguage=en\ncategories=" + category + "\n").getBytes());
        start.DeviceStandIns.writeTone(new File(dir, "Episode_1.wav"), 330, 1);
        start.DeviceStandIns.writeTone(new File(dir, "Episode_2.wav"), 392, 1);
    }

    /** The search page opened from the podcast tab's search box. */
    private static PodcastFragment searchPage(BaseActivity home) throws Exception {
        // Clicking the box, rather than typing into the tab, is what opens the separate search
        // page. shown then looks up that fragment on the home.
        podcastTab(home).requireView().findViewById(com.ixrovel.R.id.etSearch).performClick();
        return shown(home, PodcastFragment.class);
    }

    private static PodcastMainFragment podcastTab(BaseActivity home) throws Exception {
        // Picks the tab by its string resource, so the test follows the title's resource rather
        // than a fixed text.
        homeTab(home, home.getString(com.ixrovel.R.string.podcasts_title));
        return shown(home, PodcastMainFragment.class);
    }

    @Test
    public void tabShowsTrendingMusicAndCategories() throws Exception {
        BaseActivity home = home();
        PodcastMainFragment podcasts = podcastTab(home);
        // The two feed titles come from the trending rows and "News" and "Music" from the category
        // list. waitFor keeps polling because both arrive from the server after the tab is shown.
        waitFor(() -> texts(podcasts.requireView()).containsAll(java.util.List.of("Morning News", "Studio Sessions", "News", "Music")));
        render(home, "podcast-tab.png");
    }

    @Test
    public void searchFindsAMatchAndShowsNothingForNoMatch() throws Exception {
        BaseActivity home = home();
        PodcastFragment search = searchPage(home);
        // Setting the text is enough to start a search; no submit action is sent.
        EditText box = search.getBinding().normalSearch.searchView;

        box.setText("studio");
        waitFor(() -> rowWithText(search.requireView(), "Studio Sessions") != null);
        // Checked only after "Studio Sessions" has appeared, so the list already holds the results
        // for "studio".
        assertFalse(texts(search.requireView()).contains("Morning News"));

        box.setText("zzz");
        // "zzz" matches neither feed, so the list empties and the no-data text becomes visible.
        waitFor(() -> search.getBinding().noDataText.isShown());
        // The page covers the home, its header above the list, and the empty state says so.
        com.ixrovel.music.Screens.layout(home);
        assertEquals(home.getWindow().getDecorView().getHeight(), search.requireView().getHeight());
        assertNotNull(search.requireView().getBackground());
        assertTrue(search.getBinding().titleText.getBottom() <= search.getBinding().episodesList.getTop());
        assertEquals("No data found", search.getBinding().noDataText.getText().toString());
        render(home, "podcast-search.png");
    }

    @Test
    public void searchAfterBackFromAResultsEpisodesAsksTheIndexAgain() throws Exception {
        BaseActivity home = home();
        PodcastFragment search = searchPage(home);
        EditText box = search.getBinding().normalSearch.searchView;
        box.setText("studio");
        waitFor(() -> rowWithText(search.requireView(), "Studio Sessions") != null);
        // Opening a result shows its episodes inside the same search page, which is why "Episode
        // 2" is awaited on search's own view.
        rowWithText(search.requireView(), "Studio Sessions").performClick();
        waitFor(() -> rowWithText(search.requireView(), "Episode 2") != null);

        // Back returns from the episodes to the result list. The next query, "morning", can only
        // succeed by asking the server again, because "Morning News" was not among the "studio"
        // results.
        home.onBackPressed();
        waitFor(() -> rowWithText(search.requireView(), "Studio Sessions") != null);
        box.setText("morning");
        waitFor(() -> rowWithText(search.requireView(), "Morning News") != null);
    }

    @Test
    public void opensAPodcastAndPlaysAnEpisodeWhichIsThenRecentlyPlayed() throws Exception {
        BaseActivity home = home();
        PodcastMainFragment podcasts = podcastTab(home);
        waitFor(() -> rowWithText(podcasts.requireView(), "Morning News") != null);
        rowWithText(podcasts.requireView(), "Morning News").performClick();
        // Tapping a trending row opens the same PodcastFragment class, here showing one feed's
        // episodes.
        PodcastFragment feed = shown(home, PodcastFragment.class);
        waitFor(() -> rowWithText(feed.requireView(), "Episode 2") != null);
        assertNotNull(rowWithText(feed.requireView(), "Episode 1"));
        com.ixrovel.music.Screens.layout(home);
        render(home, "podcast-feed.png");

        // Tapping an episode starts BackgroundPlayService; startedService gives back the intent it
        // was started with.
        rowWithText(feed.requireView(), "Episode 2").performClick();
        Intent play = startedService(BackgroundPlayService.class);
        assertNotNull(play);
        // The running instance is polled until it holds the episode, and only then is its title
        // compared.
        BackgroundPlayService service = runningService(BackgroundPlayService.class);
        waitFor(() -> service.getCurrentPodcastEpisode() != null);
        assertEquals("Episode 2", service.getCurrentTitle());
        // nextStarted gives the intent the home used to launch PodcastPlayer. It is built into a
        // real activity so its screen can be checked for the feed title.
        PodcastPlayer player = Robolectric.buildActivity(PodcastPlayer.class, nextStarted(home, PodcastPlayer.class))
                .setup().get();
        waitFor(() -> texts(player.getWindow().getDecorView()).contains("Morning News"));
        render(player, "podcast-player.png");

        // A second home reads the recently played list from the podcast database, which the play
        // above filled and which is cleared only in stop.
        BaseActivity again = home();
        PodcastMainFragment tab = podcastTab(again);
        waitFor(() -> tab.requireView().findViewById(com.ixrovel.R.id.recently_played_podcast).isShown());
        tab.requireView().findViewById(com.ixrovel.R.id.recently_played_podcast).performClick();
        // The row must sit directly inside rvRecentPlayed, because "Morning News" also appears
        // among the trending rows on the same tab.
        waitFor(() -> rowWithText(tab.requireView(), "Morning News") != null
                && rowWithText(tab.requireView(), "Morning News").getParent()
                == tab.requireView().findViewById(com.ixrovel.R.id.rvRecentPlayed));
    }

    @Test
    public void withoutTheServerTheTabFallsBackToTheFixedCategories() throws Exception {
        server.stop();
        BaseActivity home = home();
        PodcastMainFragment podcasts = podcastTab(home);
        // "Arts" and "Business" come from the tab's built-in categories, not from the feeds. The
        // trending list is left with no child views.
        waitFor(() -> texts(podcasts.requireView()).contains("Arts"));
        assertTrue(texts(podcasts.requireView()).contains("Business"));
        assertEquals(0, ((android.view.ViewGroup) podcasts.requireView().findViewById(com.ixrovel.R.id.rvTrending)).getChildCount());
    }
}
