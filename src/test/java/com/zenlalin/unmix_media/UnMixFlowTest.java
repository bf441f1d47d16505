package com.zenlalin.unmix_media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity;
import com.zenlalin.unmix_media.presentation.activity.UnmixSongActivity;
import com.zenlalin.unmix_media.utils.UnMixConstants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.Rule;
import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.music.fragment.TrackFragment;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import devicestub.UnMixServer;

/**
 * unMix sign-in: without an account it ends cancelled; with a local account the user is
 * registered with the unMix server (the stand-in of stubs/), the song list shows the user's songs,
 * and a finished song lists its stems.
 */
@RunWith(RobolectricTestRunner.class)
public class UnMixFlowTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private static UnMixServer server;

    @BeforeClass
    public static void servers() throws Exception {
        File songs = Files.createTempDirectory("unmix").toFile();
        start.DeviceStandIns.writeTone(new File(songs, "Demo Tone.wav"), 330, 1);
        server = new UnMixServer(songs).startServer();
        System.setProperty(UnMixConstants.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty(UnMixConstants.BASE_URL_PROPERTY);
    }

    @After
    public void signOut() {
        System.clearProperty(SignInHubActivity.SETTING_ACCOUNT);
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        GoogleAuthActivity.Companion.setUserId(-1);
        GlobalContext.INSTANCE.stopKoin();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The sign-in screen as the account screens open it, the terms ticked and Sign in tapped. */
    private GoogleAuthActivity signIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleAuthActivity.class)
                .putExtra("ARG_COMING_FROM", "CREDIT_SCREEN");
        GoogleAuthActivity auth = Robolectric.buildActivity(GoogleAuthActivity.class, intent).setup().get();
        ((CheckBox) auth.findViewById(R.id.termsCheckBox)).setChecked(true);
        auth.findViewById(R.id.googleAuth).performClick();
        Intent request = shadowOf(auth).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        shadowOf(auth).receiveResult(request, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        return auth;
    }

    @Test
    public void signInWithoutAnAccountEndsCancelled() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to Authenticate.", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, GoogleAuthActivity.Companion.getUserId());
    }

    @Test
    public void aLocalAccountIsRegisteredAndItsSongsAndStemsAreListed() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        online();
        System.setProperty(SignInHubActivity.SETTING_ACCOUNT, "listener@example.com");
        signIn();
        await(() -> GoogleAuthActivity.Companion.getUserId() > 0);
        assertTrue("registered", GoogleAuthActivity.Companion.getUserId() > 0);

        UnmixSongActivity songs = Robolectric.buildActivity(UnmixSongActivity.class).setup().get();
        RecyclerView list = songs.findViewById(R.id.songRv);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stems = songs.findViewById(R.id.songFrameLayout).findViewById(R.id.songRv);
        await(() -> stems.getAdapter() != null && stems.getAdapter().getItemCount() > 0);
        assertEquals(2, stems.getAdapter().getItemCount());
    }

    @Test
    public void aSongPickedWithTheAddButtonOpensTheUploadScreenWithTheUsersCoins() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // A song long enough for the song list (30 s at least).
        start.DeviceStandIns.writeTone(media.newFile("Long Tone.wav"), 440, 31);
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), media.getRoot());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getPermissionReadAudio());
        online();
        System.setProperty(SignInHubActivity.SETTING_ACCOUNT, "singer@example.com");
        signIn();
        await(() -> GoogleAuthActivity.Companion.getUserId() > 0);

        UnmixSongActivity songs = Robolectric.buildActivity(UnmixSongActivity.class).setup().get();
        songs.findViewById(R.id.addIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TrackFragment picker = (TrackFragment) songs.getSupportFragmentManager().findFragmentById(R.id.songFrameLayout);
        await(() -> picker.adapter != null && picker.adapter.songs != null && !picker.adapter.songs.isEmpty());
        picker.onClickListener(0, 0);
        await(() -> shadowOf(songs).peekNextStartedActivityForResult() != null
                && shadowOf(songs).peekNextStartedActivityForResult().intent.hasExtra("FILE_PATH"));
        Intent upload = shadowOf(songs).getNextStartedActivityForResult().intent;
        assertEquals("ADD_BUTTON", upload.getStringExtra("ARG_COMING_FROM"));

        GoogleAuthActivity auth = Robolectric.buildActivity(GoogleAuthActivity.class, upload).setup().get();
        await(() -> {
            android.widget.TextView separate = auth.findViewById(R.id.packName);
            return separate != null && " Separate ".contentEquals(separate.getText());
        });
        assertEquals(" Separate ", ((android.widget.TextView) auth.findViewById(R.id.packName)).getText().toString());
        assertEquals(new File(media.getRoot(), "Long Tone.wav").getPath(), upload.getStringExtra("FILE_PATH"));
    }
}
