/*
 * Callback pair for subtitle results: one for a downloaded file's uri, one for a search result
 * list.
 */
package com.velvodor.player.subtitle;

import android.net.Uri;

import java.util.ArrayList;

public interface SubtitleCallback {
    void onSubtitleUriReceived(Uri uri);
    @SuppressWarnings("rawtypes")
    void onSubtitleListReceived(ArrayList subtitleItemList);

}
