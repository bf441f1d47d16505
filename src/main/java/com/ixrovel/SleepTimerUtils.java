/*
 * Pauses music when a sleep timer fires and publishes the remaining time over EventBus as
 * SleepTimeClass events. All state is static and shared, so appContext, musicHandler and
 * countdownHandler must be set before either runnable runs or cancelSleepTimer is called. When the
 * stop runnable fires, it pauses playback and then cancels, which clears both handlers and posts
 * -1.
 */
package com.ixrovel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.velvodor.player.helper.Utils;
import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelib.time.SleepTimeClass;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

public class SleepTimerUtils {
    public static Context appContext;
    public static Handler musicHandler;
    public static long sleepTimeMillis;
    public static Handler countdownHandler;

    public static Runnable stopMusicRunnable = new Runnable() {
        @Override
        public void run() {
            MediaPlaybackServiceMusic service = MusicUtils.service;
            if (service != null) {
                service.pause();
                Toasty.success(appContext, appContext.getResources().getString(com.ixrovel.themelib.R.string.sleep_stopped_music)).show();
            }else {
                Intent pauseIntent = new Intent(appContext, MediaPlaybackServiceMusic.class);
                pauseIntent.setAction("com.android.music.musicservicecommand");
                pauseIntent.putExtra("command", "pause");
                Utils.startServiceSafely(appContext, pauseIntent);
            }
            cancelSleepTimer();
        }
    };

    public static void cancelSleepTimer() {
        musicHandler.removeCallbacks(stopMusicRunnable);
        sleepTimeMillis = -1;
        countdownHandler.removeCallbacks(countdownRunnable);
        EventBus.getDefault().post(new SleepTimeClass(sleepTimeMillis));
    }

    // Publishes the remaining time once per second until less than a second is left
    public static Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new SleepTimeClass(sleepTimeMillis));
            // Example: starting at 3000, the events carry 3000, 2000 and 1000; after the third the
            // value is 0 and nothing is reposted.
            sleepTimeMillis -= 1000;
            if (sleepTimeMillis >= 1000) {
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };
}
