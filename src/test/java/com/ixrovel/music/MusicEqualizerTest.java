/*
 * Tests that MusicEqualizer's apply calls set the bass boost and virtualizer effects held by a
 * service that Robolectric creates, which each test reaches through the static MusicUtils.service.
 * setUp must publish the service there before any apply call. tearDown resets the shared static
 * equalizer state and strengths, then destroys the service.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The equalizer's bass boost and virtualizer act on the effects of the bound music service, and
 * only while the equalizer is switched on (MusicUtils.equalizerState 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicEqualizerTest {

    private ServiceController<MediaPlaybackServiceMusic> controller;
    private MediaPlaybackServiceMusic service;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(MediaPlaybackServiceMusic.class).create();
        service = controller.get();
        // The apply calls find the effects through this static field, so it has to be set before
        // any test calls them.
        MusicUtils.service = service;
        assertNotNull("the service owns a bass boost", service.bassBoost);
        assertNotNull("the service owns a virtualizer", service.virtualizer);
    }

    @After
    public void tearDown() {
        // These MusicUtils fields are static and outlive a test. Without this reset, one test's
        // equalizerState 1 or stored strength would carry into the next test.
        MusicUtils.service = null;
        MusicUtils.equalizerState = 0;
        MusicUtils.bassBoostStrength = 0;
        MusicUtils.virtualizerStrength = 0;
        controller.destroy();
    }

    @Test
    public void bassBoostTakesTheStoredStrengthWhileTheEqualizerIsOn() {
        // State 0 counts as switched on. The last test uses 1 for off.
        MusicUtils.equalizerState = 0;
        MusicUtils.bassBoostStrength = 600;
        MusicEqualizer.applyBassBoost(RuntimeEnvironment.getApplication(), 1);
        assertTrue(service.bassBoost.getEnabled());
        assertEquals(600, service.bassBoost.getRoundedStrength());
    }

    @Test
    public void noStoredStrengthFallsBackToTen() {
        MusicUtils.equalizerState = 0;
        // A stored strength of 0 means none was saved, so the virtualizer gets 10 rather than 0.
        MusicUtils.virtualizerStrength = 0;
        MusicEqualizer.applyVirtualizer(RuntimeEnvironment.getApplication(), 1);
        assertTrue(service.virtualizer.getEnabled());
        assertEquals(10, service.virtualizer.getRoundedStrength());
    }

    @Test
    public void equalizerOnAppliedToThePlayerLeavesBassBoostAndVirtualizerOn() throws Exception {
        MusicUtils.equalizerState = 0;
        MusicUtils.bassBoostStrength = 600;
        androidx.media3.exoplayer.ExoPlayer player =
                new androidx.media3.exoplayer.ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        MusicEqualizer.applyEqualizerToPlayer(RuntimeEnvironment.getApplication(), player);
        // The effects are set in the background.
        Screens.waitFor(() -> service.bassBoost.getEnabled() && service.virtualizer.getEnabled());
        // Waits past the moment both effects turn on, so a later background step that switched
        // either one off again would still be caught by the asserts below.
        Thread.sleep(300);
        assertTrue(service.bassBoost.getEnabled());
        assertTrue(service.virtualizer.getEnabled());
        player.release();
    }

    @Test
    public void equalizerOffLeavesTheEffectsAlone() {
        // With state 1, neither apply call may enable its effect, even though a strength of 600 is
        // stored.
        MusicUtils.equalizerState = 1;
        MusicUtils.bassBoostStrength = 600;
        MusicEqualizer.applyBassBoost(RuntimeEnvironment.getApplication(), 1);
        MusicEqualizer.applyVirtualizer(RuntimeEnvironment.getApplication(), 1);
        assertFalse(service.bassBoost.getEnabled());
        assertFalse(service.virtualizer.getEnabled());
    }
}
