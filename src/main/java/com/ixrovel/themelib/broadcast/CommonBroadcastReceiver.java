package com.ixrovel.themelib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Media-button receiver base used by the playback services: every received intent is handed to
 * {@link #onIntentReceived(Intent)}. The services keep their instance in ThemeUtils' static fields
 * and also call onReceive directly for media buttons that reach a MediaSession.
 */
public abstract class CommonBroadcastReceiver extends BroadcastReceiver {

    public abstract void onIntentReceived(Intent intent);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            onIntentReceived(intent);
        }
    }
}
