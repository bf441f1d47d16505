/*
 * Dialog button callback that only shows a short toast with the inconvenience message.
 */
package com.velvodor.player.exoplayer;

import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.themelib.R;

class ExoPlayerActivity$11 implements MaterialDialog.SingleButtonCallback {
    public final com.velvodor.player.exoplayer.ExoPlayerActivity this$0;

    public ExoPlayerActivity$11(com.velvodor.player.exoplayer.ExoPlayerActivity exoplayeractivity) {
        super();
        this$0 = exoplayeractivity;
    }

    public void onClick(MaterialDialog dialog, DialogAction action) {
        // The duration argument 0 equals Toast.LENGTH_SHORT, and the application context keeps the
        // toast independent of the dialog.
        Toast.makeText(this$0.getApplicationContext(), this$0.getResources().getString(R.string.inconvenience), 0).show();
    }
}
