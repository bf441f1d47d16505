package com.ixrovel.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovel.R;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.TrackFragment;

/**
 * Picks songs to add to one playlist: hosts the song list in add-song mode. The target playlist
 * comes in the "playlistName" extra (a name, or a playlist id sent as a long). When the songs are
 * added the screen returns RESULT_OK (request 135 at its callers).
 */
public class AddSongPlaylistActivity extends AppCompatActivity implements MusicUtils.UpdatePlaylistListener {

    public String playlistName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_song_playlist);
        Object name = getIntent().getExtras() != null ? getIntent().getExtras().get("playlistName") : null;
        playlistName = name != null ? String.valueOf(name) : null;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.add_songs);
        }
        if (savedInstanceState == null) {
            TrackFragment fragment = TrackFragment.newInstance(true, false);
            fragment.addSongMode = true;
            fragment.playlistListener = this;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrackFragment) {
            TrackFragment fragment = (TrackFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.addSongMode = true;
            fragment.playlistListener = this;
        }
    }

    @Override
    public void onPlaylistUpdated() {
        setResult(RESULT_OK);
        finish();
    }
}
