package com.ixrovel.themelib;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.util.Log;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

/**
 * Thread-safe singleton for managing Android audio effects (Equalizer, BassBoost, Virtualizer).
 * Uses double-checked locking for efficient lazy initialization.
 */
public final class EqualizerSingleton {

    /**
     * Each effect is created once and kept until releaseEqualizer. Later calls ignore their
     * audioSessionId and return the effect bound to the first session. The fields are volatile so
     * the unlocked null check never sees a half-built object.
     */
    private static volatile Equalizer instance;
    private static volatile BassBoost bassBoost;
    private static volatile Virtualizer virtualizer;

    private EqualizerSingleton() {
        // Prevent instantiation
    }

    /**
     * Gets or creates the BassBoost instance.
     *
     * @param audioSessionId The audio session ID to attach the effect to.
     * @return The BassBoost instance, or null if initialization failed.
     */
    @OptIn(markerClass = UnstableApi.class)
    public static BassBoost getBassboost(int audioSessionId) {
        if (bassBoost == null) {
            // Each getter locks on its own effect class, so creating one effect does not block the
            // others.
            synchronized (BassBoost.class) {
                if (bassBoost == null) {
                    try {
                        bassBoost = new BassBoost(10000, audioSessionId);
                    } catch (Exception e) {
                        Log.e("EqualizerSingleton", "Failed to create BassBoost", e);
                        // A failed creation is not cached; the field stays null, so the next call
                        // tries again.
                        return null;
                    }
                }
            }
        }
        return bassBoost;
    }

    /**
     * Gets or creates the Equalizer instance.
     *
     * @param audioSessionId The audio session ID to attach the effect to.
     * @return The Equalizer instance, or null if initialization failed.
     */
    public static Equalizer getInstance(int audioSessionId) {
        if (instance == null) {
            synchronized (Equalizer.class) {
                if (instance == null) {
                    try {
                        instance = new Equalizer(10000, audioSessionId);
                    } catch (Exception e) {
                        Log.e("EqualizerSingleton", "Failed to create Equalizer", e);
                        return null;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Gets or creates the Virtualizer instance.
     *
     * @param audioSessionId The audio session ID to attach the effect to.
     * @return The Virtualizer instance, or null if initialization failed.
     */
    public static Virtualizer getVirtualizer(int audioSessionId) {
        if (virtualizer == null) {
            synchronized (Virtualizer.class) {
                if (virtualizer == null) {
                    try {
                        virtualizer = new Virtualizer(10000, audioSessionId);
                    } catch (Exception e) {
                        Log.e("EqualizerSingleton", "Failed to create Virtualizer", e);
                        return null;
                    }
                }
            }
        }
        return virtualizer;
    }

    /**
     * Releases all audio effect resources.
     */
    public static void releaseEqualizer() {
        // Each effect is released and nulled so the next getter builds a fresh one. If one release
        // throws, the rest are skipped and the exception is swallowed.
        try {
            if (instance != null) {
                instance.release();
                instance = null;
            }
            if (bassBoost != null) {
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.release();
                virtualizer = null;
            }
        } catch (Exception ignored) {
        }
    }
}
