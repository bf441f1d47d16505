/*
 * Keeps one process-wide Equalizer, BassBoost and Virtualizer, each created lazily with
 * double-checked locking on a volatile field. Each effect is bound to the audio session id passed
 * on its first successful call, and later ids are ignored until releaseEqualizer clears the
 * fields. Constructor exceptions are not caught, so they reach the caller and leave the field
 * null.
 */
package com.ixrovel.themelib;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

public final class ExoEqualizerSingleton {
    private static volatile Equalizer instance;
    private static volatile BassBoost bassBoost;
    private static volatile Virtualizer virtualizer;


    private ExoEqualizerSingleton() {

    }

    public static BassBoost getBassboost(int audioSessionId) {
        if (bassBoost == null)
            synchronized (BassBoost.class) {
                if (bassBoost == null)
                    bassBoost = new BassBoost(10000, audioSessionId);
            }
        return bassBoost;
    }

    /**
     * Locks on this class rather than on Equalizer.class, and creates the equalizer with priority
     * 500, while the other two effects use 10000.
     */
    public static Equalizer getInstance(int audioSessionId) {
        if (instance == null)
            synchronized (ExoEqualizerSingleton.class) {
                if (instance == null)
                    instance = new Equalizer(500, audioSessionId);
            }
        return instance;
    }

    public static Virtualizer getVirtualizer(int audioSessionId) {
        if (virtualizer == null)
            synchronized (Virtualizer.class) {
                if (virtualizer == null)
                    virtualizer = new Virtualizer(10000, audioSessionId);
            }
        return virtualizer;
    }

    /**
     * Releases the effects in the order equalizer, bass boost, virtualizer; if one release throws,
     * the rest are skipped and the exception is swallowed. A nulled field lets the next getter
     * create a fresh effect.
     */
    public static void releaseEqualizer()
    {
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

        }
        catch (Exception e)
        {

        }
    }


}
