package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import start.DeviceStandIns;

/** The delete confirmation the song lists open for requests 908 and 1312. */
@RunWith(RobolectricTestRunner.class)
public class DeleteItemsTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private DeleteItems open(long id) {
        // The screen reads its dialog message from description and the ids to delete from items,
        // here a single id.
        Intent i = new Intent().putExtra("description", "Delete Song A?").putExtra("items", new long[]{id});
        return Robolectric.buildActivity(DeleteItems.class, i).setup().get();
    }

    /**
     * Counts rows in the external audio table; a null cursor counts as zero.
     */
    private static int songCount(Application app) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void deleteRemovesTheSongAndAnswersOkCancelKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(media.getRoot(), "Song A.wav");
        DeviceStandIns.writeTone(song, 440, 1);
        DeviceStandIns.install(app, media.getRoot());
        long id;
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, null)) {
            assertTrue(c.moveToFirst());
            id = c.getLong(0);
        }

        // The dialog shows on setup, so the latest dialog belongs to this screen.
        DeleteItems kept = open(id);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.isFinishing());
        // Cancel must finish with RESULT_CANCELED and leave the count at one.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kept).getResultCode());
        assertEquals(1, songCount(app));

        // A new screen is opened because the first one finished.
        DeleteItems screen = open(id);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete Song A?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Confirming must remove both the MediaStore row and the file itself.
        assertEquals(0, songCount(app));
        assertFalse(song.exists());
    }
}
