/*
 * Reacts to a broadcast by showing a long toast. It then calls onSleepTimeReached on the playback
 * service held in MusicUtils.service, but only when that field is set; otherwise the toast alone
 * appears.
 */
package com.ixrovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixrovel.music.MediaPlaybackServiceMusic;
import com.ixrovel.music.MusicUtils;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Toast.makeText(context, "Sleeping time ", Toast.LENGTH_LONG).show();

        MediaPlaybackServiceMusic service = MusicUtils.service;
        if(service!=null)
            service.onSleepTimeReached();
    }
}
