package com.ixrovel.mytube.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrovel.mytube.PlayerService;

/**
 * Tells PlayerService when the screen goes off ("screen_off") and when the user is back
 * ("screen_on"), through the service's start actions.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        String command = null;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            command = "screen_off";
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            command = "screen_on";
        }
        if (command != null) {
            try {
                context.startService(new Intent(context, PlayerService.class).setAction(command));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
