/*
 * Dismisses the adapter's current alert dialog when the view is clicked. The adapter's alertDialog
 * must already be set, because it is dismissed without a null check.
 */
package com.ixrovel.music.videoplaylist;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener{
    private final PlaylistVideoActivityAdapter adapter;
    public DismissDialogClickListener(PlaylistVideoActivityAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.alertDialog.dismiss();
    }
}
