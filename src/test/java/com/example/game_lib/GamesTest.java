/*
 * Drives the games home and game screens under Robolectric against a local game API server that
 * serves a folder of test games built in the setup. Each test writes a Remote Config JSON file,
 * fetches and activates it through the stub file property, and clears the game config cache. It
 * then builds activities and polls the main looper until the expected view or started intent
 * appears. playedFromHome does the core steps: it waits for the Block Drop row, clicks it,
 * captures the intent that click starts, and builds the play screen from it to read the URL its
 * web view loaded. Teardown writes back a config with the game API off, online play forced and an
 * empty screen list, stops the server and clears the system properties, so every test starts from
 * the same state.
 */
package com.example.game_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.ixrovel.activity.GameWebViewActivity;
import com.ixrovel.music.Screens;
import com.ixrovel.music.musicplayer.LoadFragmentInActivity;
import com.ixrovel.themelib.ad_pre_loading.InterstitialAdPreloadedSnippets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import devicestub.GameApiServer;

/** The games home: the list from the game API, a game played online, downloaded and played offline, the offline page. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so the media folder, the
     * served games tree and every Remote Config file written by remoteConfig never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in gameServer and stopped in reset; its baseUrl is the prefix of every game and zip
     * URL the tests build.
     */
    private GameApiServer server;

    @Before
    public void gameServer() throws Exception {
        // The network status cache is process-wide; each test's new application starts unwatched.
        GameThemeUtils.networkStatus = -1;
        GameThemeUtils.networkListenerSet = false;
        start.DeviceStandIns.install(app, folder.newFolder("media"));
        File games = folder.newFolder("games");
        // Games live at category/name paths; the tests reach this one at baseUrl +
        // files/Puzzle/Block_Drop/index.html.
        File game = new File(games, "Puzzle/Block_Drop");
        game.mkdirs();
        // The same bytes serve as both games' index page and as the single entry of the zip below.
        byte[] page = "<html><body>Block Drop</body></html>".getBytes();
        Files.write(new File(game, "index.html").toPath(), page);
        // The first category is shown as a banner of pictures; the others list their games by name.
        new File(games, "Action/Star_Runner").mkdirs();
        Files.write(new File(games, "Action/Star_Runner/index.html").toPath(), page);
        // The zip holds one entry, index.html at its root; the download test expects it unpacked
        // to Games/<game-folder>/index.html in the app's files directory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(games, "Puzzle/Block_Drop.zip")))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page);
        }
        server = new GameApiServer(games).startServer();
        // Points GameRetrofitInstance's base URL property at the local server before any screen is
        // built; reset clears it again.
        System.setProperty(GameRetrofitInstance.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void reset() throws Exception {
        // Fetched before the server stops, so values a test activated don't stay active for the
        // next test.
        remoteConfig("{\"game_zop_data_enabled_10_oct_25\": false, \"open_game_always_online\": true,"
                + " \"game_screen_json_data_new_16_may_24\": \"\"}");
        server.stop();
        System.clearProperty(GameRetrofitInstance.BASE_URL_PROPERTY);
        System.clearProperty("stub.remoteconfig.file");
        // The cache is emptied last, so the next test's first config read goes to the activated
        // values rather than a cached copy.
        GameRemoteConfig.configCache.clear();
    }

    /** What the server side of Remote Config would serve, fetched as the app does. */
    private void remoteConfig(String json) throws Exception {
        // Each call writes a new temporary file, so the property always names the config just
        // written.
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes());
        System.setProperty("stub.remoteconfig.file", file.getPath());
        // The fetch result is not awaited; the looper idle below runs whatever completion work it
        // posted to the main thread.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Cleared after the fetch so GameRemoteConfig reads the new values, not ones cached from
        // the previous config.
        GameRemoteConfig.configCache.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sleeps 50 ms so background threads such as the server, API calls and downloads can make
     * progress, then runs every main-looper task posted so far. Polling loops call it up to 100
     * times, bounding each wait to roughly five seconds plus the work done.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the games home, taps the game and returns the url the game screen it starts loads. */
    private String playedFromHome() throws Exception {
        ActivityController<GameActivity> home = Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("game_night_mode", false)).setup();
        View row = null;
        // The list fills asynchronously, so the row is searched again after each idle; if it never
        // appears, row stays null and performClick throws, failing the test.
        for (int i = 0; i < 100 && row == null; i++) {
            idle();
            row = clickable(home.get().getWindow().getDecorView(), "Block Drop");
        }
        row.performClick();
        Intent play = null;
        for (int i = 0; i < 100 && play == null; i++) {
            idle();
            // getNextStartedActivity removes and returns the oldest recorded start, here the one
            // triggered by the click.
            play = shadowOf(home.get()).getNextStartedActivity();
        }
        // The game screen is built from the captured intent, just as the system would start it.
        ActivityController<GamePlayActivity> game = Robolectric.buildActivity(GamePlayActivity.class, play).setup();
        // The shadow web view records the last URL passed to it, read before the screen is
        // destroyed.
        String url = shadowOf((WebView) game.get().findViewById(R.id.webView)).getLastLoadedUrl();
        // Both screens are destroyed so each of the three calls in the first test starts from a
        // new home.
        game.destroy();
        home.destroy();
        return url;
    }

    @Test
    public void gamesListPlayOnlineDownloadAndPlayOffline() throws Exception {
        // The game API on, as the start's Remote Config file sets it: its list, played online.
        remoteConfig("{\"game_zop_data_enabled_10_oct_25\": true}");
        String url = server.baseUrl() + "files/Puzzle/Block_Drop/index.html";
        assertEquals(url, playedFromHome());

        // A list with the game's zip and offline play on: the first play downloads it, the next
        // plays the unpacked copy from the local server.
        remoteConfig("{\"game_zop_data_enabled_10_oct_25\": false, \"open_game_always_online\": false,"
                + " \"game_screen_json_data_new_16_may_24\": \"[{\\\"data\\\":[{\\\"category\\\":\\\"Puzzle\\\","
                + "\\\"designType\\\":\\\"1\\\",\\\"startColor\\\":\\\"#FFFFFF\\\",\\\"item\\\":[{\\\"id\\\":\\\"block\\\","
                + "\\\"version\\\":\\\"1\\\",\\\"title\\\":\\\"Block Drop\\\",\\\"url\\\":\\\"" + url + "\\\",\\\"zipFile\\\":\\\""
                + server.baseUrl() + "files/Puzzle/Block_Drop.zip\\\"}]}]}]\"}");
        // With offline play allowed but nothing downloaded yet, the first play still loads the
        // online URL and starts the download service.
        assertEquals(url, playedFromHome());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(GameDownloadService.class.getName(), download.getComponent().getClassName());
        // The service's game-folder extra names the folder under files/Games where the unpacked
        // copy is expected.
        File copy = new File(app.getFilesDir(), "Games/" + download.getStringExtra("game-folder") + "/index.html");
        // Unpacking runs off the main thread, so the file is polled for up to 100 idles.
        for (int i = 0; i < 100 && !copy.isFile(); i++) {
            idle();
        }
        assertTrue(copy.isFile());
        assertEquals("http://127.0.0.1:8080/" + download.getStringExtra("game-folder") + "/index.html", playedFromHome());

        // Offline, the home shows its offline page.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network and info are kept so the online state can be restored at the end.
        Network network = connectivity.getActiveNetwork();
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Both the polled state and the registered callbacks are switched to offline, so the home
        // sees no network whether it asks or listens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        ActivityController<GameActivity> offline = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        assertEquals(View.VISIBLE, offline.get().getBinding().layoutOffline.offlineLayout.getVisibility());
        offline.destroy();
        // Restores the saved info and calls onAvailable so registered listeners see the network
        // come back.
        shadowOf(connectivity).setActiveNetworkInfo(info);
        shadowOf(connectivity).setDefaultNetworkActive(true);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
    }

    @Test
    public void backInGameShowsExitDialogWithEmptyDialogList() throws Exception {
        // The server side of Remote Config serves an empty list of exit-dialog games.
        remoteConfig("{\"game_dialog_json_data_new_16_may_24\": \"[]\"}");
        // Built directly, with the gameUrl, gameName and game-streamOnline extras, instead of
        // going through the home.
        Intent play = new Intent(app, GamePlayActivity.class)
                .putExtra("gameUrl", server.baseUrl() + "files/Puzzle/Block_Drop/index.html")
                .putExtra("gameName", "Block Drop").putExtra("game-streamOnline", true);
        ActivityController<GamePlayActivity> game = Robolectric.buildActivity(GamePlayActivity.class, play).setup();
        game.get().onBackPressed();
        idle();
        // The dialog is read through the Companion's static instance and dismissed so it doesn't
        // stay showing after the test.
        assertTrue(GameDialogActivity.Companion.getInstance().isShowing());
        GameDialogActivity.Companion.getInstance().dismiss();
        game.destroy();
        // Sets the dialog list to an empty string so a later test doesn't read the empty list
        // served here.
        remoteConfig("{\"game_dialog_json_data_new_16_may_24\": \"\"}");
    }

    @Test
    public void scrolledDownTheListShowsEachCategorysOwnGames() throws Exception {
        // Two banner rows and two grid rows with other rows between them, so scrolling hands the
        // first ones' views to the last ones.
        StringBuilder rows = new StringBuilder(row("0", "Top", "Block Drop") + "," + row("2", "Action", "Star Runner"));
        // Eight rows result: Top (0) and Action (2), then More 1 to More 4 (1), then New (0) and
        // Racing (2), so the last two are bound to views scrolled away from the first two.
        for (int i = 1; i <= 4; i++) rows.append(",").append(row("1", "More " + i, "Game " + i));
        rows.append(",").append(row("0", "New", "Sky Jump")).append(",").append(row("2", "Racing", "Speed Car"));
        // Gson escapes the nested row JSON inside the string value here, unlike the hand-escaped
        // string of the first test.
        JsonObject config = new JsonObject();
        config.addProperty("game_zop_data_enabled_10_oct_25", false);
        config.addProperty("open_game_always_online", true);
        config.addProperty("game_screen_json_data_new_16_may_24", "[{\"data\":[" + rows + "]}]");
        remoteConfig(config.toString());
        ActivityController<GameActivity> home = Robolectric.buildActivity(GameActivity.class,
                new Intent(app, GameActivity.class).putExtra("game_night_mode", false)).setup();
        RecyclerView list = home.get().getBinding().gameRv;
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
        }
        // Scrolls 100 px at a time until the list can't move down, at most 100 steps, so the last
        // rows are bound.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 100);
            idle();
        }
        assertTrue(Screens.texts(list).contains("Sky Jump"));
        // Clicking the first item of Racing's inner grid must start Speed Car, not Star Runner
        // from the Action row whose view may have been reused.
        View racing = Screens.rowWithText(list, "Racing");
        ((RecyclerView) racing.findViewById(R.id.gridFirstRv)).getChildAt(0).findViewById(R.id.gridLayout).performClick();
        Intent play = null;
        for (int i = 0; i < 100 && play == null; i++) {
            idle();
            play = shadowOf(home.get()).getNextStartedActivity();
        }
        assertEquals("Speed Car", play.getStringExtra("gameName"));
        home.destroy();
    }

    @Test
    public void backFromAWebGameClosesItWithAdPreloadingOn() throws Exception {
        // The server side of Remote Config turns interstitial preloading on; a music screen reads it.
        remoteConfig("{\"enable_preload_3dec\": true}");
        // Opening this music screen is what makes the app read the preload flag; the loop below
        // waits until it is true.
        ActivityController<LoadFragmentInActivity> genres = Robolectric.buildActivity(LoadFragmentInActivity.class,
                new Intent(app, LoadFragmentInActivity.class).putExtra("FRAGMENT", "GENRES")).setup();
        for (int i = 0; i < 100 && !InterstitialAdPreloadedSnippets.INSTANCE.getEnablePreload(); i++) {
            idle();
        }
        // A promoted game in the app's web view, as the hot apps list opens it; back leaves it.
        ActivityController<GameWebViewActivity> game = Robolectric.buildActivity(GameWebViewActivity.class,
                new Intent(app, GameWebViewActivity.class).putExtra("toolbar", "Game")
                        .putExtra("url", server.baseUrl() + "files/Puzzle/Block_Drop/index.html")).setup();
        // Back on the web game screen is expected to finish it while preloading is on.
        game.get().onBackPressed();
        idle();
        assertTrue(game.get().isFinishing());
        game.destroy();
        genres.destroy();
        // The key is cleared and the singleton's flag set back to false, since INSTANCE keeps its
        // value across tests in the same process.
        Screens.clearRemoteConfig(folder.newFolder(), "enable_preload_3dec");
        InterstitialAdPreloadedSnippets.INSTANCE.setEnablePreload(false);
    }

    /** A row of the game screen's list in the Remote Config JSON, with one game. */
    private String row(String designType, String category, String game) {
        // Builds one row with one item whose id and title are both the game name and whose url is
        // always the Block Drop page; it has no zipFile. For example, row("2", "Racing", "Speed
        // Car") gives a Racing row with designType 2 and one Speed Car item.
        return "{\"category\":\"" + category + "\",\"designType\":\"" + designType + "\",\"startColor\":\"#FFFFFF\","
                + "\"endColor\":\"#000000\",\"item\":[{\"id\":\"" + game + "\",\"version\":\"1\",\"title\":\""
                + game + "\",\"url\":\"" + server.baseUrl() + "files/Puzzle/Block_Drop/index.html\"}]}";
    }

    /** The clickable view of the list row that shows the text. */
    private static View clickable(View view, String text) {
        // Depth-first search: the first shown TextView whose text equals the given text decides
        // the result, which is the view withListener finds starting at that TextView's parent,
        // null included, with no further search.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && text.contentEquals(((TextView) child).getText()) && child.isShown()) {
                    return withListener(group);
                }
                View found = clickable(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withListener(View view) {
        // The view itself counts if it has a listener; otherwise the first descendant with one, in
        // depth-first order, is returned, else null.
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withListener(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
