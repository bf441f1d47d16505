/*
 * Drives the calm sleep screens under Robolectric against a CalmApiServer that serves a temporary
 * folder with one subfolder per category, each holding two tone files and a cover image. The
 * @Before step builds that folder, starts the server, writes its base URL into Remote Config and
 * resets the singleton catalogue client so the next request uses that URL. @After stops the
 * server, empties the last-played database, clears both Remote Config keys and resets the client
 * again, so no test sees another's catalogue or recent plays. Tests reach screens through the
 * shared Screens helpers and pick category cells with the local holder helpers, which skip rows of
 * any other kind.
 */
package com.ixrovel.music.calmsleep;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.PremiumRewardAdUtils;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.BaseActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import dataclass.SleepDataRetrofitClient;
import devicestub.CalmApiServer;

/**
 * Calm sleep against the local catalogue server, which serves six categories of two sounds each:
 * the home's Calm Sleep tab, a category's sounds, playing one, the recently played page, a locked
 * category, and the server down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalmSleepTest {

    /**
     * Folder names the server serves as categories, and the expected number of category cells
     * (six). The tests assume the list shows them in this order: position 0 yields Fire sounds and
     * position 4 yields Rain sounds.
     */
    private static final String[] CATEGORIES = {"Fire", "Forest", "Night", "Ocean", "Rain", "Wind"};

    /**
     * A fresh folder per test: it holds the media folder and the calm catalogue, and its root is
     * also handed to the Remote Config helpers.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in catalogue() and stopped in stop(); serverDownShowsNothingToShow also stops it
     * before its screen opens.
     */
    private CalmApiServer server;

    @Before
    public void catalogue() throws Exception {
        // The media folder is a separate subfolder from the calm catalogue written below.
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), folder.newFolder("media"));
        // The catalogue root served by CalmApiServer; each category name is a subfolder.
        File sounds = folder.newFolder("calm");
        for (String category : CATEGORIES) {
            new File(sounds, category).mkdirs();
            // The tests look for these sounds by title with a space, e.g. "Fire Soft" for
            // Fire_Soft.wav.
            start.DeviceStandIns.writeTone(new File(sounds, category + "/" + category + "_Soft.wav"), 220, 1);
            start.DeviceStandIns.writeTone(new File(sounds, category + "/" + category + "_Deep.wav"), 110, 1);
            start.DeviceStandIns.writeCover(new File(sounds, category + "/cover.png"), category);
        }
        // startServer returns the running server, which is kept for baseUrl() and stop().
        server = new CalmApiServer(sounds).startServer();
        // An empty second argument sets no premium threshold, so only the URL is configured.
        useCatalogue(server.baseUrl(), "");
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // Emptying the database keeps one test's plays out of the next test's recently played
        // section.
        com.velvodor.player.LastPlayedDataBase.Companion.getAppDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
        // Removes both keys any test may set, so the threshold from lockedCategoryAsksToUnlock
        // does not carry over.
        clearRemoteConfig(folder.getRoot(), "api_base_url", "premium_feature_threshold_data");
        // Drops the client built for this test's server URL.
        newRetrofitClient();
    }

    @Test
    public void homeTabListsCategoriesAndPlaysASoundOfOne() throws Exception {
        BaseActivity home = home();
        // Switches the home to its Calm Sleep tab, found by the tab's label string.
        homeTab(home, home.getString(com.ixrovel.R.string.calm_sleep));
        CalmCategoryFragment categories = shown(home, CalmCategoryFragment.class);
        // calmAdapter is set once the catalogue arrives; waiting for six category holders means
        // every category cell is attached.
        waitFor(() -> categories.calmAdapter != null && holders(categories.calmSleepRecycler) == CATEGORIES.length);
        // Without a calm threshold every category opens; past the fifth the lock shows.
        assertEquals(View.GONE, holder(categories.calmSleepRecycler, 0).getLockImage().getVisibility());
        assertEquals(View.VISIBLE, holder(categories.calmSleepRecycler, 5).getLockImage().getVisibility());
        // Covers load after the cells; rendering before this would capture empty images.
        waitFor(() -> holder(categories.calmSleepRecycler, 0).getItemImage().getDrawable() != null);
        render(home, "calm-home.png");

        // Tapping the first cell (Fire) starts SleepActivity; Robolectric does not launch started
        // activities, so nextStarted takes its intent and the test builds it.
        holder(categories.calmSleepRecycler, 0).itemView.performClick();
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class, nextStarted(home, SleepActivity.class))
                .setup().get();
        // The sound list fragment of the chosen category.
        CSDIFragment sounds = shown(sleep, CSDIFragment.class);
        // The sounds come from the server, so their rows appear only after its answer.
        waitFor(() -> rowWithText(sounds.requireView(), "Fire Soft") != null);
        assertNotNull(rowWithText(sounds.requireView(), "Fire Deep"));
        render(sleep, "calm-sounds.png");

        // Fire Soft was fetched on an earlier play: the service plays the copy on the device.
        java.nio.file.Files.copy(new File(folder.getRoot(), "calm/Fire/Fire_Soft.wav").toPath(),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "Fire_Soft").toPath());
        // The copy is placed before the tap, so it is already there when playback starts.
        rowWithText(sounds.requireView(), "Fire Soft").performClick();
        // The service starts once the adapter has stopped other playback, in the background.
        waitFor(() -> startedService(BackgroundPlayService.class) != null);
        // runningService gives the service instance whose title and notification are then polled.
        BackgroundPlayService service = runningService(BackgroundPlayService.class);
        // Polled, since the service reaches this title asynchronously.
        waitFor(() -> "Fire Soft".equals(service.getCurrentTitle()));
        // Once it is ready, its notification (on the playback channel) names the playing sound.
        waitFor(() -> "Play In Background".equals(org.robolectric.Shadows.shadowOf(service).getLastForegroundNotification().getChannelId()));
        // Read again after the wait, so the notification checked is the one on the playback
        // channel, not an earlier foreground one.
        android.app.Notification shownNotification = org.robolectric.Shadows.shadowOf(service).getLastForegroundNotification();
        // EXTRA_TITLE holds a CharSequence; String.valueOf turns it into text (or "null") for the
        // comparison.
        assertEquals(service.getCurrentTitle(), String.valueOf(shownNotification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        // The playing sound's row opens the calm player.
        rowWithText(sounds.requireView(), "Fire Soft").performClick();
        // The second tap on the playing row starts CalmPlayerActivity from SleepActivity.
        CalmPlayerActivity player = Robolectric.buildActivity(CalmPlayerActivity.class,
                nextStarted(sleep, CalmPlayerActivity.class)).setup().get();
        waitFor(() -> texts(player.getWindow().getDecorView()).contains("Fire Soft"));
        // The player's own bar, no action bar over it; the timer named once, inside the window.
        assertEquals(null, player.getSupportActionBar());
        // frequency counts exact matches of the calm_timer string among every text in the window;
        // it must be exactly one.
        assertEquals(1, java.util.Collections.frequency(texts(player.getWindow().getDecorView()), player.getString(R.string.calm_timer)));
        render(player, "calm-player.png");
    }

    @Test
    public void recentlyPlayedPageShowsThePlayedSound() throws Exception {
        // Opens the calm screen from the home's bottom bar rather than from the tab.
        SleepActivity sleep = fromBottomBar();
        // Position 4 is Rain; its Rain Deep sound is played.
        CSDIFragment sounds = playSound(sleep, 4, "Rain Deep");
        // The play is recorded in the background; a user's back press comes after it, so this one waits for it.
        waitFor(() -> !com.velvodor.player.LastPlayedDataBase.Companion.getAppDatabase(RuntimeEnvironment.getApplication())
                .getLastPlayedDao().getAll().isEmpty());

        // Back from the sound list returns to the category fragment, which then shows the recently
        // played section.
        sleep.onBackPressed();
        CalmCategoryFragment again = shown(sleep, CalmCategoryFragment.class);
        View viewAll = again.requireView().findViewById(R.id.recently_played_view_all);
        // View all is shown only once the recently played section has data.
        waitFor(viewAll::isShown);
        // The white headers sit on the calm colour, not on the window's near-white.
        assertNotNull(again.requireView().getBackground());
        render(sleep, "calm-home-recently-played.png");
        // Opens the full recently played list inside the same SleepActivity.
        viewAll.performClick();
        LastPlayedFragment recent = shown(sleep, LastPlayedFragment.class);
        // texts collects the recycler's row texts; Rain Deep is the only recorded play.
        waitFor(() -> texts(recent.getBinding().recyclerView).contains("Rain Deep"));
        render(sleep, "calm-recently-played.png");
    }

    @Test
    public void lockedCategoryAsksToUnlock() throws Exception {
        // Adds premium_feature_threshold_data as a JSON string nested inside the Remote Config
        // JSON, hence the escaped quotes; it gives calmSleep a threshold of "2" and an opt_option
        // of "2", and is written before the home opens.
        useCatalogue(server.baseUrl(),
                ", \"premium_feature_threshold_data\": \"{\\\"premium_threshold\\\": {\\\"calmSleep\\\": {\\\"threshold\\\": \\\"2\\\", \\\"opt_option\\\": \\\"2\\\"}}}\"");
        BaseActivity home = home();
        homeTab(home, home.getString(com.ixrovel.R.string.calm_sleep));
        CalmCategoryFragment categories = shown(home, CalmCategoryFragment.class);
        waitFor(() -> holders(categories.calmSleepRecycler) == CATEGORIES.length);

        // Position 5 is the sixth and last category.
        holder(categories.calmSleepRecycler, 5).itemView.performClick();
        // getLatestDialog returns the dialog shown most recently, which must be the
        // PremiumRewardAdUtils box, showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PremiumRewardAdUtils.RoundedCornerAlertBox);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void serverDownShowsNothingToShow() throws Exception {
        // Stopped before the screen asks, so the catalogue request cannot connect.
        server.stop();
        SleepActivity sleep = fromBottomBar();
        CalmCategoryFragment categories = shown(sleep, CalmCategoryFragment.class);
        // noDataText appears once the failed request is handled.
        waitFor(() -> categories.noDataText.isShown());
        assertEquals(sleep.getString(R.string.calm_no_data), categories.noDataText.getText().toString());
    }

    @Test
    public void noCatalogueAtTheAddressShowsNothingToShow() throws Exception {
        // The server answers, but not found (no body): the screen stops waiting.
        useCatalogue(server.baseUrl() + "moved/", "");
        // The URL keeps the running server but adds a path segment, so requests reach it yet find
        // no catalogue.
        SleepActivity sleep = fromBottomBar();
        CalmCategoryFragment categories = shown(sleep, CalmCategoryFragment.class);
        waitFor(() -> categories.noDataText.isShown());
        // The refresh spinner must be hidden as well, not only the empty text shown.
        assertEquals(View.GONE, categories.refreshProgress.getVisibility());
    }

    @Test
    public void calmPlayerLeftToHomeAndBackToTheSoundsLetsGoOfTheService() throws Exception {
        SleepActivity sleep = fromBottomBar();
        // Plays Fire Soft from the first category on a calm screen opened from the bottom bar.
        CSDIFragment sounds = playSound(sleep, 0, "Fire Soft");
        waitFor(() -> startedService(BackgroundPlayService.class) != null);
        BackgroundPlayService service = runningService(BackgroundPlayService.class);
        waitFor(() -> "Fire Soft".equals(service.getCurrentTitle()));
        // Tapping the playing row again opens the calm player.
        rowWithText(sounds.requireView(), "Fire Soft").performClick();
        // The controller is kept, not just the activity, so the test can drive the player's
        // lifecycle.
        org.robolectric.android.controller.ActivityController<CalmPlayerActivity> player = Robolectric.buildActivity(
                CalmPlayerActivity.class, nextStarted(sleep, CalmPlayerActivity.class)).setup();
        // service.listener is the object the service calls back; the resumed player takes that
        // place.
        waitFor(() -> service.listener == player.get());

        // Home: the stopped player is no longer called back.
        player.pause().stop();
        // Checked right after stop with no looper wait, so stopping must release the listener at
        // once.
        assertTrue(service.listener != player.get());
        // Back again, then back to the sounds, which listen from then on.
        player.restart().resume();
        // Resuming makes the player the listener again.
        waitFor(() -> service.listener == player.get());
        // Paused before the result arrives, as when leaving for the sounds.
        player.pause();
        // Delivers the player's RESULT_OK to SleepActivity, which takes the listener back.
        org.robolectric.Shadows.shadowOf(sleep).receiveResult(new Intent(sleep, CalmPlayerActivity.class), android.app.Activity.RESULT_OK, null);
        // Destroying the player afterwards must leave SleepActivity as the listener.
        player.stop().destroy();
        assertEquals(sleep, service.listener);
    }

    @Test
    public void calmScreenLeftForTheHomeIsNotConnectedToTheServiceALaterSoundStarts() throws Exception {
        BaseActivity home = home();
        // The first calm screen is opened and then stopped, as when the user goes back to the
        // home.
        home.findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).performClick();
        org.robolectric.android.controller.ActivityController<SleepActivity> left = Robolectric.buildActivity(
                SleepActivity.class, nextStarted(home, SleepActivity.class)).setup();
        // Stopped before any sound plays, so the service does not exist yet for it to connect to.
        left.pause().stop();

        // The calm screen opened again, where a sound starts the player service.
        home.findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).performClick();
        // A second SleepActivity, from a second tap on the same bar item.
        SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class, nextStarted(home, SleepActivity.class)).setup().get();
        // Starting a sound on this screen starts BackgroundPlayService.
        playSound(sleep, 0, "Fire Soft");
        waitFor(() -> startedService(BackgroundPlayService.class) != null);
        BackgroundPlayService service = runningService(BackgroundPlayService.class);
        // playerService is the screen's reference to the service; the active screen gets it.
        waitFor(() -> sleep.playerService == service);
        // The stopped first screen must not connect while it stays stopped.
        assertTrue(left.get().playerService == null);
        // Back on the first screen, it connects again.
        left.restart().resume();
        // Once restarted, it connects to the service that is already running.
        waitFor(() -> left.get().playerService == service);
    }

    /** Opens the sound category at this position on the calm screen and taps the sound's row. */
    private static CSDIFragment playSound(SleepActivity sleep, int category, String sound) throws Exception {
        CalmCategoryFragment categories = shown(sleep, CalmCategoryFragment.class);
        // Waits for every category cell before tapping one by position.
        waitFor(() -> holders(categories.calmSleepRecycler) == CATEGORIES.length);
        // The position counts category cells only, through holder.
        holder(categories.calmSleepRecycler, category).itemView.performClick();
        CSDIFragment sounds = shown(sleep, CSDIFragment.class);
        // The sounds arrive from the server after the fragment is shown.
        waitFor(() -> rowWithText(sounds.requireView(), sound) != null);
        rowWithText(sounds.requireView(), sound).performClick();
        // Returned so callers can tap its rows again.
        return sounds;
    }

    /** The calm screen opened from the home's bottom bar. */
    private static SleepActivity fromBottomBar() throws Exception {
        // home() opens the home activity; its bottom bar item opens the calm screen.
        BaseActivity home = home();
        home.findViewById(com.ixrovel.themelib.R.id.calmsleep_relative).performClick();
        // The started intent is built into an activity and set up through resume.
        return Robolectric.buildActivity(SleepActivity.class, nextStarted(home, SleepActivity.class)).setup().get();
    }

    /** Points the catalogue URL (Remote Config api_base_url) at the server, with more Remote Config values. */
    private void useCatalogue(String url, String moreValues) throws Exception {
        // Cleared first, so a value from an earlier call, such as the premium threshold, does not
        // remain when moreValues leaves it out.
        clearRemoteConfig(folder.getRoot(), "api_base_url", "premium_feature_threshold_data");
        // moreValues is pasted right after the URL pair, so it must start with a comma: ", \"k\":
        // \"v\"" gives {"api_base_url": "<url>", "k": "v"}, and "" gives only the URL.
        remoteConfig(folder.getRoot(), "{\"api_base_url\": \"" + url + "\"" + moreValues + "}");
        // Reset after the config is written, so the client is rebuilt with the new URL.
        newRetrofitClient();
    }

    /** The catalogue client keeps the URL it was built with: the next use builds it again. */
    private static void newRetrofitClient() throws Exception {
        // Reads the private static field by reflection; for a static field, set ignores its first
        // argument.
        Field instance = SleepDataRetrofitClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Counts only category holders among the attached children, skipping rows of any other kind;
     * views not laid out are not counted.
     */
    private static int holders(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof CalmSleepCatDataAdapter.VideoItemHolder) count++;
        }
        return count;
    }

    /** The n-th category cell. */
    private static CalmSleepCatDataAdapter.VideoItemHolder holder(RecyclerView list, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            // n-- == 0 compares before it decrements: for n = 1 the first category holder sees 1
            // (no match, n becomes 0) and the second sees 0 and is returned.
            if (holder instanceof CalmSleepCatDataAdapter.VideoItemHolder && n-- == 0) {
                return (CalmSleepCatDataAdapter.VideoItemHolder) holder;
            }
        }
        // Reached when fewer than n + 1 category cells are attached.
        throw new AssertionError("no category cell");
    }
}
