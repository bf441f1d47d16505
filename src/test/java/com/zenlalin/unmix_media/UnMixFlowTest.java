/*
 * Robolectric tests of the unMix flow: the Tracks badge, onboarding, sign-in, upload, separation
 * and stem playback. One UnMixServer is started for the whole class from a temporary folder
 * holding a 60-second Demo Tone.wav, and its base URL is published as a system property until the
 * class ends. Each test writes a 31-second Long Tone.wav into its own folder, installs the device
 * setup and grants the audio-read permission. After each test, the account property, the Firebase
 * sign-in, the user id, the Remote Config key, Koin and the music service are reset, so no
 * signed-in user carries over. signIn, signedInSongList and openStems build the screens in that
 * order.
 */
package com.zenlalin.unmix_media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.Screens;
import com.ixrovel.music.fragment.TrackFragment;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.mainFragment.TabFragment;
import com.ixrovel.themelib.TabModel;
import com.ixrovel.themelib.ThemeUtils;
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity;
import com.zenlalin.unmix_media.presentation.activity.OnBoardingScreen;
import com.zenlalin.unmix_media.presentation.activity.UnmixSongActivity;
import com.zenlalin.unmix_media.presentation.fragment.SongSeparationFragment;
import com.zenlalin.unmix_media.utils.UnMixConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import devicestub.UnMixServer;

/**
 * unMix from where the user reaches it: the Tracks header's badge (Remote Config
 * UNMIX_ENABLED_KEY on) opens its onboarding; sign-in without an account ends cancelled; with a
 * local account the user is registered with the unMix server (the stand-in of stubs/), a song
 * picked with the list's add button is uploaded to the bucket and separated, its stems are
 * listed, and a stem plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class UnMixFlowTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    /**
     * Static because one server serves every test; it is started in servers and stopped in
     * stopServers.
     */
    private static UnMixServer server;

    @BeforeClass
    public static void servers() throws Exception {
        File songs = Files.createTempDirectory("unmix").toFile();
        // Demo Tone is the song that the stem tests open by name in the signed-in user's list.
        start.DeviceStandIns.writeTone(new File(songs, "Demo Tone.wav"), 330, 60);
        server = new UnMixServer(songs).startServer();
        // The base URL stays set for every test of the class and is cleared only in stopServers.
        System.setProperty(UnMixConstants.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty(UnMixConstants.BASE_URL_PROPERTY);
    }

    @Before
    public void device() throws Exception {
        // A song long enough for the song list (30 s at least); the device is online.
        start.DeviceStandIns.writeTone(media.newFile("Long Tone.wav"), 440, 31);
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
        // Grants the permission that ThemeUtils names for reading audio before any screen asks for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
    }

    @After
    public void signOut() throws Exception {
        // Without this property, signIn gets no account and ends cancelled, as
        // signInWithoutAnAccountEndsCancelled expects.
        System.clearProperty(SignInHubActivity.SETTING_ACCOUNT);
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        // -1 is the user id that a cancelled sign-in leaves, so each test starts unregistered.
        GoogleAuthActivity.Companion.setUserId(-1);
        Screens.clearRemoteConfig(media.getRoot(), "UNMIX_ENABLED_KEY");
        // Koin refuses to start while a context is already running, so it is stopped for the next
        // test's setup to start it again.
        GlobalContext.INSTANCE.stopKoin();
        MusicUtils.service = null;
    }

    /** The sign-in screen as the account screens open it, the terms ticked and Sign in tapped. */
    private GoogleAuthActivity signIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleAuthActivity.class)
                .putExtra("ARG_COMING_FROM", "CREDIT_SCREEN");
        GoogleAuthActivity auth = Robolectric.buildActivity(GoogleAuthActivity.class, intent).setup().get();
        ((CheckBox) auth.findViewById(R.id.termsCheckBox)).setChecked(true);
        auth.findViewById(R.id.googleAuth).performClick();
        // The sign-in request is read as an activity started for result, run in a
        // SignInHubActivity, and that activity's result code and intent are fed back to auth, the
        // way the system would return them.
        Intent request = shadowOf(auth).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        shadowOf(auth).receiveResult(request, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        return auth;
    }

    /** Signs in with a local account, which registers the user, and opens the list of the user's songs. */
    private UnmixSongActivity signedInSongList(String account) throws Exception {
        // Idling first finishes work pending from setup before the account is set.
        shadowOf(Looper.getMainLooper()).idle();
        // The account must be set before signIn; the cancelled test runs the same steps without
        // it.
        System.setProperty(SignInHubActivity.SETTING_ACCOUNT, account);
        signIn();
        // A user id above 0 means registration with the server finished.
        Screens.waitFor(() -> GoogleAuthActivity.Companion.getUserId() > 0);
        UnmixSongActivity songs = Robolectric.buildActivity(UnmixSongActivity.class).setup().get();
        RecyclerView list = songs.findViewById(R.id.songRv);
        // Waits for at least one row from the server before returning.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return songs;
    }

    /** Taps the song list's row with this name and waits for its stems. */
    private static RecyclerView openStems(UnmixSongActivity songs, String name) throws Exception {
        // Laid out first, so the rows exist for rowWithText to find.
        Screens.layout(songs);
        Screens.rowWithText(songs.findViewById(R.id.songRv), name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stems list also has the id songRv but sits inside songFrameLayout; searching from
        // the frame avoids returning the song list's own songRv.
        RecyclerView stems = songs.findViewById(R.id.songFrameLayout).findViewById(R.id.songRv);
        Screens.waitFor(() -> stems.getAdapter() != null && stems.getAdapter().getItemCount() > 0);
        // Laid out again once stems arrive, so callers can read and render the rows.
        Screens.layout(songs);
        return stems;
    }

    @Test
    public void theTracksBadgeOpensUnMix() throws Exception {
        Screens.remoteConfig(media.getRoot(), "{\"UNMIX_ENABLED_KEY\": true}");
        BaseActivity home = Screens.home();
        TabFragment tabs = home.mainFragment.getPagerAdapter().getTabFragment();
        // Waits for more than one tab before searching for the tab keyed "1".
        Screens.waitFor(() -> tabs.pagerAdapter != null && tabs.pagerAdapter.tabs.size() > 1);
        for (int i = 0; i < tabs.pagerAdapter.tabs.size(); i++) {
            if ("1".equals(((TabModel) tabs.pagerAdapter.tabs.get(i)).getKey())) {
                // The switch happens without smooth scrolling, so the tab is current at once.
                tabs.viewPager.setCurrentItem(i, false);
            }
        }
        TrackFragment tracks = Screens.shown(home, TrackFragment.class);
        Screens.waitFor(() -> {
            // Each poll lays out the home again, so the badge can become shown as rows bind.
            Screens.layout(home);
            View badge = tracks.songRecyclerView.findViewById(com.ixrovel.R.id.unmix_premium);
            return badge != null && badge.isShown();
        });
        Screens.render(home, "unmix-tracks-badge.png");

        tracks.songRecyclerView.findViewById(com.ixrovel.R.id.unmix_premium).performClick();
        Intent onboarding = Screens.nextStarted(home, OnBoardingScreen.class);
        // The extra set at the badge is carried by onboarding on to the sign-in screen.
        assertEquals("IS_FROM_TRACK_FRAGMENT", onboarding.getStringExtra("ARG_COMING_FROM"));
        OnBoardingScreen screen = Robolectric.buildActivity(OnBoardingScreen.class, onboarding).setup().get();
        Screens.layout(screen);
        Screens.render(screen, "unmix-onboarding.png");
        screen.findViewById(R.id.nextButton).performClick();
        Intent auth = Screens.nextStarted(screen, GoogleAuthActivity.class);
        assertEquals("IS_FROM_TRACK_FRAGMENT", auth.getStringExtra("ARG_COMING_FROM"));
    }

    @Test
    public void signInWithoutAnAccountEndsCancelled() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        GoogleAuthActivity auth = signIn();
        // Idling lets the failed sign-in post its toast before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to Authenticate.", ShadowToast.getTextOfLatestToast());
        Screens.layout(auth);
        Screens.render(auth, "unmix-sign-in.png");
        // The user id stays -1, so no user was registered.
        assertEquals(-1, GoogleAuthActivity.Companion.getUserId());
    }

    @Test
    public void aSongPickedWithTheAddButtonIsUploadedAndItsStemsAreListed() throws Exception {
        UnmixSongActivity songs = signedInSongList("singer@example.com");
        songs.findViewById(R.id.addIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button puts a TrackFragment into songFrameLayout to act as the song picker.
        TrackFragment picker = (TrackFragment) songs.getSupportFragmentManager().findFragmentById(R.id.songFrameLayout);
        Screens.waitFor(() -> picker.adapter != null && picker.adapter.songs != null && !picker.adapter.songs.isEmpty());
        // The first song is picked by calling the click handler directly with position 0.
        picker.onClickListener(0, 0);
        // peek leaves the for-result start in place, so getNext can take it once it carries
        // FILE_PATH.
        Screens.waitFor(() -> shadowOf(songs).peekNextStartedActivityForResult() != null
                && shadowOf(songs).peekNextStartedActivityForResult().intent.hasExtra("FILE_PATH"));
        Intent upload = shadowOf(songs).getNextStartedActivityForResult().intent;
        assertEquals("ADD_BUTTON", upload.getStringExtra("ARG_COMING_FROM"));
        // The picked song is the 31-second tone written in device, passed by its full path.
        assertEquals(new File(media.getRoot(), "Long Tone.wav").getPath(), upload.getStringExtra("FILE_PATH"));

        // The upload screen offers Separate with the user's coins; Separate uploads the song.
        GoogleAuthActivity auth = Robolectric.buildActivity(GoogleAuthActivity.class, upload).setup().get();
        Screens.waitFor(() -> {
            TextView separate = auth.findViewById(R.id.packName);
            // The label is matched with its spaces on both sides.
            return separate != null && " Separate ".contentEquals(separate.getText());
        });
        Screens.layout(auth);
        Screens.render(auth, "unmix-upload.png");
        auth.findViewById(R.id.goToNextScreen).performClick();
        // Uploaded to the bucket and checked: the sign-in screen hands over to the song list.
        Screens.waitFor(auth::isFinishing);
        Intent separated = Screens.nextStarted(auth, UnmixSongActivity.class);

        UnmixSongActivity list = Robolectric.buildActivity(UnmixSongActivity.class, separated).setup().get();
        RecyclerView rows = list.findViewById(R.id.songRv);
        // The list must reach exactly two rows before the uploaded song's stems are opened.
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        Screens.layout(list);
        Screens.render(list, "unmix-songs.png");
        RecyclerView stems = openStems(list, "Long Tone.wav");
        assertEquals(2, stems.getAdapter().getItemCount());
        // The two stems are vocals and other.
        assertTrue(Screens.texts(stems).containsAll(List.of("vocals", "other")));
        Screens.render(list, "unmix-stems.png");
    }

    @Test
    public void leavingTheUploadScreenAndComingBackKeepsOneUploadStep() throws Exception {
        signedInSongList("singer@example.com");
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), GoogleAuthActivity.class)
                .putExtra("ARG_COMING_FROM", "ADD_BUTTON")
                .putExtra("FILE_PATH", new File(media.getRoot(), "Long Tone.wav").getPath());
        ActivityController<GoogleAuthActivity> auth = Robolectric.buildActivity(GoogleAuthActivity.class, upload).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing, stopping, restarting, starting and resuming is the lifecycle of leaving and
        // coming back.
        auth.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A single back stack entry shows that coming back did not add a second upload step.
        assertEquals(1, auth.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStemOfASeparatedSongPlays() throws Exception {
        UnmixSongActivity songs = signedInSongList("listener@example.com");
        RecyclerView stems = openStems(songs, "Demo Tone");
        SongSeparationFragment separation = (SongSeparationFragment)
                songs.getSupportFragmentManager().findFragmentById(R.id.songFrameLayout);
        // The player shows once the vocals stem, the screen's clock, is prepared.
        Screens.waitFor(() -> separation.getView().findViewById(R.id.playerLayout).isShown());
        // The vocals row's image is tapped before Play; afterwards only the first player is
        // expected to play.
        Screens.rowWithText(stems, "vocals").findViewById(R.id.imageView).performClick();
        separation.getView().findViewById(R.id.play).performClick();

        // exoPlayers is private, so it is read by reflection; the test takes index 0 as the vocals
        // player and index 1 as the other stem.
        Field field = SongSeparationFragment.class.getDeclaredField("exoPlayers");
        field.setAccessible(true);
        List<ExoPlayer> players = (List<ExoPlayer>) field.get(separation);
        ExoPlayer vocals = players.get(0);
        // The host's audio output takes samples faster than real time, so the stem may have ended already.
        Screens.waitFor(() -> vocals.getPlayerError() != null || vocals.getPlayWhenReady()
                && (vocals.getPlaybackState() == Player.STATE_ENDED || vocals.getCurrentPosition() > 500));
        assertNull(vocals.getPlayerError());
        assertTrue(vocals.getCurrentPosition() > 500);
        // Only the stem whose sound is on plays.
        assertFalse(players.get(1).getPlayWhenReady());
        Screens.layout(songs);
        Screens.render(songs, "unmix-stem-playing.png");
    }

    @Test
    public void leavingTheStemsWhileTheVocalsStemLoadsReleasesItsPlayer() throws Exception {
        UnmixSongActivity songs = signedInSongList("listener@example.com");
        // The vocals stem, the screen's clock, is slow to load: its player gets going only once the user has left.
        CountDownLatch left = new CountDownLatch(1);
        AtomicReference<ShadowMediaPlayer> clock = new AtomicReference<>();
        // The create listener fires for each MediaPlayer created; compareAndSet makes only the
        // first one, the clock, wait up to 10 s on the latch.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (clock.compareAndSet(null, shadow)) {
                try {
                    left.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, so the creating thread's interruption is not
                    // lost.
                    Thread.currentThread().interrupt();
                }
            }
        });
        openStems(songs, "Demo Tone");
        songs.getSupportFragmentManager().findFragmentById(R.id.songFrameLayout).getView()
                .findViewById(R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latch is released only after the back tap has been processed, so the clock's player
        // gets going after the user has left.
        left.countDown();
        // ShadowMediaPlayer reaches END once release is called, so this proves the late player was
        // released.
        Screens.waitFor(() -> clock.get() != null && clock.get().getState() == ShadowMediaPlayer.State.END);
    }
}
