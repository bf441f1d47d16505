package com.ixrovel.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * The delete confirmation the song lists open (requests 908 and 1312) with the extras
 * description (the message), items (the song ids) and cur_len. Delete removes the songs through
 * MusicUtils.deleteTracks and answers RESULT_OK; cancel or back answers RESULT_CANCELED.
 */
public class DeleteItems extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        final long[] items = extras != null ? extras.getLongArray("items") : null;
        String description = extras != null ? extras.getString("description") : null;
        setResult(RESULT_CANCELED);
        new AlertDialog.Builder(this)
                .setMessage(description)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    MusicUtils.deleteTracks(this, items);
                    setResult(RESULT_OK);
                    finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
