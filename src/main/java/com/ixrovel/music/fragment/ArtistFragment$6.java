/*
 * Loads the songs of the fragment's selected album in doInBackground and hands them through the
 * songs field to onPostExecute, which plays the whole list from index 0 when it is not null.
 */
package com.ixrovel.music.fragment;

import com.ixrovel.CoroutineThread;
import com.ixrovel.music.MusicUtils;

import java.util.List;

class ArtistFragment$6 extends CoroutineThread {
    public List songs = null;

    public final ArtistFragment artistFragment;

    public ArtistFragment$6(ArtistFragment artistFragment) {
        this.artistFragment = artistFragment;
    }

    @Override
    public void doInBackground() {
        songs = MusicUtils.getSongListForAlbum(artistFragment.getActivity(), ArtistFragment.getSelectedAlbumId(artistFragment));
    }

    @Override
    public void onPostExecute() {
        if (songs != null) {
            MusicUtils.playAll(artistFragment.getActivity(), songs, 0);
        }
    }
}
