/*
 * Relays ResultReceiver results to a SubtitleCallback held through a SoftReference. Result code 1
 * carries a subtitle Uri under "SUBTITLE_URI", and code 2 carries a list of OpenSubtitleItem under
 * "SUBTITLE_LIST". Other codes, and a reference that has been cleared, are ignored.
 */
package com.velvodor.player.subtitle;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SubtitleResultReceiver extends ResultReceiver {

    public SoftReference callbackRef;
    public SubtitleResultReceiver(final SubtitleCallback callback, Handler handler) {
        // When the handler is non-null, onReceiveResult is posted to that handler's thread.
        super(handler);
        callbackRef = new SoftReference(callback);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (callbackRef.get() != null) {

            if (resultCode == 1)
            {
                Uri subtitle = resultData.getParcelable("SUBTITLE_URI");
                ((SubtitleCallback)callbackRef.get()).onSubtitleUriReceived(subtitle);
            } else if(resultCode == 2)
            {
               ArrayList<OpenSubtitleItem> subtitleList = resultData.getParcelableArrayList("SUBTITLE_LIST");
                ((SubtitleCallback)callbackRef.get()).onSubtitleListReceived(subtitleList);
            }
        }
        super.onReceiveResult(resultCode, resultData);
    }
}
