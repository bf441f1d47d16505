/*
 * Places a small widget and an album home-screen widget through Robolectric's widget manager,
 * plays two 20-second tones through MusicUtils and checks that both widgets' title views show the
 * playing song. It then clicks the small widget's next control and expects the service and the
 * album widget to move to Bravo. A main-looper idle after each step lets posted updates reach the
 * service and the widget views before they are read.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import start.DeviceStandIns;

/**
 * Home-screen widgets follow the playing song through the service's explicit updates (no
 * implicit broadcast reaches them), and their buttons drive the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicWidgetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The test reads MusicUtils.service without setting it, so the run fills that static
        // field. Clearing it here keeps the service from reaching later tests.
        MusicUtils.service = null;
    }

    @Test
    public void widgetsShowThePlayingSongAndTheirNextButtonMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File media = tmp.newFolder("Music");
        DeviceStandIns.writeTone(new File(media, "Alpha.wav"), 440, 20);
        DeviceStandIns.writeTone(new File(media, "Bravo.wav"), 523, 20);
        DeviceStandIns.install(app, media);
        List<Long> ids = new ArrayList<>();
        // There is no selection here, so every row counts. Sorted by title, Alpha is index 0 and
        // Bravo index 1.
        try (Cursor c = MusicUtils.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null, null, MediaStore.Audio.Media.TITLE)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the widget id that getViewFor uses below to read each widget's
        // current view.
        int small = widgets.createWidget(MediaAppWidgetProvider2.class, com.ixrovel.R.layout.app_widget_2);
        int album = widgets.createWidget(MediaAppWidgetProvider1.class, com.ixrovel.R.layout.album_appwidget);

        MusicUtils.playAll(app, ids, 0);
        // Runs posted work so that the widgets' updates have landed before their titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha", title(widgets.getViewFor(small)));
        assertEquals("Alpha", title(widgets.getViewFor(album)));

        // Clicks the small widget's next control. The idle that follows lets the action reach the
        // service and the refreshed views reach both widgets.
        widgets.getViewFor(small).findViewById(com.ixrovel.R.id.control_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bravo", MusicUtils.service.getTrackName());
        assertEquals("Bravo", title(widgets.getViewFor(album)));
    }

    private static String title(View widget) {
        return ((TextView) widget.findViewById(com.ixrovel.R.id.title)).getText().toString();
    }
}
