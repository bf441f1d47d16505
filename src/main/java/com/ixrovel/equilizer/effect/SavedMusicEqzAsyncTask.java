/*
 * The strengths are captured at construction and written by doInBackground; onPostExecute has
 * nothing to do.
 */
package com.ixrovel.equilizer.effect;

import android.content.Context;

import com.ixrovel.CoroutineThread;
import com.ixrovel.themelib.PreferenceUtils;

/**
 * Saves the last bass-boost and virtualizer strengths off the main thread, under the keys the
 * players read them back from.
 */
public class SavedMusicEqzAsyncTask extends CoroutineThread {
    private final Context context;
    /**
     * Values are stored as given, with no range check.
     */
    private final int bassBoostStrength;
    private final int virtualizerStrength;

    public SavedMusicEqzAsyncTask(Context context, int bassBoostStrength, int virtualizerStrength) {
        // Holding the application context keeps no activity alive while the task waits; a null
        // context makes doInBackground skip both writes.
        this.context = context != null ? context.getApplicationContext() : null;
        this.bassBoostStrength = bassBoostStrength;
        this.virtualizerStrength = virtualizerStrength;
    }

    @Override
    public void doInBackground() {
        if (context != null) {
            PreferenceUtils.putInt(context, PreferenceUtils.BASS_BOOST_STRENGTH, bassBoostStrength);
            PreferenceUtils.putInt(context, PreferenceUtils.VIRTUALIZER_STRENGTH, virtualizerStrength);
        }
    }

    @Override
    public void onPostExecute() {
    }
}
