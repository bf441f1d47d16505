/*
 * MaterialDialog single-button callback that keeps no reference to the activity passed in; its
 * click handler takes no action.
 */
package com.ixrovel.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class NewPlaylistDetailActivity$13 implements MaterialDialog.SingleButtonCallback {
    public NewPlaylistDetailActivity$13(NewPlaylistDetailActivity activity) {
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
    }
}
