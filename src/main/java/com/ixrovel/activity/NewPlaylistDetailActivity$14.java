/*
 * MaterialDialog single-button callback that holds the playlist detail activity it was built with;
 * each button click starts playback of that activity's selected songs.
 */
package com.ixrovel.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NewPlaylistDetailActivity$14 implements MaterialDialog.SingleButtonCallback {
    public final NewPlaylistDetailActivity activity;

    public NewPlaylistDetailActivity$14(NewPlaylistDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        activity.playSelectedSongs();
    }
}
