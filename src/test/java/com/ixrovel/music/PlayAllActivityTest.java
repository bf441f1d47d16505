/*
 * Starts PlayAllActivity with skipAd set, drains the main looper, and checks that its container
 * holds a SlidePlayerFragment and that the activity's result is RESULT_OK.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixrovel.music.fragment.SlidePlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player screen the song lists open for result 1200 after "play all". */
@RunWith(RobolectricTestRunner.class)
public class PlayAllActivityTest {

    @Test
    public void showsThePlayerAndAnswersOk() {
        // setup() runs create, start and resume. The idle after it runs posted work, such as the
        // fragment transaction.
        PlayAllActivity screen = Robolectric.buildActivity(PlayAllActivity.class,
                new Intent().putExtra("skipAd", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SlidePlayerFragment);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
