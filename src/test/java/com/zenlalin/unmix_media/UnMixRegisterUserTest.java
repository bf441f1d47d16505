package com.zenlalin.unmix_media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.ixrovel.music.ApplicationInstance;
import com.zenlalin.unmix_media.domain.model.RegistrationResponse;
import com.zenlalin.unmix_media.domain.repository.UnMixMediaRepository;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlalin.unmix_media.domain.model.SongData;
import com.zenlalin.unmix_media.presentation.activity.GoogleAuthActivity;
import com.zenlalin.unmix_media.presentation.activity.UnmixSongActivity;
import com.zenlalin.unmix_media.presentation.adapter.UnmixSongAdapter;
import com.zenlalin.unmix_media.utils.Resource;
import com.zenlalin.unmix_media.utils.UnMixConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;
import kotlinx.coroutines.flow.StateFlow;

/**
 * unMix sign-up (J19, the registerUser step): the Application starts Koin with the unMix network
 * and repository modules; the repository registers an e-mail with the unMix API, which here is a
 * small local server the base-URL setting (system property UnMixConstants.BASE_URL_PROPERTY)
 * points at. The server's user id becomes GoogleAuthActivity.userId, and the repository then asks
 * for the user's storage bucket. The uploaded-song list screen reads the user's songs from the
 * same server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationInstance.class)
public class UnMixRegisterUserTest {

    private NanoHTTPD server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                Map<String, String> files = new HashMap<>();
                try {
                    session.parseBody(files);
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
                }
                String email = session.getParms().get("email");
                requests.add(session.getMethod() + " " + session.getUri() + (email != null ? " " + email : ""));
                if (session.getMethod() == Method.POST && "/api/v1/register".equals(session.getUri())) {
                    return newFixedLengthResponse(Response.Status.OK, "application/json",
                            "{\"credits\":3,\"message\":\"user added successfully\",\"user_id\":42}");
                }
                if ("/api/v1/songs".equals(session.getUri()) && "42".equals(session.getParms().get("user_id"))) {
                    return newFixedLengthResponse(Response.Status.OK, "application/json",
                            "{\"files\":[{\"id\":\"1\",\"msg\":\"\",\"name\":\"Demo song\",\"status\":\"demo\"},"
                                    + "{\"id\":\"7\",\"msg\":\"\",\"name\":\"My song\",\"status\":\"done\"},"
                                    + "{\"id\":\"8\",\"msg\":\"\",\"name\":\"New song\",\"status\":\"pending\"}]}");
                }
                if ("/api/v1/bucket".equals(session.getUri())) {
                    return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"Bucket_name\":\"unmix-test\"}");
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        System.setProperty(UnMixConstants.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getListeningPort() + "/");
    }

    @After
    public void stopServer() {
        // Each test's Application starts Koin again with its own context.
        GlobalContext.INSTANCE.stopKoin();
        server.stop();
        System.clearProperty(UnMixConstants.BASE_URL_PROPERTY);
    }

    /** ApplicationInstance starts Koin from a message on the main looper; the device is online. */
    private Context startAppOnline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return context;
    }

    @Test
    public void registerUserTakesTheUserIdFromTheServer() throws Exception {
        Context context = startAppOnline();

        UnMixMediaRepository repository = KoinJavaComponent.get(UnMixMediaRepository.class);
        StateFlow<?> state = (StateFlow<?>) repository.fetchItemsByType(context, 0, "listener@example.com");

        long deadline = System.currentTimeMillis() + 10_000;
        while (!(state.getValue() instanceof Resource.Success) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("registered: " + state.getValue(), state.getValue() instanceof Resource.Success);
        RegistrationResponse response = (RegistrationResponse) ((Resource<?>) state.getValue()).getData();
        assertEquals(42, response.getUser_id());
        assertEquals(3, response.getCredits());
        assertEquals(42, GoogleAuthActivity.Companion.getUserId());
        assertTrue(requests.toString(), requests.contains("POST /api/v1/register listener@example.com"));

        // With a user id the repository goes on to ask for the user's storage bucket.
        while (requests.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(requests.toString(), requests.contains("GET /api/v1/bucket"));
    }

    /** J23: the uploaded-song list shows the user's songs from the server, newest first after the demo row. */
    @Test
    public void songListShowsTheUploadedSongs() throws Exception {
        startAppOnline();
        GoogleAuthActivity.Companion.setUserId(42);
        UnmixSongActivity activity = Robolectric.buildActivity(UnmixSongActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.songRv);
        UnmixSongAdapter adapter = (UnmixSongAdapter) list.getAdapter();

        long deadline = System.currentTimeMillis() + 10_000;
        while (adapter.getItemCount() < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, adapter.getItemCount());
        List<SongData> songs = adapter.getSongs();
        assertEquals("Demo song", songs.get(0).getName());
        assertEquals("New song", songs.get(1).getName());
        assertEquals("My song", songs.get(2).getName());
        assertTrue(requests.toString(), requests.contains("GET /api/v1/songs"));
    }
}
