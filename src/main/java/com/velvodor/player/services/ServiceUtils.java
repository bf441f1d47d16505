/*
 * Static helpers that stop playback. The floating player is stopped through PlayerService.
 * Background playback is stopped by cancelling its notification, stopping BackgroundPlayService
 * and clearing that service's static instance. stopAllPlayback does both, floating first.
 */
package com.velvodor.player.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velvodor.player.floating.PlayerService;

public class ServiceUtils {

    /**
     * Id that stopBackgroundPlayback cancels. The field is public and not final, so any
     * reassignment changes which notification gets cancelled.
     */
    public static int NOTIFICATION_ID = 100;

    public static int defaultMode = 1;

    public static void stopFloatingPlayer(Context context) {
        PlayerService.stopPlayer(context);
    }

    public static void stopBackgroundPlayback(Context context) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(NOTIFICATION_ID);


        // Stop the background playback service
        Intent stopIntent = new Intent(context,BackgroundPlayService.class);
        context.stopService(stopIntent);
        // The static handle is cleared as soon as the stop is requested, without waiting for the
        // service to finish shutting down.
        BackgroundPlayService.instance = null;
    }


    public static void stopAllPlayback(Context context) {
        stopFloatingPlayer(context);
        stopBackgroundPlayback(context);
    }
}
