package com.velvodor.player.prefrences;

import com.ixrovel.CoroutineThread;
import com.velvodor.player.activity.PlayerBaseApplication;

/**
 * Writes the current equalizer settings to the app's file (PlayerBaseApplication.saveEqualizerObject)
 * off the main thread.
 */
public class SavedEqzSettingsAsyncTask extends CoroutineThread {
    @Override
    public void doInBackground() {
        if (PlayerBaseApplication.getInstance() != null) {
            PlayerBaseApplication.saveEqualizerObject(PlayerBaseApplication.getInstance());
        }
    }

    @Override
    public void onPostExecute() {
    }
}
