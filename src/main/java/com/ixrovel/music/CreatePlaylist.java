/*
 * Playlist-name dialog screen. A text watcher enables the create button only for non-blank input
 * and queries MediaStore for a playlist with the same name to update nameExists. On click, the
 * name is checked against MusicUtils.getPlaylistNames before a new MediaPlaylistDbModelMigrated is
 * stored. Cancel finishes with no result set.
 */
package com.ixrovel.music;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated;

import es.dmoral.toasty.Toasty;

/**
 * Screen that asks for a playlist name, stores it through MusicUtils.addToPlaylist and returns it as
 * playListName.
 */
public class CreatePlaylist extends BaseActivityParent {

    /**
     * Updated on each text change from the MediaStore lookup result.
     */
    public boolean nameExists = false;

    public static int getPlaylistId(CreatePlaylist _Activity, String name) {
        return _Activity.queryPlaylistId(name);
    }

    /**
     * Looks for an exact NAME match in the external MediaStore playlists and returns the first
     * row's _ID. It returns -1 when the cursor is null or has no rows; for example, typing Rock
     * with no such playlist yields -1.
     */
    public final int queryPlaylistId(String name) {
        String where = MediaStore.Audio.Playlists.NAME + "=?";
        String[] whereVal = new String[]{name};
        String[] cols = new String[]{MediaStore.Audio.Playlists._ID};
        int id = -1;
        Cursor c = MusicUtils.query(this,
                MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, where, whereVal,
                MediaStore.Audio.Playlists.NAME);
        if (c != null) {
            c.moveToFirst();
            if (!c.isAfterLast()) {
                id = c.getInt(0);
            }
            c.close();
        }
        return id;
    }

    public TextWatcher nameWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // don't care about this one
        }

        // Runs one MediaStore query per text change. Input that is only whitespace, such as three
        // spaces, trims to length 0 and disables the button.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String new_name = getNameInput(CreatePlaylist.this).getText().toString();
            if (new_name.trim().length() == 0) {
                getCreateButton(CreatePlaylist.this).setEnabled(false);
            } else {
                getCreateButton(CreatePlaylist.this).setEnabled(true);
                int playlist_id = getPlaylistId(CreatePlaylist.this, new_name);
                if (playlist_id >= 0) {
                    setNameExists(CreatePlaylist.this, true);
                } else {
                    setNameExists(CreatePlaylist.this, false);
                    // The button text is reset only when the typed name is not found.
                    createButton.setText(getResources().getString(com.ixrovel.themelib.R.string.create_playlist_create_text));
                }
            }
        }
    };
    public static Button getCreateButton(CreatePlaylist _Activity) {
        return _Activity.createButton;
    }

    public static void setNameExists(CreatePlaylist _Activity, boolean _Bool) {
        _Activity.nameExists = _Bool;
    }

    public static EditText getNameInput(CreatePlaylist _Activity) {
        return _Activity.nameInput;
    }

    public EditText nameInput;
    public Button createButton;
    public long songId;
    public View.OnClickListener createClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            String name = getNameInput(CreatePlaylist.this).getText().toString();
            // Only an empty string is rejected here. The duplicate check uses String equality
            // against the names from MusicUtils, so it is case-sensitive.
            if (name.isEmpty()) {
                Toasty.error(CreatePlaylist.this, "Please enter something", Toast.LENGTH_SHORT).show();
            } else if (MusicUtils.getPlaylistNames(CreatePlaylist.this).contains(name)) {
                Toasty.error(CreatePlaylist.this, "Already exists", Toast.LENGTH_SHORT).show();
            } else {

                // Only the last constructor argument carries user data: the new playlist's name.
                MediaPlaylistDbModelMigrated playlistCreateDb = new MediaPlaylistDbModelMigrated(0L, 0L, "", "", "", name);
                MusicUtils.addToPlaylist(CreatePlaylist.this, playlistCreateDb);
                Intent result = new Intent();
                result.putExtra("playListName", name);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        // Below Android O the screen is locked to portrait, and this is set before super.onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(icicle);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.ixrovel.R.layout.create_playlist);
        nameInput = findViewById(com.ixrovel.R.id.playlist);
        createButton = findViewById(com.ixrovel.R.id.create);
        createButton.setOnClickListener(createClickListener);
        // Defaults to 0 when the songid extra is absent.
        songId = getIntent().getLongExtra("songid", 0);
        View v = findViewById(com.ixrovel.R.id.cancel);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Attached last because the watcher uses createButton, which must already be assigned.
        nameInput.addTextChangedListener(nameWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outcicle) {
        super.onSaveInstanceState(outcicle);
        // Stores the current text under defaultname in the saved state.
        outcicle.putString("defaultname", nameInput.getText().toString());
    }

}
