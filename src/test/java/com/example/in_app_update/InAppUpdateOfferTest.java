package com.example.in_app_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.ixrovel.music.Screens;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.BaseActivityHomeTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home asks Play for an update; Play Core's own fake answers, and the app shows its offer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InAppUpdateOfferTest.ShadowAppUpdateManagerFactory.class)
public class InAppUpdateOfferTest {

    /** Play's update service can't be reached here: the factory hands out Play Core's fake. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static because shadow methods are static; it must be set before the home is opened,
         * since create returns it unchanged, null when unset.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearRemoteConfig() {
        BaseActivityHomeTest.clearServerRemoteConfig("UPDATE_SHEET_JSON");
        // Cleared so a later test can't receive this test's fake.
        ShadowAppUpdateManagerFactory.fake = null;
    }

    @Test
    public void availableUpdateShowsTheAppsOfferAndUpdateStartsPlaysFlow() throws Exception {
        // The server's Remote Config: the offer's texts for version 2 (the app is version 1).
        BaseActivityHomeTest.serverRemoteConfig("{\"UPDATE_SHEET_JSON\": \"{\\\"app_version\\\": 2, \\\"app_version_name\\\": \\\"2.0\\\","
                + " \\\"main_heading\\\": \\\"A new version is ready\\\", \\\"sub_head1\\\": \\\"Faster library\\\"}\"}");
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), folder.newFolder("media"));
        ShadowAppUpdateManagerFactory.fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        ShadowAppUpdateManagerFactory.fake.setUpdateAvailable(2);

        BaseActivity home = BaseActivityHomeTest.home(null);
        // The offer is shown asynchronously, so the latest dialog is polled before being read.
        BaseActivityHomeTest.waitFor(() -> ShadowDialog.getLatestDialog() != null, 30);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("the offer sheet shows", offer != null && offer.isShowing());
        assertEquals("A new version is ready", ((TextView) offer.findViewById(R.id.main_heading)).getText().toString());
        assertEquals("2.0", ((TextView) offer.findViewById(R.id.version_name)).getText().toString());

        // The update button must start the update flow, which the fake reports as its confirmation
        // dialog showing.
        offer.findViewById(R.id.update_button).performClick();
        BaseActivityHomeTest.waitFor(() -> ShadowAppUpdateManagerFactory.fake.isConfirmationDialogVisible(), 30);
        assertTrue(ShadowAppUpdateManagerFactory.fake.isConfirmationDialogVisible());
    }

    @Test
    public void downloadedUpdateShowsTheRestartSnackbar() throws Exception {
        BaseActivityHomeTest.serverRemoteConfig("{\"UPDATE_SHEET_JSON\": \"{\\\"app_version\\\": 2, \\\"main_heading\\\": \\\"A new version is ready\\\"}\"}");
        start.DeviceStandIns.install(RuntimeEnvironment.getApplication(), folder.newFolder("media"));
        FakeAppUpdateManager fake = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        ShadowAppUpdateManagerFactory.fake = fake;
        fake.setUpdateAvailable(2);
        BaseActivity home = BaseActivityHomeTest.home(null);
        BaseActivityHomeTest.waitFor(() -> ShadowDialog.getLatestDialog() != null, 30);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_button).performClick();
        BaseActivityHomeTest.waitFor(fake::isConfirmationDialogVisible, 30);

        // The user takes the flexible update and Play finishes downloading it.
        fake.userAcceptsUpdate();
        // The fake's state moves in this order: the user accepts, then the download starts, then
        // completes.
        fake.downloadStarts();
        fake.downloadCompletes();
        // The expected text comes from the app's own string resource so it matches whatever the
        // resources hold.
        String done = home.getString(R.string.update_complete);
        BaseActivityHomeTest.waitFor(() -> Screens.texts(home.getWindow().getDecorView()).contains(done), 30);
        assertTrue("the restart snackbar shows", Screens.texts(home.getWindow().getDecorView()).contains(done));
    }
}
