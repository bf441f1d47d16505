/*
 * Application start-up: after the base class runs, it sets the shared app context and remote
 * config. It then starts a background read of the saved equalizer settings and asks remote config
 * whether the app-open ad manager should be created. After that it initializes the sleep timers,
 * vector-drawable support and Bridge state saving.
 */
package com.ixrovel.music;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatDelegate;

import com.evernote.android.state.StateSaver;
import com.livefront.bridge.Bridge;
import com.livefront.bridge.SavedStateHandler;
import com.velvodor.player.AppContextImpl;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.velvodor.player.controller.MyMediaPlayerControllerM;
import com.velvodor.player.exoplayer.ExoPlayerActivity;
import com.ixrovel.CoroutineThread;
import com.ixrovel.music.openad.AppOpenManager;
import com.ixrovel.themelib.RemotConfigUtils;

@Keep
public class MusicRocksApplication extends ApplicationInstance {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextImpl.Companion.setContext(this);
        RemotConfigUtils.setFirebaseRemoteConfig(this);

        // Loads the equalizer file off the main thread so start-up does not wait on disk; a
        // failure is ignored and leaves the cache null.
        new CoroutineThread() {
            @Override
            public void doInBackground() {
                try {
                    MusicEqualizer.loadEqualizerModel(PlayerBaseApplication.getInstance());
                }
                catch (Exception e){

                }
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();

        try {
            Log.d("AppOpenManager", "onResult: start");
            RemotConfigUtils.getAppOpenAdsEnableValueForResume(this, getApplicationContext(), new RemotConfigUtils.BooleanCallback() {
                @Override
                public void onResult(boolean isEnabled) {

                    // The manager is created only when remote config reports the feature enabled;
                    // the new instance is not kept in a field here.
                    if (isEnabled){
                        Log.d("AppOpenManager", "onResult: here");

                        new AppOpenManager(MusicRocksApplication.this);

                    }
                }
            });
        }
        catch (Exception e){

        }
        try {

            // These steps share one catch, so if one fails, the steps after it, including Bridge
            // setup, are skipped.
            ExoPlayerActivity.SleepTimerUtilsVideo1.init(getApplicationContext());
            MyMediaPlayerControllerM.SleepTimerUtilsVideo1.setContext(getApplicationContext());
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // Bridge gives saved-state work to StateSaver in both directions, so saving and
            // restoring use the same handler.
            Bridge.initialize(getApplicationContext(), new SavedStateHandler() {
                @Override
                public void saveInstanceState(Object o, Bundle bundle) {
                    StateSaver.saveInstanceState(o, bundle);
                }

                @Override
                public void restoreInstanceState(Object o, Bundle bundle) {
                    StateSaver.restoreInstanceState(o, bundle);
                }
            });

        }
        catch (Exception e){

        }

    }
}
