/*
 * Activity for renaming an existing playlist. It prefills a name field with the current name from
 * the "playlistName" intent extra and checks the typed name against a list of existing names
 * fetched once in onCreate. It then passes the old and new names to RenameUtilsKt.renamePlaylist,
 * with this activity as the callback. On success, onPlaylistRenamed sets RESULT_OK, shows a toast
 * and closes.
 */
package com.ixrovel.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.ixrovel.LayoutIds;
import com.ixrovel.ViewIds;
import com.ixrovel.themelib.MediaPlaylist.PlaylistViewModel;
import com.ixrovel.themelib.R;

import java.util.ArrayList;
import java.util.List;

import toasts.ToastFactory;

public class RenamePlaylistAboveQ extends AppCompatActivity implements PlaylistUpdateListener {

    private Button createButton;
    private EditText nameEditText;
    private TextView warningText;

    PlaylistViewModel viewModel;
    /**
     * Snapshot of taken names, read once in onCreate; if it is null, the duplicate check is
     * skipped.
     */
    List existingNames;

    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            nameEditText.getText().toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any edit hides the duplicate warning, so it stays visible only until the user
            // changes the name.
            warningText.setVisibility(View.GONE);
        }
    };
    /**
     * Original name of the playlist being renamed; onClick shadows it with a local, so the rename
     * call must reach it through RenamePlaylistAboveQ.this.
     */
    String playlistName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.create_playlist);

        viewModel = ViewModelProviders.of(this).get(PlaylistViewModel.class);
        existingNames = PlaylistNameDataholder.getPlaylistNames();

        playlistName=getIntent().getStringExtra("playlistName");

        nameEditText = findViewById(ViewIds.playlist);
        nameEditText.addTextChangedListener(nameWatcher);
        // Must be assigned before setText below, because prefilling the field fires
        // afterTextChanged, which touches warningText.
        warningText=findViewById(ViewIds.warning);

        nameEditText.setText(playlistName);
        createButton=findViewById(ViewIds.create);

        createButton.setOnClickListener(createClickListener);


        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult, so the caller gets the default canceled
                // result.
                finish();
            }
        });
    }

    private View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String playlistName = nameEditText.getText().toString();
            // Empty input does nothing: no warning and no rename.
            if (playlistName != null && playlistName.length() > 0 ) {
                // Show a warning if the new name is already taken
                if (existingNames != null && existingNames.contains(playlistName)){
                    warningText.setVisibility(View.VISIBLE);
                } else {
                    RenameUtilsKt.renamePlaylist(RenamePlaylistAboveQ.this.playlistName,playlistName,RenamePlaylistAboveQ.this, RenamePlaylistAboveQ.this);
                }
            }
        }
    };

    @Override
    public void onPlaylistRenamed() {
        setResult(RESULT_OK);
        ToastFactory.createToast(this, R.string.playlist_renamed_message, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPlaylistUpdateResult(ArrayList<Long> result, int  playlistId) {

    }

    @Override
    public void onPlaylistResult(ArrayList<Long> result, int playlistId) {

    }
}
