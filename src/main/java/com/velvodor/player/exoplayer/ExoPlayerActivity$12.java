/*
 * Dialog button callback that opens the system screen where the user can let this app modify
 * system settings.
 */
package com.velvodor.player.exoplayer;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velvodor.player.helper.BrightnessHelper;

class ExoPlayerActivity$12 implements MaterialDialog.SingleButtonCallback {
    public final com.velvodor.player.exoplayer.ExoPlayerActivity this$0;

    public ExoPlayerActivity$12(com.velvodor.player.exoplayer.ExoPlayerActivity exoplayeractivity) {
        super();
        this$0 = exoplayeractivity;
    }

    public void onClick(MaterialDialog dialog, DialogAction action) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.fromParts("package", this$0.getPackageName(), null));
        // The value of BrightnessHelper.savedBrightness doubles as the request code, so the
        // activity's result handler must match that same value to react when the user returns.
        this$0.startActivityForResult(intent, BrightnessHelper.savedBrightness);
    }
}
